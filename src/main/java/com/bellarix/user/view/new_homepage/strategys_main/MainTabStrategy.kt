/*
 * Keeps the bottom tab bar in sync with the shared view model during the INIT phase. A new tab
 * config updates the red-dot manager, then the tab UI, then the stored config, in that order. A
 * hide flag toggles the bar's visibility, and a change of start city id calls
 * getIndexSelfTabConfig. handle re-applies the stored config to the tab bar.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.visible
import com.sydavex.base.manager.HomeBottomTabConfigManager
import com.sydavex.base.manager.HomeWebTabRedDotManager
import com.sydavex.base.strategy.MainPhase
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.IMainDelegate
import com.bellarix.user.view.new_homepage.vm.MainShareVM

/**
 * Tab栏
 */
class MainTabStrategy(
    private val iMainDelegate: IMainDelegate,
    private val shareVM: MainShareVM?
) : IMainBaseStrategy() {

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        shareVM?.apply {
            mainTabConfigModel?.observe(owner) { tabConfig ->
                tabConfig?.apply {
                    // The saved config is read before onTabConfigUpdate runs, so the log compares
                    // the previously stored tabbarVersion with the incoming one.
                    val old = HomeBottomTabConfigManager.loadTabConfig()
                    offline("首页TAB配置，localVersion = ${old?.tabbarVersion}, version = ${tabConfig.tabbarVersion}")
                    HomeWebTabRedDotManager.updateConfig(tabConfig)
                    iMainDelegate.binding().bottomTab.configTabUi(tabConfig)
                    HomeBottomTabConfigManager.onTabConfigUpdate(tabConfig)
                }
            }
            hideMainTab?.observe(owner) {
                // Only an explicit true hides the bar; false or null shows it.
                if (it == true) {
                    iMainDelegate.binding().bottomTab.gone()
                } else {
                    iMainDelegate.binding().bottomTab.visible()
                }
            }
            // The observed city id value is ignored; any emission simply triggers
            // getIndexSelfTabConfig.
            startPoiCityId?.observe(owner) {
                getIndexSelfTabConfig()
            }
        }
    }

    /**
     * Uses the saved config rather than an observed one, so the tab bar is left unchanged when
     * nothing has been stored yet.
     */
    override fun handle(vararg data: Any?) {
        val config = HomeBottomTabConfigManager.loadTabConfig()
        config?.apply {
            iMainDelegate.binding().bottomTab.configTabUi(this)
        }
    }
}
