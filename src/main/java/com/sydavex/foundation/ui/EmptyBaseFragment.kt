/*
 * Base fragment that inflates a data-binding layout in onCreateView, calls the subclass's init,
 * and holds the binding only while the view exists. Loading requests go to the host activity when
 * that host implements ILoading. Resume, pause, hidden changes, view creation and visibility-hint
 * changes are forwarded to FragmentTrackHelper for analytics tracking. Lifecycle steps are logged,
 * and event-bus observers owned by the fragment are removed in onDestroy.
 */
package com.sydavex.foundation.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sydavex.foundation.arch.ILoading
import com.sydavex.foundation.ui.dialog.OnConfirmClickListener
import com.sydavex.util.DevLog
import com.sydavex.util.XLLiveEventBus
import com.bellarix.llandroidutilcode.util.FragmentUtils

abstract class EmptyBaseFragment<Binding : ViewDataBinding> : Fragment(),
    ILoading,
    OnConfirmClickListener,
    FragmentUtils.OnBackClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView, so callbacks that outlive the view
     * must handle null.
     */
    protected var mBinding: Binding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DevLog.fragment(javaClass.name, "onCreate")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        DevLog.fragment(javaClass.name, "onAttach")

    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        DevLog.fragment(javaClass.name, "onAttachFragment")

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        DevLog.fragment(javaClass.name, "onActivityCreated")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        DevLog.fragment(javaClass.name, "onCreateView")
        // Not attached to the container here; the fragment manager adds the returned root itself.
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Runs before onViewCreated and before the view is in the hierarchy, so the binding is
        // usable but layout has not happened yet.
        init(savedInstanceState)
        return mBinding!!.root
    }

    override fun onStart() {
        super.onStart()
        DevLog.fragment(javaClass.name, "onStart")
    }

    override fun onResume() {
        super.onResume()
        DevLog.fragment(javaClass.name, "onResume")
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        DevLog.fragment(javaClass.name, "onPause")
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onStop() {
        super.onStop()
        DevLog.fragment(javaClass.name, "onStop")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        DevLog.fragment(javaClass.name, "onDestroyView")
        // Releases the view hierarchy, because the fragment instance can outlive its view, for
        // example on the back stack.
        mBinding = null
    }

    override fun onDetach() {
        super.onDetach()
        DevLog.fragment(javaClass.name, "onDetach")
    }

    override fun onDestroy() {
        super.onDestroy()
        DevLog.fragment(javaClass.name, "onDestroy")
        // Runs at fragment destroy, not view destroy, so observers tied to this fragment survive
        // view recreation.
        XLLiveEventBus.removeObserver(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        DevLog.fragment(javaClass.name, "onHiddenChanged,hidden=$hidden")
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun showLoading() {
        // Does nothing when the host activity is finished; an unattached or non-ILoading host also
        // makes the call a no-op.
        if (isDone()) {
            return
        }
        val parent = activity
        if (parent is ILoading) {
            parent.showLoading()
        }
    }

    override fun hideLoading() {
        if (isDone()) {
            return
        }
        val parent = activity
        if (parent is ILoading) {
            parent.hideLoading()
        }
    }

    /**
     * Checks the host activity rather than the fragment; the result depends on the activity
     * returned at call time.
     */
    open fun isDone(): Boolean {
        return activity.isActivityFinished()
    }

    /**
     * Empty by default; subclasses override it to react to confirm dialogs.
     */
    override fun clickConfirm(tag: String, isConfirm: Boolean) {}

    abstract fun getLayoutId(): Int

    abstract fun init(savedInstanceState: Bundle?)

    /**
     * Returns false unless a subclass overrides it.
     */
    override fun onBackClick(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
