/*
 * Strategy manager whose list holds exactly one WebViewStrategy, built from act and the web view
 * model. The strategy property returns that same list on every read.
 */
package com.bellarix.user.view.new_homepage.strategy_manager

import com.sydavex.base.strategy.AbsStrategyManager
import com.sydavex.base.strategy.IActivityFromFragment
import com.sydavex.base.strategy.IStrategy
import com.bellarix.user.view.new_homepage.strategys_web.WebViewStrategy
import com.bellarix.user.view.new_homepage.vm.MainShareVM
import com.bellarix.user.view.new_homepage.vm.MainWebVM
import java.util.ArrayList

/**
 * @desc web界面策略管理
 */
class MainWebStrategyManager(
    act: IActivityFromFragment, vm: MainWebVM, shareVm: MainShareVM?
) : AbsStrategyManager() {

    private val strategyList = arrayListOf<IStrategy>()

    init {
        strategyList.add(WebViewStrategy(act, vm))
    }

    override val strategy: ArrayList<IStrategy> get() {
        return strategyList
    }
}
