/*
 * Strategy manager whose list holds exactly one MineViewStrategy. That strategy is built from the
 * fragment, its view model and the nullable shared view model, and the strategy property always
 * returns this same list.
 */
package com.bellarix.user.view.new_homepage.strategy_manager

import com.sydavex.base.strategy.AbsStrategyManager
import com.sydavex.base.strategy.IActivityFromFragment
import com.sydavex.base.strategy.IStrategy
import com.bellarix.user.view.new_homepage.strategys_mine.MineViewStrategy
import com.bellarix.user.view.new_homepage.vm.MainMineVM
import com.bellarix.user.view.new_homepage.vm.MainShareVM
import java.util.ArrayList

/**
 * @desc 我的界面策略管理
 */
class MainMineStrategyManager(
    act: IActivityFromFragment, vm: MainMineVM, shareVm: MainShareVM?
) : AbsStrategyManager() {

    private val strategyList = arrayListOf<IStrategy>()

    init {
        strategyList.add(MineViewStrategy(act, vm, shareVm))
    }

    override val strategy: ArrayList<IStrategy> get() {
        return strategyList
    }
}
