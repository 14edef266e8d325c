/*
 * Shows one non-cancelable privacy consent dialog whose body text carries three clickable
 * agreement titles, and reports the user's choice through a callback. handle builds the view,
 * turns each title into a link with setSpanByIndex, and each link resolves its URL and opens it
 * through openWeb. The shared dialog field blocks a second dialog while one is showing. isFirst
 * decides whether the upgrade hint can appear and how links open.
 */
package com.bellarix.module_base.protocol

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.R
import com.sydavex.base.config.formattedPrivacyUpgradeTime
import com.sydavex.base.config.getNewRecordAgreement
import com.sydavex.base.config.getPrivacyAgreement
import com.sydavex.base.config.getSoftwareAgreement
import com.sydavex.base.sensor.ProtocolDialogSensor
import com.sydavex.util.ResUtil
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.sensors.core.XLSensors

object PrivacyPolicyHelper {
    /**
     * func receives true on agree and false on disagree; a false isFirst lets the upgrade hint
     * show and sends links to the in-app web page.
     */
    @JvmStatic
    fun handle(activity: Activity, isFirst: Boolean = true, func: (Boolean) -> Unit) {
        val privacyUpgradeTime = formattedPrivacyUpgradeTime()
        // The hint stays empty on first display or when no upgrade time is set; otherwise the time
        // is formatted into the hint template.
        val privacyUpgradeHint = when {
            privacyUpgradeTime.isBlank() -> ""
            isFirst -> ""
            else -> String.format(
                ResUtil.getString(R.string.i18n_privacy_policy_upgrade_hint),
                privacyUpgradeTime
            )
        }
        val protocolContent = ResUtil.getString(R.string.i18n_privacy_policy_content)
        // Each title must occur in the content text because its index becomes the span start; the
        // lengths passed below are the title character counts including both brackets.
        val userStartIndex = protocolContent.indexOf("《用户隐私政策》")
        val agreeStartIndex = protocolContent.indexOf("《网约车用户服务协议》")
        val recordStartIndex = protocolContent.indexOf("《小拉出行行程录音授权协议》")
        val disAgreeBtnText = ResUtil.getString(R.string.i18n_privacy_policy_disagree_and_exit)
        val agreeBtnText = ResUtil.getString(R.string.i18n_agree)

        val dialogView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_main_protocol, null)
        (dialogView.findViewById(R.id.tv_title) as TextView).text =
            ResUtil.getString(com.sydavex.base.R.string.i18n_privacy_policy1)

        val contentView = dialogView.findViewById(R.id.tv_content) as TextView
        val contentSp = protocolContent
        val spannableString = SpannableString(contentSp)
        // 11 is this title's character count with its brackets, so the span covers exactly the
        // bracketed title; 8 and 14 below match the other two titles the same way.
        setSpanByIndex(spannableString, agreeStartIndex, 11) {
            // A null URL makes the click do nothing.
            val softwareUserAgreementUrl = getSoftwareAgreement(false) ?: return@setSpanByIndex
            openWeb(
                activity,
                isFirst,
                softwareUserAgreementUrl,
                ResUtil.getString(R.string.i18n_user_agreement)
            )
        }
        setSpanByIndex(spannableString, userStartIndex, 8) {
            val privacyAgreementUrl = getPrivacyAgreement(false) ?: return@setSpanByIndex
            openWeb(
                activity,
                isFirst,
                privacyAgreementUrl,
                ResUtil.getString(R.string.i18n_privacy_agreement)
            )
        }
        setSpanByIndex(spannableString, recordStartIndex, 14) {
            val newRecordAgreementUrl = getNewRecordAgreement(false) ?: return@setSpanByIndex
            openWeb(
                activity,
                isFirst,
                newRecordAgreementUrl,
                ResUtil.getString(R.string.i18n_audio_agreement)
            )
        }
        contentView.movementMethod = LinkMovementMethod.getInstance()
        contentView.text = spannableString

        val tvPrivacyUpgradeHint = dialogView.findViewById(R.id.tvPrivacyUpgradeHint) as TextView
        tvPrivacyUpgradeHint.isVisible = !privacyUpgradeHint.isBlank()
        tvPrivacyUpgradeHint.text = privacyUpgradeHint

        // The view is built first, but the dialog is only created when the activity is alive and
        // no earlier dialog is still showing, so repeated calls show one dialog.
        if (!ActivityUtils.isActivityAlive(activity) || dialog?.isShowing == true) {
            return
        }
        // With setCancelable(false), back presses and outside taps cannot close it, so func gets
        // its result only from these two buttons.
        dialog = SydaVexAlertDialogBuilder(activity)
            .setView(dialogView)
            .setNegativeButton(disAgreeBtnText) { dialog, which ->
                ProtocolDialogSensor.privacyPopup { "不同意" }
                func(false)
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            .setPositiveButton(agreeBtnText) { eachDialog, which ->
                ProtocolDialogSensor.privacyPopup { "同意" }
                func(true)
                SensorsDataAutoTrackHelper.trackDialog(eachDialog, which)
            }
            .setCancelable(false)
            .show()
        // Clearing only when the dismissed dialog is the stored one keeps an older dismissal from
        // wiping a newer dialog's reference.
        dialog?.setOnDismissListener { dismissed ->
            if (dialog === dismissed) dialog = null
        }
        dialog?.window?.let {
            val dm = DisplayMetrics()
            dialog?.window?.windowManager?.defaultDisplay?.getMetrics(dm)
            val params = dialog?.window?.attributes
            // A 1080x2340 display gives 842 by 1263 pixels, since toInt truncates 842.4 and
            // 1263.6.
            params?.width = (dm.widthPixels * 0.78F).toInt()
            params?.height = (dm.heightPixels * 0.54F).toInt()
            dialog?.window?.attributes = params
        }
    }
    /**
     * This holds the dialog until it is dismissed so the isShowing check keeps only one on screen.
     */
    var dialog: AlertDialog? = null

    /**
     * Attaches a styled ClickableSpan from startPosition to startPosition + length, exclusive at
     * both edges, so text inserted next to it does not join the link.
     */
    private fun setSpanByIndex(
        spannableString: SpannableString,
        startPosition: Int,
        length: Int,
        action: (v: View) -> Unit
    ) {
        spannableString.setSpan(
            object : ClickableSpan() {
                // Draws the link bold in a fixed color, without the default underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FF00CAE1")
                    //粗体
                    ds.isFakeBoldText = true
                    //设置超链接无下划线
                    ds.isUnderlineText = false
                }
                override fun onClick(widget: View) {
                    action.invoke(widget)
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                }
            },
            startPosition,
            startPosition + length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private fun openWeb(activity: Activity, isFirst: Boolean, url: String, title: String) {
        // On first display the URL goes to whatever app handles ACTION_VIEW; a failure such as no
        // matching activity is only logged.
        if (isFirst) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                activity.startActivity(intent)
            } catch (e: Exception) {
                XLSensors.logger().Offline().d("openWeb", e.localizedMessage)
            }
        } else {
            // Later displays open the URL inside the app through the webview route, passing URL
            // and title as parameters.
            XlRouterProxy
                .newInstance("sydavex://webview/privacyPolicy")
                .put("url", url)
                .put("title", title)
                .navigation(activity)
        }
    }
}
