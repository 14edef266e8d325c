/*
 * Shows a centred warning toast with a custom layout. XLLottieToastBuilder supplies the style
 * values, but the view is inflated and filled by hand here. A null context or an empty message
 * shows nothing; an exception while showing is reported to HadesCrash, and the message is shown as
 * a plain short toast instead.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.llandroidutilcode.util.ThreadUtils
import com.bellarix.llandroidutilcode.util.ToastUtils
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.module_order.R
import com.bellarix.toast.ToastType
import com.bellarix.toast.user.XLLottieToastBuilder
import com.bellarix.toast.user.showShort
import welnolor.HadesCrash

fun showWarnToast(context: Context?, message: String?, isLong: Boolean = true) {
    if (context == null) {
        return
    }
    if (TextUtils.isEmpty(message)) {
        return
    }
    // Here the builder only holds style values; its type, icon, background, paddings, text
    // settings and gravity are read back below.
    val builder = XLLottieToastBuilder()
        .setMsg(message)
        .setResId(R.mipmap.xl_lottie_toast_warn)
        .setGravity(Gravity.CENTER)
        .setToastType(ToastType.WARN)
        .setBgPaddingTop(32)
        .setBgPaddingLeft(16)
        .setBgPaddingRight(16)
        .setBgPaddingBottom(26)
    val type = builder.toastType
    val resId = builder.resId
    val view = View.inflate(context, R.layout.user_toast_success_custom, null)
    val linearLayout: RelativeLayout = view.findViewById(R.id.ll_toast_background)
    linearLayout.background = Utils.getApp().resources.getDrawable(builder.background)
    if (linearLayout != null) {
        // Paddings are stored in dp and converted to pixels: 16, 32, 16 and 26 dp for left, top,
        // right and bottom.
        linearLayout.setPadding(
            SizeUtils.dp2px(builder.bgPaddingLeft.toFloat()),
            SizeUtils.dp2px(builder.bgPaddingTop.toFloat()),
            SizeUtils.dp2px(builder.bgPaddingRight.toFloat()),
            SizeUtils.dp2px(builder.bgPaddingBottom.toFloat())
        )
    }
    run {
        if (type != ToastType.NORMAL) {
            val imageView = view.findViewById<ImageView>(R.id.iv_toast)
            if (resId != 0) {
                imageView.setImageResource(resId)
                imageView.visibility = View.VISIBLE
            } else {
                imageView.visibility = View.GONE
            }
        }
    }
    val textView = view.findViewById<TextView>(R.id.tv_toast)
    val textColor = builder.textColor
    // A textColor of 0 keeps the layout's own text colour.
    if (textColor != 0) {
        textView.setTextColor(Utils.getApp().resources.getColor(textColor))
    }
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, builder.textSize.toFloat())
    textView.ellipsize = builder.textEllipsize
    textView.maxWidth = SizeUtils.dp2px(230f)
    // Text can wrap to any number of lines but is no wider than 230 dp.
    textView.maxLines = Int.MAX_VALUE
    textView.text = builder.msg
    val util = ToastUtils.make()
        .setGravity(builder.gravity, 0, 0)
        .setDurationIsLong(isLong)
    // show runs directly when already on the main thread and is otherwise posted there through
    // runOnUiThread.
    try {
        if (ThreadUtils.isMainThread()) {
            util.show(view)
        } else {
            ThreadUtils.runOnUiThread { util.show(view) }
        }
    } catch (e: Exception) {
        HadesCrash.postCaughtException(e)
        showShort(builder.msg)
    }
}
