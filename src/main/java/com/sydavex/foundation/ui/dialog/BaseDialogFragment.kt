/*
 * Passes fragment lifecycle and visibility callbacks to FragmentTrackHelper, each after the
 * superclass has handled them. It also makes showing and dismissing tolerant of exceptions. show
 * acts as a toggle when the fragment is already added. If the framework call throws, show falls
 * back to a path that sets DialogFragment's private flags by reflection and commits the add
 * allowing state loss. dismiss falls back to dismissAllowingStateLoss in the same way.
 */
package com.sydavex.foundation.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

open class BaseDialogFragment : DialogFragment() {
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * This is false both before the dialog is created and after it is released, and true only
     * while the underlying Dialog reports that it is on screen.
     */
    fun isShowing(): Boolean = (dialog != null && dialog!!.isShowing)

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Calling show on a fragment that is already added dismisses it rather than adding it
            // a second time.
            if (isAdded) dismiss()
            else super.show(manager, tag)
        } catch (e: Throwable) {
            // Any throwable from either branch ends up here, for example the IllegalStateException
            // that a commit raises after the manager has saved its state.
            showAllowingStateLoss(manager, tag)
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Throwable) {
            // This runs only if the normal dismiss threw, so the removal still goes through even
            // when state has already been saved.
            dismissAllowingStateLoss()
        }
    }

    // Sets DialogFragment's internal shown state by reflection, then commits allowing state loss
    private fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        try {
            // Each flag is set in its own try block, so a missing field only prints a stack trace
            // and the transaction below is still committed.
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed[this] = false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shown.isAccessible = true
            shown[this] = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        // Allowing state loss lets the add succeed after onSaveInstanceState, but the dialog is
        // then not kept if that saved state is restored.
        transaction.commitAllowingStateLoss()
    }
}
