/*
 * Builds the strategy list for the screen reached through IMainDelegate. Each strategy receives
 * that delegate and the nullable shared view model rather than a fragment and its own view model.
 * Seven strategies are always added. ScreenShotEventStrategy, taken from the home strategies
 * package, joins only when screenshot feedback is enabled at construction time. The strategy
 * property returns this single list.
 */
package com.bellarix.user.view.new_homepage.strategy_manager

import com.sydavex.base.config.screenshotFeedbackEnable
import com.sydavex.base.strategy.AbsStrategyManager
import com.sydavex.base.strategy.IStrategy
import com.bellarix.user.view.new_homepage.IMainDelegate
import com.bellarix.user.view.new_homepage.strategys_home.ScreenShotEventStrategy
import com.bellarix.user.view.new_homepage.strategys_main.MainAdsDialogStrategy
import com.bellarix.user.view.new_homepage.strategys_main.MainCommonStrategy
import com.bellarix.user.view.new_homepage.strategys_main.MainInnerPushStrategy
import com.bellarix.user.view.new_homepage.strategys_main.MainMsgCenterStrategy
import com.bellarix.user.view.new_homepage.strategys_main.MainSplashAdsManagerStrategy
import com.bellarix.user.view.new_homepage.strategys_main.MainTabStrategy
import com.bellarix.user.view.new_homepage.strategys_main.MainUpgradeStrategy
import com.bellarix.user.view.new_homepage.vm.MainShareVM
import java.util.ArrayList

/**
 * @desc 主Activity策略管理
 */
class MainStrategyManager(
    iMainDelegate: IMainDelegate,
    shareVm: MainShareVM?
) : AbsStrategyManager() {

    /**
     * Filled only in init and kept in insertion order.
     */
    private val strategyList: ArrayList<IStrategy> = arrayListOf()

    init {
        strategyList.add(MainCommonStrategy(iMainDelegate, shareVm))
        strategyList.add(MainTabStrategy(iMainDelegate, shareVm))
        strategyList.add(MainAdsDialogStrategy(iMainDelegate, shareVm))
        strategyList.add(MainInnerPushStrategy(iMainDelegate, shareVm))
        strategyList.add(MainMsgCenterStrategy(iMainDelegate, shareVm))
        strategyList.add(MainSplashAdsManagerStrategy(iMainDelegate, shareVm))
        strategyList.add(MainUpgradeStrategy(iMainDelegate, shareVm))
        // The switch is checked only once, here. A manager built while it is off never gains the
        // screenshot strategy.
        if(screenshotFeedbackEnable()) {
            strategyList.add(ScreenShotEventStrategy(iMainDelegate, shareVm))
        }
    }

    override val strategy: ArrayList<IStrategy> get() {
        return strategyList
    }
}
