/*
 * Gives fragments the same MVVM setup as BaseVmActivity, split over two callbacks. init() only
 * obtains the VM for the first type argument. onViewCreated then binds the loading observer,
 * copies getInitVariable() into mBinding and finally calls initData. The VM's consumeTasks runs on
 * every resume and again whenever the fragment is shown after being hidden.
 */
package com.sydavex.foundation.ui

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.foundation.arch.ILoading
import com.sydavex.foundation.expansion.observeForeverLifecycle
import com.sydavex.permission.LOCUtil
import com.sydavex.router.getFoundationDelegate
import com.bellarix.llandroidutilcode.util.AppUtils
import java.lang.reflect.ParameterizedType

/**
 * MVVM架构BaseFragment：按第一个泛型参数创建VM，并把getInitVariable()中的变量绑定到mBinding
 */
abstract class BaseVmFragment<VM : BaseVm, Binding : ViewDataBinding> : EmptyBaseFragment<Binding>() , ILoading {

    var mProvider: ViewModelProvider? = null

    lateinit var mVm: VM

    final override fun init(savedInstanceState: Bundle?) {
        createVm()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, not the fragment itself, so it follows the view's
        // lifecycle. True shows and false hides; null is ignored. Background display follows the
        // host style flag as in the activity.
        mVm.loading.observeForeverLifecycle(viewLifecycleOwner) { loading ->
            if (loading == true) {
                val enable = getFoundationDelegate()?.getHostStyle()?.enableShowDialogOnBackground ?: true
                if (enable || AppUtils.isAppForeground()) {
                    showLoading()
                }
            } else if (loading == false) {
                hideLoading()
            }
        }

        getInitVariable()?.let {
            for (i in 0 until it.size()) {
                // With the safe call, variables are skipped when mBinding is null.
                mBinding?.setVariable(it.keyAt(i), it.valueAt(i))
            }
        }
        initData(savedInstanceState)
    }

    abstract fun initData(bundle: Bundle?)

    override fun onResume() {
        super.onResume()
        mVm.consumeTasks { this }
    }

    /**
     * Showing a hidden fragment does not trigger onResume, so tasks are consumed here as well when
     * it becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mVm.consumeTasks { this }
        }
    }

    open fun createVm() {
        val type =
            (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        mVm = getProvider()[type]
    }

    @Synchronized
    protected open fun getProvider(): ViewModelProvider {
        if (mProvider == null) {
            // Scoped to this fragment as owner, so the VM is not shared with the host activity's
            // VM of the same class.
            mProvider = ViewModelProvider(this)
        }
        return mProvider!!
    }

    open fun getInitVariable(): SparseArray<Any>? {
        return null
    }

    fun hasLocate(): Boolean = LOCUtil.isGrantLocationPermission()
}
