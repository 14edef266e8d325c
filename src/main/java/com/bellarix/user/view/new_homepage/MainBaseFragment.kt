/*
 * Base for inner home page fragments. It lazily builds a strategy manager from the subclass's
 * createManager, binds it to the view lifecycle and runs handleInit in initData. It scopes view
 * models to the host activity, so MainShareVM is shared with the activity and with sibling
 * fragments. Strategy calls aimed at the activity are forwarded to the activity's own manager when
 * the activity owns one.
 */
package com.bellarix.user.view.new_homepage

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.sydavex.base.strategy.AbsStrategyManager
import com.sydavex.base.strategy.IActivityFromFragment
import com.sydavex.base.strategy.IStrategy
import com.sydavex.base.strategy.StrategyManagerOwner
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.foundation.ui.BaseVmFragment
import com.bellarix.user.view.new_homepage.vm.MainShareVM

/**
 * description: 首页内层Fragment基类
 */
abstract class MainBaseFragment<VM : BaseVm, Binding : ViewDataBinding> : BaseVmFragment<VM, Binding>(), IActivityFromFragment, GrayThemeConfig.IGrayTheme,
    StrategyManagerOwner {


    /**
     * This is created on first access to strategyManager and reused afterwards. Assigning it
     * before that point replaces what createManager would build.
     */
    var mManager: AbsStrategyManager? = null

    override val strategyManager: AbsStrategyManager get() {
        if (mManager == null) {
            mManager = createManager()
        }
        return mManager!!
    }


    var mShareVm: MainShareVM? = null

    /**
     * 用于切换真实的实现
     */
    abstract fun createManager(): AbsStrategyManager

    override fun createVm() {
        super.createVm()
        // getProvider is scoped to the activity, so every fragment of one activity using it
        // receives the same MainShareVM instance.
        mShareVm = getProvider()[MainShareVM::class.java]
    }

    override fun getProvider(): ViewModelProvider {
        if (mProvider == null) {
            // requireActivity throws if the fragment is not attached, so this must not run before
            // attachment.
            mProvider = ViewModelProvider(requireActivity())
        }
        return mProvider!!
    }

    override fun initData(bundle: Bundle?) {
        // Observers follow the view lifecycle rather than the fragment's, and viewLifecycleOwner
        // throws if no view has been created yet.
        strategyManager.addObservers(viewLifecycleOwner.lifecycle)
        strategyManager.handleInit()
    }

    override fun activity(): FragmentActivity {
        return requireActivity()
    }

    override fun <T : ViewDataBinding> binding(): T? {
        // This is an unchecked cast to whatever type the caller asks for, so a wrong T fails only
        // where the result is used.
        return if (mBinding is ViewDataBinding) {
            mBinding as T
        } else null
    }

    override fun fragment(): Fragment {
        return this
    }

    /**
     * 获取外层Activity的策略管理
     * @return AbsStrategyManager?
     */
    private fun getActStrategyManager(): AbsStrategyManager? {
        // When the host is not a StrategyManagerOwner, this returns null, handleActSpecific does
        // nothing and obtainActSpecific returns null.
        return if (activity is StrategyManagerOwner) {
            val act = activity
            (act as StrategyManagerOwner).strategyManager
        } else {
            null
        }
    }


    fun <T : IStrategy> handleActSpecific(clazz: Class<T>, vararg data: Any) {
        getActStrategyManager()?.handleSpecific(clazz, *data)
    }

    fun <T : IStrategy> obtainActSpecific(clazz: Class<T>): T? {
        return getActStrategyManager()?.obtainSpecific(clazz)
    }

}
