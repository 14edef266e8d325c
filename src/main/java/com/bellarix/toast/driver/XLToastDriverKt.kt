/*
 * Top-level helpers, visible to Java as XLToastDriverKt, that show centred toasts through
 * Context.showToast with an XLLottieToastBuilder. Each one builds the same base style: the driver
 * toast colour, a background from resolveBackgroundResId and text size 18. On top of that it sets
 * a toast type and, except for normal toasts, an icon. Warning, success and error toasts also get
 * 32 top and 23 bottom background padding. The Res variants read their string through
 * Utils.getApp() resources, not through the passed context, which is used only to show the toast.
 */
@file:JvmName("XLToastDriverKt")

package com.bellarix.toast.driver

import android.content.Context
import android.view.Gravity
import com.therouter.TheRouter
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.toast.R
import com.bellarix.toast.ToastType
import com.bellarix.toast.user.XLLottieToastBuilder
import com.bellarix.toast.user.showToast

private fun resolveBackgroundResId(): Int {
    // The IDriverToastDelegate service is looked up again on every toast, and a missing service
    // yields 0.
    val resId = TheRouter.get(IDriverToastDelegate::class.java)?.getBackgroundResId() ?: 0
    // Only a positive id counts as a real drawable. A 0 from a missing service, or a negative
    // value, falls back to driver_toast_bg_shape.
    return if (resId > 0) resId else R.drawable.driver_toast_bg_shape
}

/**
 * Warning toast whose resId names a string resource; the icon is always the warn image.
 */
fun showWarningRes(context: Context, resId: Int) {
    context.showToast(
        XLLottieToastBuilder()
            .setMsg(Utils.getApp().resources.getString(resId))
            .setResId(R.mipmap.xl_lottie_toast_warn)
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.WARN)
            .setBackgroundColor(R.color.xl_driver_toast_color)
            .setBackground(resolveBackgroundResId())
            .setTextSize(18)
            .setBgPaddingTop(32)
            .setBgPaddingBottom(23)
    )
}

fun showWarningText(context: Context, text: String) {
    context.showToast(
        XLLottieToastBuilder()
            .setMsg(text)
            .setResId(R.mipmap.xl_lottie_toast_warn)
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.WARN)
            .setBackgroundColor(R.color.xl_driver_toast_color)
            .setBackground(resolveBackgroundResId())
            .setTextSize(18)
            .setBgPaddingTop(32)
            .setBgPaddingBottom(23)
    )
}

/**
 * Success counterpart of the warning helpers, with the success icon and type.
 */
fun showSuccessRes(context: Context, resId: Int) {
    context.showToast(
        XLLottieToastBuilder()
            .setMsg(Utils.getApp().resources.getString(resId))
            .setResId(R.mipmap.xl_lottie_toast_success)
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.SUCCESS)
            .setBackgroundColor(R.color.xl_driver_toast_color)
            .setBackground(resolveBackgroundResId())
            .setTextSize(18)
            .setBgPaddingTop(32)
            .setBgPaddingBottom(23)
    )
}

fun showSuccessText(context: Context, text: String) {
    context.showToast(
        XLLottieToastBuilder()
            .setMsg(text)
            .setResId(R.mipmap.xl_lottie_toast_success)
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.SUCCESS)
            .setBackgroundColor(R.color.xl_driver_toast_color)
            .setBackground(resolveBackgroundResId())
            .setTextSize(18)
            .setBgPaddingTop(32)
            .setBgPaddingBottom(23)
    )
}

/**
 * Normal toasts set no icon and no top or bottom padding, unlike the other typed helpers.
 */
fun showNormalText(context: Context, text: String) {
    context.showToast(
        XLLottieToastBuilder()
            .setMsg(text)
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.NORMAL)
            .setBackgroundColor(R.color.xl_driver_toast_color)
            .setBackground(resolveBackgroundResId())
            .setTextSize(18)
    )
}

/**
 * Same as showNormalText, but the message comes from a string resource.
 */
fun showNormalRes(context: Context, resId: Int) {
    context.showToast(
        XLLottieToastBuilder()
            .setMsg(Utils.getApp().resources.getString(resId))
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.NORMAL)
            .setBackgroundColor(R.color.xl_driver_toast_color)
            .setBackground(resolveBackgroundResId())
            .setTextSize(18)
    )
}

/**
 * Error counterpart, with the error icon and type.
 */
fun showErrorText(context: Context, text: String) {
    context.showToast(
        XLLottieToastBuilder()
            .setMsg(text)
            .setResId(R.mipmap.xl_lottie_toast_error)
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.ERROR)
            .setBackgroundColor(R.color.xl_driver_toast_color)
            .setBackground(resolveBackgroundResId())
            .setTextSize(18)
            .setBgPaddingTop(32)
            .setBgPaddingBottom(23)
    )
}

fun showErrorRes(context: Context, resId: Int) {
    context.showToast(
        XLLottieToastBuilder()
            .setMsg(Utils.getApp().resources.getString(resId))
            .setResId(R.mipmap.xl_lottie_toast_error)
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.ERROR)
            .setBackgroundColor(R.color.xl_driver_toast_color)
            .setBackground(resolveBackgroundResId())
            .setTextSize(18)
            .setBgPaddingTop(32)
            .setBgPaddingBottom(23)
    )
}

/**
 * Here resId is the icon image, not a string, and the message comes straight from text. The
 * duration is set to 0, and 14 left and right padding replaces the top and bottom padding the
 * other typed toasts use.
 */
fun showHorizontalToast(context: Context, text: String, resId: Int) {
    context.showToast(
        XLLottieToastBuilder()
            .setMsg(text)
            .setResId(resId)
            .setGravity(Gravity.CENTER)
            .setToastDuration(0)
            .setBgPaddingLeft(14)
            .setBgPaddingRight(14)
            .setToastType(ToastType.HORIZONTAL)
            .setBackgroundColor(R.color.xl_driver_toast_color)
            .setBackground(resolveBackgroundResId())
            .setTextSize(18)
    )
}
