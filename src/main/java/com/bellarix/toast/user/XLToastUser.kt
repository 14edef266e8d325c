/*
 * Renders custom toasts from an XLLottieToastBuilder and offers preset helpers for warning,
 * success, error, normal and custom-icon messages. Each helper fills a builder and calls
 * showToast, which falls back to a plain short toast on a null context or a thrown exception, and
 * otherwise runs showToastReal on the main thread. showToastReal inflates a layout chosen by type,
 * applies background, padding, icon and text styling, then either opens a confirm dialog for long
 * messages or shows the view through ToastUtils. A shared main-looper handler holds the pending
 * cancel, so each new toast clears the previous timer before starting its own.
 */
package com.bellarix.toast.user

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.llandroidutilcode.util.ScreenUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.llandroidutilcode.util.ThreadUtils
import com.bellarix.llandroidutilcode.util.ToastUtils
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.toast.R
import com.bellarix.toast.ToastType

/**
 * Used as the what value that tags the delayed cancel, so removeMessages and the handler can both
 * match it.
 */
private const val XL_TOAST_CANCEL_MESSAGE: Int = 951713

@SuppressLint("HandlerLeak")
private val HANDLER = object : Handler(Looper.getMainLooper()) {
    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            XL_TOAST_CANCEL_MESSAGE -> {
                ToastUtils.cancel()
            }
        }

    }
}

/**
 * Set to true when a message is too long for a toast and is shown as a dialog instead. The toast
 * path leaves it unchanged.
 */
var isInterruptReport: Boolean = false

fun showLong(msg: String?) {
    ToastUtils.showLong(msg)
}

fun showLong(resId: Int) {
    ToastUtils.showLong(resId)
}

fun showShort(msg: String?) {
    ToastUtils.showShort(msg)
}

fun showShort(resId: Int) {
    ToastUtils.showShort(resId)
}

/**
 * Must run on the main thread because it inflates views and shows a dialog or toast; showToast
 * arranges that.
 */
fun Context.showToastReal(builder: XLLottieToastBuilder) {
    val type = builder.getType()
    val resid = builder.getResId()
    // NORMAL and HORIZONTAL have their own layouts. Every other type, including CUSTOM, WARN,
    // SUCCESS and ERROR, uses the success layout.
    val view: View = when (type) {
        ToastType.NORMAL -> {
            View.inflate(this, R.layout.user_toast_normal_custom, null)
        }
        ToastType.HORIZONTAL -> {
            View.inflate(this, R.layout.user_toast_normal_horizontal, null)
        }
        else -> {
            View.inflate(this, R.layout.user_toast_success_custom, null)
        }
    }
    val llToastBackground = view.findViewById<RelativeLayout>(R.id.ll_toast_background)
    llToastBackground.background = Utils.getApp().resources.getDrawable(builder.getBackground())
    llToastBackground?.setPadding(SizeUtils.dp2px(builder.getBgPaddingLeft().toFloat()),
        SizeUtils.dp2px(builder.getBgPaddingTop().toFloat()),
        SizeUtils.dp2px(builder.getBgPaddingRight().toFloat()),
        SizeUtils.dp2px(builder.getBgPaddingBottom().toFloat()));
    // The NORMAL layout is never searched for an icon view. Other types show the icon when resId
    // is non-zero and set it to GONE otherwise.
    if (type != ToastType.NORMAL) {
        val iv_toast = view.findViewById<ImageView>(R.id.iv_toast)
        if (resid != 0) {
            iv_toast.setImageResource(resid)
            iv_toast.visibility = View.VISIBLE
        } else {
            iv_toast.visibility = View.GONE
        }
    }

    val tv_toast = view.findViewById<TextView>(R.id.tv_toast)
    val textColor = builder.getTextColor()
    // A value of 0 skips the call and keeps the color from the layout.
    if (textColor != 0) {
        tv_toast.setTextColor(Utils.getApp().resources.getColor(textColor))
    }
    tv_toast.setTextSize(TypedValue.COMPLEX_UNIT_DIP, builder.getTextSize().toFloat())

    tv_toast.ellipsize = builder.getTextEllipsize()

    // 计算规则：1字对应60ms，默认最短1000ms，最长3000ms
    val msgLength = builder.getMsg()?.length ?: 0
    // For example, a 20-character message gives 1000 + 20 * 60 = 2200 ms before the cancel fires.
    var duration = 1000L + msgLength * 60L
    if (duration > 3000) {
        duration = 3000L
    }

    // HORIZONTAL 类型默认给一个短时长显示
    if (type == ToastType.HORIZONTAL) {
        // Replaces the length-based value whatever the message length.
        duration = 1500
    }
    // Clears any cancel still pending from an earlier toast, so that it cannot cut this one short.
    HANDLER.removeMessages(XL_TOAST_CANCEL_MESSAGE)

    // More than 26 characters switches a non-HORIZONTAL message to a modal dialog. HORIZONTAL
    // messages of any length stay a toast.
    if (msgLength > 26 && type != ToastType.HORIZONTAL) {
        val dialogStr = "\u786E \u5B9A"
        val spannableString = SpannableString(dialogStr)
        val span = StyleSpan(Typeface.BOLD)//高亮
        // End index 3 is the full length of the three-character label, so the whole button text is
        // bold.
        spannableString.setSpan(span, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Uses the inflated text view's context, which is the receiver. No cancel timer is
        // scheduled on this path.
        SydaVexAlertDialogBuilder(tv_toast.context)
            .setMessage("${builder.getMsg()}")
            .setPositiveButton(spannableString
            ) { dialog, _ -> dialog.dismiss() }
            .create().show()

        isInterruptReport = true
    } else {
        if (type != ToastType.HORIZONTAL) {
            // Up to 18 characters get 230 dp and 19 to 26 get 312 dp, since 18 itself is caught by
            // the first branch.
            if (msgLength <= 18) {
                tv_toast.maxWidth = SizeUtils.dp2px(230.00f)
            } else if (18 <= msgLength && msgLength <= 26) {
                tv_toast.maxWidth = SizeUtils.dp2px(312.00f)
            }
        } else {
            // For example, on a 1080 px screen at density 3 this gives 1080 - 42 * 4 - 72 = 840
            // px.
            tv_toast.maxWidth = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(14.0f) * 4 - SizeUtils.dp2px(24.0f)
        }

        tv_toast.text = builder.getMsg()
        // The native length is an upper bound. The handler's cancel after the computed delay can
        // hide the toast earlier.
        val isLong = builder.getDuration() == Toast.LENGTH_LONG
        ToastUtils.make().setGravity(builder.getGravity(), 0 ,0)
            .setDurationIsLong(isLong)
            .show(view)
        // Schedules ToastUtils.cancel on the shared handler after the computed delay.
        HANDLER.sendEmptyMessageDelayed(XL_TOAST_CANCEL_MESSAGE, duration)
    }
}

fun Context?.showToast(builder: XLLottieToastBuilder) {
    // A null receiver cannot inflate views, so the message falls back to a plain short toast.
    if (this == null) {
        Log.d("LtlToast", "show custom toast context is null!!!!!");
        showShort(builder.getMsg())
        return
    }
    // The catch covers only work done on this thread. When the call is posted to the UI thread,
    // exceptions thrown there are raised later and are not caught here.
    try {
        if (ThreadUtils.isMainThread()) {
            this.showToastReal(builder)
        } else {
            ThreadUtils.runOnUiThread {
                this.showToastReal(builder)
            }
        }
    } catch (e: Exception) {
        showShort(builder.getMsg())
        Log.d("LtlToast", e.toString())
    }
}

/**
 * Resolves the text through application resources rather than the receiver, so it still works when
 * the receiver is null and the fallback toast is used.
 */
fun Context?.showWarnMessage(msg: Int) {
    this.showToast(
        XLLottieToastBuilder()
            .setMsg(Utils.getApp().resources.getString(msg))
            .setResId(R.mipmap.xl_lottie_toast_warn)
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.WARN)
            .setBgPaddingTop(32)
            .setBgPaddingBottom(26)
    )
}

/**
 * Presets the warn icon with 32 dp top and 26 dp bottom padding. Left and right keep the builder's
 * 20 dp.
 */
fun Context?.showWarnMessage(msg: String?) {
    this.showToast(
        XLLottieToastBuilder()
            .setMsg(msg)
            .setResId(R.mipmap.xl_lottie_toast_warn)
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.WARN)
            .setBgPaddingTop(32)
            .setBgPaddingBottom(26)
    )
}

fun Context?.showSuccessMessage(msg: Int) {
    this.showToast(
        XLLottieToastBuilder()
            .setMsg(Utils.getApp().resources.getString(msg))
            .setResId(R.mipmap.xl_lottie_toast_success)
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.SUCCESS)
            .setBgPaddingTop(32)
            .setBgPaddingBottom(26)
    )
}

fun Context?.showSuccessMessage(msg: String?) {
    this.showToast(
        XLLottieToastBuilder()
            .setMsg(msg)
            .setResId(R.mipmap.xl_lottie_toast_success)
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.SUCCESS)
            .setBgPaddingTop(32)
            .setBgPaddingBottom(26)
    )
}

/**
 * Sets no icon and no padding override, so the NORMAL layout gets the default 14 dp vertical
 * padding.
 */
fun Context?.showNormalMessage(msg: String?) {
    this.showToast(
        XLLottieToastBuilder()
            .setMsg(msg)
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.NORMAL)
    )
}

fun Context?.showNormalMessage(msg: Int) {
    this.showToast(
        XLLottieToastBuilder()
            .setMsg(Utils.getApp().resources.getString(msg))
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.NORMAL)
    )
}

fun Context?.showErrorMessage(msg: String?) {
    this.showToast(
        XLLottieToastBuilder()
            .setMsg(msg)
            .setResId(R.mipmap.xl_lottie_toast_error)
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.ERROR)
            .setBgPaddingTop(32)
            .setBgPaddingBottom(26)
    )
}

fun Context?.showErrorMessage(msg: Int) {
    this.showToast(
        XLLottieToastBuilder()
            .setMsg(Utils.getApp().resources.getString(msg))
            .setResId(R.mipmap.xl_lottie_toast_error)
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.ERROR)
            .setBgPaddingTop(32)
            .setBgPaddingBottom(26)
    )
}

/**
 * The CUSTOM type falls through to the success layout. It shows resId when that is non-zero and
 * keeps the default paddings.
 */
fun Context?.showCustomMessage(msg: String?, resId: Int) {
    this.showToast(
        XLLottieToastBuilder()
            .setMsg(msg)
            .setResId(resId)
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.CUSTOM)
    )
}

fun Context?.showCustomMessage(msg: Int, resId: Int) {
    this.showToast(
        XLLottieToastBuilder()
            .setMsg(Utils.getApp().resources.getString(msg))
            .setResId(resId)
            .setGravity(Gravity.CENTER)
            .setToastType(ToastType.CUSTOM)
    )
}

/**
 * Passes a caller-built builder through unchanged, so every option comes from the caller.
 */
fun Context?.showCustomBuilder(builder: XLLottieToastBuilder) {
    this.showToast(builder)
}
