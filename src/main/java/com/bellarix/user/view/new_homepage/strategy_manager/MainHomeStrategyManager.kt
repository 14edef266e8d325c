/*
 * Builds the home screen's strategy list once, at construction. Each home strategy receives the
 * same act, view model and shared view model. StartPointUpdateStrategy is the exception: it takes
 * only act and is included only when its config switch is on. The strategy property hands the base
 * class this same list instance.
 */
package com.bellarix.user.view.new_homepage.strategy_manager

import com.sydavex.base.config.startPointAutoUpdateEnable
import com.sydavex.base.strategy.AbsStrategyManager
import com.sydavex.base.strategy.IActivityFromFragment
import com.sydavex.base.strategy.IStrategy
import com.bellarix.user.view.new_homepage.strategys_home.HomeAMapStrategy
import com.bellarix.user.view.new_homepage.strategys_home.HomeAdsStrategy
import com.bellarix.user.view.new_homepage.strategys_home.HomeAgreementStrategy
import com.bellarix.user.view.new_homepage.strategys_home.HomeOrderProgressStrategy
import com.bellarix.user.view.new_homepage.strategys_home.HomeOrderTypeStrategy
import com.bellarix.user.view.new_homepage.strategys_home.HomeSecurityCenterStrategy
import com.bellarix.user.view.new_homepage.strategys_home.HomeViewStrategy
import com.bellarix.user.view.new_homepage.strategys_home.StartPointUpdateStrategy
import com.bellarix.user.view.new_homepage.vm.MainHomeVM
import com.bellarix.user.view.new_homepage.vm.MainShareVM
import java.util.ArrayList

class MainHomeStrategyManager(
    act: IActivityFromFragment,
    vm: MainHomeVM,
    shareVm: MainShareVM?
) : AbsStrategyManager() {

    /**
     * Filled only in init. Nothing in this class adds or removes entries later.
     */
    private val strategyList: ArrayList<IStrategy> = arrayListOf()

    init {
        // Entries are appended in this order, and the list keeps that order.
        strategyList.add(HomeViewStrategy(act, vm, shareVm))
        strategyList.add(HomeOrderTypeStrategy(act, vm, shareVm))
        strategyList.add(HomeAMapStrategy(act, vm, shareVm))
        strategyList.add(HomeAgreementStrategy(act, vm, shareVm))
        strategyList.add(HomeSecurityCenterStrategy(act, vm, shareVm))
        strategyList.add(HomeAdsStrategy(act, vm, shareVm))
        strategyList.add(HomeOrderProgressStrategy(act, vm, shareVm))
        // The switch is read once, when the manager is built. Turning it on later does not add the
        // strategy to an existing manager.
        if (startPointAutoUpdateEnable()) {
            strategyList.add(StartPointUpdateStrategy(act))
        }
    }

    /**
     * Returns the stored list itself rather than a new one, so every read sees the same entries.
     */
    override val strategy: ArrayList<IStrategy> get() {
        return strategyList
    }

}
