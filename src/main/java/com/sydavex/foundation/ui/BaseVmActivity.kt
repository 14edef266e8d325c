/*
 * Gives activities an MVVM base on EmptyBaseActivity: init() obtains the view model whose class is
 * the subclass's first type argument and copies getInitVariable() entries into mBinding. It then
 * ties the VM's loading flag to showLoading and hideLoading, sets the status bar color and hands
 * off to initData. Each onResume passes the VM a lambda returning this activity through
 * consumeTasks.
 */
package com.sydavex.foundation.ui

import android.os.Bundle
import android.util.SparseArray
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.sydavex.foundation.R
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.foundation.expansion.observeForeverLifecycle
import com.sydavex.router.getFoundationDelegate
import com.sydavex.util.StatusBarUtil
import com.bellarix.llandroidutilcode.util.AppUtils
import java.lang.reflect.ParameterizedType

/**
 * MVVM架构BaseActivity：按第一个泛型参数创建VM，并把getInitVariable()中的变量绑定到mBinding
 */
abstract class BaseVmActivity<VM : BaseVm, Binding: ViewDataBinding> : EmptyBaseActivity<Binding>() {

    lateinit var mVM: VM
        protected set

    // 同一个 VM，部分页面以 mvm 读取
    val mvm: VM get() = mVM

    private var mProvider: ViewModelProvider? = null

    /**
     * Final so the order is fixed: mVM and the binding variables are ready before initData runs,
     * and subclasses extend setup only through initData.
     */
    final override fun init(savedInstanceState: Bundle?) {
        mVM = createViewModel()
        val sparseArray = getInitVariable()
        var i = 0
        if (sparseArray != null) {
            val length: Int = sparseArray.size()
            while (i < length) {
                val v_id = sparseArray.keyAt(i);
                val v = sparseArray.valueAt(i);
                mBinding.setVariable(v_id, v)
                i++
            }
        }
        // True shows loading and false hides it, while null does nothing. When the host style sets
        // enableShowDialogOnBackground to false, loading shows only while the app is in the
        // foreground. A missing delegate or style counts as true.
        mVM.loading.observeForeverLifecycle(this) { loading ->
            if (loading == true) {
                val enable = getFoundationDelegate()?.getHostStyle()?.enableShowDialogOnBackground ?: true
                if (enable || AppUtils.isAppForeground()) {
                    showLoading()
                }
            } else if (loading == false) {
                hideLoading()
            }
        }
        setStatusBarColor()
        initData(savedInstanceState)
    }

    open fun setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.xl_white)
    }

    @Synchronized
    open fun createViewModel(): VM {
        // Reads the direct superclass's first type argument, so class Foo : BaseVmActivity<FooVm,
        // FooBinding> yields FooVm.
        val type =
            (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        return getProvider()[type]
    }

    abstract fun initData(savedInstanceState: Bundle?)

    @Synchronized
    protected fun getProvider(): ViewModelProvider {
        // One provider is kept for this activity, so later calls reuse the same ViewModelStore.
        if (mProvider == null) {
            mProvider = ViewModelProvider(this)
        }
        return mProvider!!
    }

    override fun onResume() {
        super.onResume()
        mVM.consumeTasks { this }
    }


    open fun getInitVariable(): SparseArray<Any>? {
        return null
    }
}
