/*
 * Starts an in-app payment when a web page calls "payService", then answers the page once a local
 * result broadcast arrives. The handler stores the page's callback in readyCallBack and starts
 * HllPayHelper with the token. The receiver registered in init later reads the result and answers
 * through that stored callback. When the owner's lifecycle reaches ON_DESTROY, the receiver is
 * unregistered, a close broadcast is sent and the stored callback is dropped.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.wellaria.zenverex.hllpaykit.HllPayHelper
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.createSingleActionFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import org.json.JSONObject

class PayServiceJsBridge(private val webViewOwner: WebViewOwner) :
    JsBridgeHandler {

    companion object {
        private const val ACTION_PAY_SERVICE = "payService"

        /**
         * Each owner passed to the factory gets its own bridge, with its own receiver and
         * lifecycle observer.
         */
        @JvmStatic
        fun factory(): JsBridgeHandlerFactory<WebViewOwner> =
            createSingleActionFactory(ACTION_PAY_SERVICE) {
                PayServiceJsBridge(it)
            }
    }

    /**
     * Holds the callback of the payment in flight: handler sets it and the receiver reads it, so a
     * second call made before a result arrives replaces the first.
     */
    private var readyCallBack: JsBridgeCallback? = null

    private val payReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Reports the receive to the Sensors analytics SDK before the intent is handled.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            // A missing pay_result extra defaults to 1 and is answered as success. Only success
            // clears the stored callback; after a cancel or failure it stays set.
            if (intent?.action == "com.wellaria.zenverex.hllpay_result") {
                // pay_result: 1 = success, 2 = cancelled, anything else = unknown failure
                when (intent.getIntExtra("pay_result", 1)) {
                    1 -> {
                        readyCallBack?.onCallback("0", "支付成功")
                        readyCallBack = null
                    }
                    2 -> readyCallBack?.onCallback("1", "支付取消")
                    else -> readyCallBack?.onCallback("1", "未知原因")
                }
            }
        }
    }

    init {
        val payIT = IntentFilter().apply {
            addAction("com.wellaria.zenverex.hllpay_result")
        }
        // Registered with the owner's context. LocalBroadcastManager keeps one instance per
        // application, so the unregister below, made with the application context, reaches the
        // same manager.
        LocalBroadcastManager.getInstance(webViewOwner.context).registerReceiver(payReceiver, payIT)
        val applicationContext = webViewOwner.context.applicationContext
        webViewOwner.lifecycle.addObserver(object :LifecycleEventObserver{
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if(event == Lifecycle.Event.ON_DESTROY) {
                    LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(payReceiver)
                    LocalBroadcastManager.getInstance(applicationContext)
                        .sendBroadcast(Intent().apply {
                            action = "xl.close_member_webview"
                        })
                    readyCallBack = null
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        val token = data.optString("token")
        // A blank or missing token answers failure ("1") at once and starts no payment. If the
        // owner has no activity, nothing starts but the callback stays stored. The handler returns
        // true in every case.
        if (token.isNotBlank()) {
            readyCallBack = callBack
            webViewOwner.activity?.let {
                HllPayHelper
                    .Builder()
                    .withContext(it)
                    .withToken(token)
                    .pay()
            }
        } else {
            callBack.onCallback("1", "未知原因")
        }
        return true
    }
}
