/*
 * Base for login screens that finishes each screen whose initData has run when a local
 * 'xl.login_success' broadcast arrives. It also builds agreement text whose highlighted names open
 * web pages, and it shows a consent dialog. initData registers the receiver and onDestroy removes
 * it, so subclasses overriding initData need to call super for the receiver to be registered.
 * loginSuccess finishes this screen, routes to the home page and sends the broadcast that closes
 * the others.
 */
package com.sydavex.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.sydavex.base.config.getPrivacyAgreement
import com.sydavex.base.config.getSoftwareAgreement
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.ResUtil
import com.sydavex.util.SpannerHelper
import com.sydavex.util.UrlUtil
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.module.route.XlRouterProxy

abstract class BaseLoginActivity<VM : BaseVm, Binding : ViewDataBinding> : BaseVmActivity<VM, Binding>() {
    /**
     * Finishes the activity on the login-success action; after forwarding to the analytics
     * tracking hook, it ignores any other action.
     */
    private var mReceiver = object :BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            PushAutoTrackHelper.onBroadcastReceiver(this,context,intent);
            if(intent?.action == "xl.login_success"){
                finish()
            }
        }

    }
    /**
     * Registered through LocalBroadcastManager, so only in-process broadcasts reach it, such as
     * the one loginSuccess sends.
     */
    override fun initData(savedInstanceState: Bundle?) {
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(mReceiver, IntentFilter().apply {
                    addAction("xl.login_success")
                })

    }



    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData so the receiver does not outlive the activity.
        LocalBroadcastManager
                .getInstance(this)
                .unregisterReceiver(mReceiver)
    }

    /**
     * Fills the SMS agreement template with the software and privacy agreement names, then makes
     * those names clickable.
     */
    open fun initAgreement(tv: TextView) {
        val used = String.format(
                ResUtil.getString(R.string.i18n_sms_agreement),
                ResUtil.getString(R.string.i18n_software_agreement),
                ResUtil.getString(R.string.i18n_privacy_agreement)
        )
        formateAgreement(tv, used)
    }

    open fun formateAgreement(tv: TextView, content: String) {
        // Keywords are the names wrapped in the symbol template; the two click listeners are given
        // in the same order, software agreement first and privacy agreement second.
        SpannerHelper.Builder()
                .setContext(applicationContext)
                .setText(content)
                .setKeywords(
                        String.format(
                                ResUtil.getString(R.string.i18n_symbol_agreement),
                                ResUtil.getString(R.string.i18n_software_agreement)
                        ),
                        String.format(
                                ResUtil.getString(R.string.i18n_symbol_agreement),
                                ResUtil.getString(R.string.i18n_privacy_agreement)
                        )
                )
                .setColors(R.color.color_FF4553)
                .setTextView(tv)
                .setClickListeners(View.OnClickListener {
                    readUsedAgreement()
                }, View.OnClickListener {
                    readPrivacyAgreement()
                })
                .build()
    }

    protected fun readPrivacyAgreement(param: Map<String, Any>?=null) {
        // Without params the URL is passed as returned, possibly null; with params a null URL
        // becomes empty before they are appended.
        var url = getPrivacyAgreement(true)
        if(param!=null){
            url = url ?: ""
            url = UrlUtil.appendParams(url, param)
        }
        XlRouterProxy.newInstance("sydavex://webview/home")
                .put("title", ResUtil.getString(R.string.i18n_privacy_agreement))
                .put("url", url)
                .navigation(this)
    }

    /**
     * Opens any URL in the in-app web view route under the given title.
     */
    protected fun showH5Page(title: String,url: String){
        XlRouterProxy.newInstance("sydavex://webview/home")
                .put("title", title)
                .put("url", url)
                .navigation(this)
    }

    protected fun readUsedAgreement() {
        XlRouterProxy.newInstance("sydavex://webview/home")
                .put("title", ResUtil.getString(R.string.i18n_software_agreement))
                .put("url", getSoftwareAgreement(true))
                .navigation(this)
    }


    fun loginSuccess() {
        // The broadcast below also reaches this activity's own receiver, which calls finish again,
        // and closes any other registered login screens.
        finish()
        XlRouterProxy.newInstance("sydavex://home/main").navigation(this)

        LocalBroadcastManager
                .getInstance(this)
                .sendBroadcast(Intent().apply {
                    action = "xl.login_success"
                })
    }

    /**
     * Shows a non-cancelable consent dialog; only the confirm button runs sFunc, and the cancel
     * button's handler is empty.
     */
    fun showDealDialog(sFunc: () -> Unit) {
        val software = ResUtil.getString(R.string.i18n_software_agreement)
        val privacy = ResUtil.getString(R.string.i18n_privacy_agreement)
        val used = String.format(ResUtil.getString(R.string.i18n_sms_agreement_dialog), software, privacy)

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_deal, null)
        view.findViewById<TextView>(R.id.tvTitle).text = "请详细阅读并同意"
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        formateAgreement(tvMessage, used)
        val dialog = SydaVexAlertDialogBuilder(this)
                .setView(view)
                .setCancelable(false)
                .setNegativeButton(ResUtil.getString(R.string.i18n_cancel)) { d, _ ->
                }
                .setPositiveButton(ResUtil.getString(R.string.i18n_click_to_enter)) { _, _ ->
                    sFunc()
                }.create()
        // Gray theming is applied to the decor view before the dialog is shown.
        dialog.window?.decorView?.let { GrayThemeConfig.grayDialog(this, it) }
        dialog.show()
        // Width is set after show() to 78% of the display width, e.g. 1080 px gives 842 px, with
        // height wrapping the content.
        dialog.run {
            if (window != null) {
                val dm = DisplayMetrics()
                window?.windowManager?.defaultDisplay?.getMetrics(dm)
                val params = window?.attributes
                params?.width = (dm.widthPixels * 0.78f).toInt()
                params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window?.attributes = params
            }
        }
    }

    /**
     * Empty by default; subclasses may override it.
     */
    open fun onResetPass(phone: String?){}
}
