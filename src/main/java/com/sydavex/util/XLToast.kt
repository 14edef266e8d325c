/*
 * Shows toasts in two styles. Plain ToastUtils toasts go through sl/ss and showLong/showShort,
 * while typed warn, success, normal and error messages take their look from the global toastType.
 * Each typed Context extension reads toastType at call time, so changing it switches all later
 * toasts. The user-side functions take only the message, and the driver-side ones also take the
 * context. The nullable (context, msg) functions at the end route into those extensions.
 */
package com.sydavex.util

import android.content.Context

import com.bellarix.llandroidutilcode.util.ToastUtils
import com.bellarix.toast.driver.showErrorRes
import com.bellarix.toast.driver.showErrorText
import com.bellarix.toast.driver.showHorizontalToast
import com.bellarix.toast.driver.showNormalRes
import com.bellarix.toast.driver.showNormalText
import com.bellarix.toast.driver.showSuccessRes
import com.bellarix.toast.driver.showSuccessText
import com.bellarix.toast.driver.showWarningRes
import com.bellarix.toast.driver.showWarningText
import com.bellarix.toast.user.showErrorMessage as showUserErrorMessage
import com.bellarix.toast.user.showNormalMessage as showUserNormalMessage
import com.bellarix.toast.user.showSuccessMessage as showUserSuccessMessage
import com.bellarix.toast.user.showWarnMessage as showUserWarnMessage

const val TOAST_TYPE_USER = 1
const val TOAST_TYPE_DRIVER = 2

/**
 * Global and mutable: only TOAST_TYPE_USER selects the user style, while 2 or any other value
 * falls to the driver branch.
 */
var toastType = TOAST_TYPE_USER

/**
 * sl and ss are short aliases for long and short plain toasts, taking either text or a string
 * resource id.
 */
fun sl(msg: String) {
    showLong(msg)
}

fun sl(resId: Int) {
    showLong(resId)
}

fun ss(msg: String) {
    showShort(msg)
}

fun ss(resId: Int) {
    showShort(resId)
}

fun showLong(msg: String){
    ToastUtils.showLong(msg)
}

fun showLong(resId: Int){
    ToastUtils.showLong(resId)
}

fun showShort(msg: String){
    ToastUtils.showShort(msg)
}

fun showShort(resId: Int){
    ToastUtils.showShort(resId)
}

/**
 * An Int msg goes to the driver's Res variant as a resource id; the user variant receives it as
 * given.
 */
fun Context.showWarnMessage(msg: Int) {
    if (toastType == TOAST_TYPE_USER) {
        showUserWarnMessage(msg)
    } else {
        showWarningRes(this, msg)
    }
}

fun Context.showWarnMessage(msg: String) {
    if (toastType == TOAST_TYPE_USER) {
        showUserWarnMessage(msg)
    } else {
        showWarningText(this, msg)
    }
}

fun Context.showSuccessMessage(msg: Int) {
    if (toastType == TOAST_TYPE_USER) {
        showUserSuccessMessage(msg)
    } else {
        showSuccessRes(this, msg)
    }
}

fun Context.showSuccessMessage(msg: String) {
    if (toastType == TOAST_TYPE_USER) {
        showUserSuccessMessage(msg)
    } else {
        showSuccessText(this, msg)
    }

}

fun Context.showNormalMessage(msg: String) {
    if (toastType == TOAST_TYPE_USER) {
        showUserNormalMessage(msg)
    } else {
        showNormalText(this, msg)
    }
}

fun Context.showNormalMessage(msg: Int) {
    if (toastType == TOAST_TYPE_USER) {
        showUserNormalMessage(msg)
    } else {
        showNormalRes(this, msg)
    }
}

fun Context.showErrorMessage(msg: String) {
    if (toastType == TOAST_TYPE_USER) {
        showUserErrorMessage(msg)
    } else {
        showErrorText(this, msg)
    }
}

fun Context.showErrorMessage(msg: Int) {
    if (toastType == TOAST_TYPE_USER) {
        showUserErrorMessage(msg)
    } else {
        showErrorRes(this, msg)
    }
}

/**
 * Ignores toastType and always shows the driver horizontal toast with the given text and resource
 * id.
 */
fun Context.showHorCustomMessage(msg: String, resId: Int) {
    showHorizontalToast(this, msg, resId)
}

// The same toasts in the (context, msg) form most callers use; a null context or text shows nothing.
// Other JVM names, as the extensions above already compile to these signatures.
@JvmName("showWarnMessageOfString")
fun showWarnMessage(context: Context?, msg: String?) {
    if (msg != null) context?.showWarnMessage(msg)
}

@JvmName("showWarnMessageOfInt")
fun showWarnMessage(context: Context?, msg: Int) {
    // The Int overloads only check the context, since an Int cannot be null.
    context?.showWarnMessage(msg)
}

@JvmName("showSuccessMessageOfString")
fun showSuccessMessage(context: Context?, msg: String?) {
    if (msg != null) context?.showSuccessMessage(msg)
}

@JvmName("showSuccessMessageOfInt")
fun showSuccessMessage(context: Context?, msg: Int) {
    context?.showSuccessMessage(msg)
}

@JvmName("showNormalMessageOfString")
fun showNormalMessage(context: Context?, msg: String?) {
    if (msg != null) context?.showNormalMessage(msg)
}

@JvmName("showNormalMessageOfInt")
fun showNormalMessage(context: Context?, msg: Int) {
    context?.showNormalMessage(msg)
}

@JvmName("showErrorMessageOfString")
fun showErrorMessage(context: Context?, msg: String?) {
    if (msg != null) context?.showErrorMessage(msg)
}

@JvmName("showErrorMessageOfInt")
fun showErrorMessage(context: Context?, msg: Int) {
    context?.showErrorMessage(msg)
}
