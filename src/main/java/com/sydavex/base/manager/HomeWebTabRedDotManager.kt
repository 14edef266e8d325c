/*
 * Decides whether to show a red dot on the home give tab. canShow needs the give tab's
 * redPointSwitch on in the in-memory config. Its page path must also differ from the one stored by
 * HomeBottomTabConfigManager and not be the default, and isRedDotDisplayed must be false. Until
 * updateConfig runs, the switch check fails.
 */
package com.sydavex.base.manager

import com.sydavex.base.constant.enums.MainTab
import com.bellarix.lib_common_base.model.MainIndexTabConfigModel
import com.bellarix.lib_common_base.model.getGiveTabPagePath
import com.bellarix.lib_common_base.model.isDefaultTabPagePath

/**
 * 首页 web tab 红点显示管理
 */
object HomeWebTabRedDotManager {
    private var configModel: MainIndexTabConfigModel? = null
    var isRedDotDisplayed = false

    fun updateConfig(configModel: MainIndexTabConfigModel) {
        HomeWebTabRedDotManager.configModel = configModel
    }


    fun canShow() =
        redPointSwitch() && isConfigUpdated() && !isRedDotDisplayed


    private fun redPointSwitch() =
        configModel?.tabList?.find { element -> element.tabKey == MainTab.GIVE.name.lowercase() }?.redPointSwitch == true

    private fun isConfigUpdated() =
        HomeBottomTabConfigManager.loadTabConfig().getGiveTabPagePath() != configModel.getGiveTabPagePath() && !isDefaultPagePath(
            MainTab.GIVE
        )

    fun isDefaultPagePath(tab: MainTab): Boolean {
        return configModel.isDefaultTabPagePath(tab)
    }


}
