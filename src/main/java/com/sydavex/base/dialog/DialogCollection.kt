/*
 * Shows a non-cancelable agreement dialog whose content text turns each highlighted keyword into a
 * link that opens a web page. Keywords and URLs are paired by index into click listeners, which
 * are handed to SpannerHelper together with the TextView. Both buttons take the same path: release
 * the helper, pass the choice to the callback, dismiss the dialog, then log the click. After the
 * dialog is shown, its width is set to a share of the display, and an exposure event is logged.
 */
package com.sydavex.base.dialog

import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.R
import com.sydavex.base.extendkt.showAlertDialog
import com.sydavex.base.sensor.ProtocolDialogSensor
import com.sydavex.util.SpannerHelper
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.widget.button.user.XlUserButton

/**
 * 显示协议弹窗，回调参数表示用户是否同意。
 */
fun showAgreementDialog(
    context: Context?, title: String?, content: String?,
    highLightTexts: List<String>, linkH5s: List<String>, source: String,
    agreementIds: List<Int>, callback: (Boolean) -> Unit
) {
    // A null context returns at once: nothing is shown, nothing is logged, and the callback is
    // never called.
    context ?: return
    val view = LayoutInflater.from(context)
        .inflate(R.layout.dialog_vertical_buttons, null, false)
    val btnPositive: XlUserButton = view.findViewById(R.id.btn_positive)
    val btnNegative: TextView = view.findViewById(R.id.btn_negative)
    val dialogTitle: TextView = view.findViewById(R.id.dialog_title)
    val dialogContent: TextView = view.findViewById(R.id.dialog_content)
    dialogTitle.text = title
    dialogContent.highlightColor = Color.TRANSPARENT
    val clickListeners = ArrayList<View.OnClickListener>()
    for ((index, linkH5) in linkH5s.withIndex()) {
        // Keywords and URLs are paired by position. The loop stops at the first URL with no
        // keyword, so extra URLs are dropped. Keywords past the last URL get no listener in this
        // list.
        val title = highLightTexts.getOrNull(index) ?: break
        clickListeners.add(View.OnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            openWebPage(title, linkH5, context, it)
        })
    }
    // 创建SpannerHelper实例
    val helper = SpannerHelper.Builder()
        .setContext(context)
        .setText(content)
        .setKeywords(*highLightTexts.toTypedArray())
        .setClickListeners(*clickListeners.toTypedArray())
        .setBoldFlags(true)
        .setColors(R.color.color_00CAE1)
        .setTextView(dialogContent)
        .build()
    dialogContent.isFocusable = false
    btnPositive.isFocusable = false
    btnNegative.isFocusable = false
    // Because the dialog is not cancelable, the back key and outside taps do not close it. The
    // callback is reached only through the two buttons.
    val dialog = SydaVexAlertDialogBuilder(context).setView(view)
        .setCancelable(false).create()
    btnNegative.setOnClickListener {
        ArgusHookContractOwner.hookOnClickView(it)
        onDisagreeClick(helper, callback, dialog, source, agreementIds, it)
    }
    btnPositive.setOnClickListener {
        ArgusHookContractOwner.hookOnClickView(it)
        onAgreeClick(helper, callback, dialog, source, agreementIds, it)
    }
    // 仅在能从 context 取到 Activity 时显示弹窗
    val activityByContext = ActivityUtils.getActivityByContext(context)
    // The dialog is shown only when an Activity can be resolved from the context.
    if (activityByContext != null) {
        dialog.showAlertDialog(activityByContext)
    }
    // Sizing runs after show. For example, a 1080 px wide display gives (1080 × 0.78).toInt() =
    // 842 px, and the height wraps the content.
    if (dialog.window != null) {
        val dm = DisplayMetrics()
        dialog.window?.windowManager?.defaultDisplay?.getMetrics(dm)
        val layoutParams = dialog.window?.attributes
        //设置宽度
        layoutParams?.width = (dm.widthPixels * 0.78f).toInt()
        //设置高度
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = layoutParams
    }
    // The exposure event is sent whether or not an Activity was found and the dialog was shown.
    ProtocolDialogSensor.privacyPopupExpo(source, agreementIds)
}

/**
 * 打开H5页面。
 *
 * @param title 标题。
 * @param url 链接H5。
 * @param context 上下文。
 */
private fun openWebPage(title: String, url: String, context: Context, view: View) {
    // Opens the webview route and passes the keyword as the page title and the paired URL.
    XlRouterProxy.newInstance("sydavex://webview/home")
        .put("title", title)
        .put("url", url)
        .navigation(context)
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
}

/**
 * 不同意
 */
private fun onDisagreeClick(
    helper: SpannerHelper,
    callback: (Boolean) -> Unit,
    dialog: AlertDialog,
    source: String,
    agreementIds: List<Int>,
    view: View
) {
    // The span helper is released before the callback runs, so any clickable spans are cleaned up
    // on either choice.
    helper.release()
    callback(false)
    dialog.dismiss()
    ProtocolDialogSensor.privacyPopupClick({ "不同意" }, source, agreementIds)
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
}

/**
 * 同意
 */
private fun onAgreeClick(
    helper: SpannerHelper,
    callback: (Boolean) -> Unit,
    dialog: AlertDialog,
    source: String,
    agreementIds: List<Int>,
    view: View
) {
    // This mirrors onDisagreeClick in the same order, but reports true and logs the "同意" label.
    helper.release()
    callback(true)
    dialog.dismiss()
    ProtocolDialogSensor.privacyPopupClick({ "同意" }, source, agreementIds)
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
}
