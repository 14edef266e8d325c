/*
 * Persists the home bottom-tab config as JSON in key-value storage and tells observers whether the
 * give-tab page path changed. onTabConfigUpdate compares against the stored config before saving
 * the new one. That order matters: saving first would make the old and new paths always equal.
 */
package com.sydavex.base.manager

import androidx.lifecycle.MutableLiveData

import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.MainIndexTabConfigModel
import com.bellarix.lib_common_base.model.getGiveTabPagePath

object HomeBottomTabConfigManager {

    private const val TAB_CONFIG = "TAB_CONFIG.v2"

    /**
     * 底栏tab下的webview页面需要重新加载
     */
    val needReloadWebUrl: MutableLiveData<Boolean> = MutableLiveData(false)

    fun onTabConfigUpdate(configModel: MainIndexTabConfigModel) {
        needReloadWebUrl(configModel)
        saveTabConfig(configModel)
    }

    private fun saveTabConfig(configModel: MainIndexTabConfigModel) {
        XlNewKv.putCommon(TAB_CONFIG, GsonUtil.toJson(configModel))
    }

    fun loadTabConfig(): MainIndexTabConfigModel? {
        return GsonUtil.fromJson(XlNewKv.getStringCommon(TAB_CONFIG), MainIndexTabConfigModel::class.java)
    }

    private fun needReloadWebUrl(newConfig: MainIndexTabConfigModel) {
        val oldValue = loadTabConfig().getGiveTabPagePath()
        val newValue = newConfig.getGiveTabPagePath()
        // The value is set on every update, so a false replaces an earlier true.
        // MutableLiveData.setValue must run on the main thread.
        needReloadWebUrl.value = oldValue != newValue
    }
}
