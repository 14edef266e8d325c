/*
 * Dialog fragment base that makes show tolerant of a fragment manager whose state has been saved,
 * and that reports lifecycle and visibility events to the analytics fragment tracker. When the
 * normal show throws, it sets the superclass's internal shown flags by reflection and commits the
 * add with state loss allowed.
 */
package com.bellarix.dialogs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

open class SydaVexDialogFragment : DialogFragment() {
    /**
     * False when no dialog has been created yet.
     */
    val isShowing get() = dialog?.isShowing == true

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Calling show on a fragment that is already added dismisses it instead of showing it
            // again.
            if (isAdded) {
                dismiss()
            } else {
                super.show(manager, tag)
            }
        } catch (e: Throwable) {
            // Catches any Throwable from the normal path, such as a commit after
            // onSaveInstanceState, and retries without the state check.
            showAllowingStateLoss(manager, tag)
        }
    }

    // Marks the dialog as shown via reflection and commits allowing state loss
    private fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        try {
            // Sets the same flags that DialogFragment.show sets before committing. If a field is
            // missing, a stack trace is printed and the add still proceeds.
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.set(this, false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shown.isAccessible = true
            shown.set(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        // The transaction is committed asynchronously, so the dialog does not exist yet when this
        // method returns.
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each lifecycle override calls super first and then forwards the same event to the
        // tracker.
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
