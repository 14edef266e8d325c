/*
 * Hosts a screen on top of MainBaseFragment, supplying its layout and a MainMineStrategyManager
 * built from this fragment, its view model and the shared view model. Visibility changes are
 * handed to that manager's MineViewStrategy. The shared view model's gray-theme signal is observed
 * with this fragment as lifecycle owner.
 */
package com.bellarix.user.view.new_homepage

import android.os.Bundle
import com.sydavex.base.strategy.AbsStrategyManager
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.FragmentMainMineBinding
import com.bellarix.user.view.new_homepage.strategy_manager.MainMineStrategyManager
import com.bellarix.user.view.new_homepage.strategys_mine.MineViewStrategy
import com.bellarix.user.view.new_homepage.vm.MainMineVM

/**
 * @desc 我的Fragment
 */
class MainMineFragment : MainBaseFragment<MainMineVM, FragmentMainMineBinding>() {

    /**
     * The fragment itself goes in as the manager's act argument.
     */
    override fun createManager(): AbsStrategyManager {
        return MainMineStrategyManager(this, mVm, mShareVm)
    }

    override fun getLayoutId(): Int = R.layout.fragment_main_mine

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // If the shared view model or its applyGrayTheme data is null, no observer is registered.
        mShareVm?.apply {
            applyGrayTheme?.observe(this@MainMineFragment) {
                applyGrayTheme()
            }
        }
    }

    override fun applyGrayTheme() {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show and hide transactions do not drive onResume or onPause, so the hidden flag is
        // forwarded here. Nothing happens if there is no manager or it holds no MineViewStrategy.
        strategyManager?.obtainSpecific(MineViewStrategy::class.java)?.onHiddenChanged(hidden)
    }
}
