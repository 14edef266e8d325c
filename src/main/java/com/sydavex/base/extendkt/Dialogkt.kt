/*
 * Show and dismiss helpers for Dialog, AlertDialog, PopupWindow and DialogFragment that act only
 * when ActivityUtils.isActivityAlive accepts the given activity. Each wraps its call in try/catch,
 * passes any Exception to CustomExceptionUtil.catchException with a short label, and then returns
 * normally, so the caller never sees the failure.
 */
package com.sydavex.base.extendkt

import android.app.Activity
import android.app.Dialog
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.sydavex.third.crashreport.CustomExceptionUtil
import com.bellarix.llandroidutilcode.util.ActivityUtils

/**
 * A null activity goes straight to isActivityAlive, so whether the dismiss happens rests entirely
 * on that check.
 */
fun AlertDialog.dismissAlertDialog(activity: Activity?) {
    try {
        if (ActivityUtils.isActivityAlive(activity)) {
            dismiss()
        }
    } catch (e: Exception) {
        CustomExceptionUtil.catchException(e, "AlertDialog dismiss error")
    }
}

fun AlertDialog.showAlertDialog(activity: Activity?) {
    try {
        if (ActivityUtils.isActivityAlive(activity)) {
            show()
        }
    } catch (e: Exception) {
        CustomExceptionUtil.catchException(e, "AlertDialog show error")
    }
}

fun Dialog.dismissDialog(activity: Activity?) {
    try {
        if (ActivityUtils.isActivityAlive(activity)) {
            dismiss()
        }
    } catch (e: Exception) {
        CustomExceptionUtil.catchException(e, "Dialog dismiss error")
    }
}

fun Dialog.showDialog(activity: Activity?) {
    try {
        if (ActivityUtils.isActivityAlive(activity)) {
            show()
        }
    } catch (e: Exception) {
        CustomExceptionUtil.catchException(e, "Dialog show error")
    }
}

fun PopupWindow.dismissPopupWindow(activity: Activity?) {
    try {
        if (ActivityUtils.isActivityAlive(activity)) {
            dismiss()
        }
    } catch (e: Exception) {
        CustomExceptionUtil.catchException(e, "PopupWindow dismiss error")
    }
}

fun DialogFragment.dismissDialogFragment(activity: Activity?) {
    try {
        if (ActivityUtils.isActivityAlive(activity)) {
            dismiss()
        }
    } catch (e: Exception) {
        // The label is built from the fragment's toString(), so the report names this fragment
        // instance rather than a fixed type string.
        CustomExceptionUtil.catchException(e, "$this dismiss error")
    }
}
