/*
 * Handles the "wxPay" bridge action by parsing the page's JSON "content" string into a WXPayInfo.
 * It takes the app and merchant ids from that content, or else from the default IWxAppInfo, and
 * sends the request with WechatPay. The result arrives later through the WxPayResultDispatcher
 * listeners, which hand it to onWxPaySuccess or onWxPayFail with the stored page callback. On
 * ON_DESTROY the stored callback and both listeners are cleared, so later results reach no page.
 * The open methods let subclasses change routing, sending and replies.
 */
package com.wellaria.zenverex.uniweb.jsbridge.wxpay

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.wellaria.zenverex.hllwechatpay.WXPayInfo
import com.wellaria.zenverex.hllwechatpay.WechatPay
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.common.LifeCycleJsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.optStringOrNull
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

open class WxPayJsBridge(
        webViewOwner: WebViewOwner,
        private val defWxAppInfo: IWxAppInfo,
        private val wxPayResultCallBack: WxPayResultDispatcher
) : LifeCycleJsBridgeHandler(webViewOwner) {

    /**
     * Holds only the latest request's callback. A second request before the first result replaces
     * it, so the earlier result is delivered to the newer callback.
     */
    private var readyCallBack: JsBridgeCallback? = null

    override fun onStateChanged(observer: LifecycleEventObserver, source: LifecycleOwner, event: Lifecycle.Event) {
        if (event === Lifecycle.Event.ON_DESTROY) {
            readyCallBack = null
            wxPayResultCallBack.setOnWxPaySuccessListener(null)
            wxPayResultCallBack.setOnWxPayFailListener(null)
            source.lifecycle.removeObserver(observer)
        }
    }

    override fun handlerWithLife(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        // A new IWXAPI is created on each call, with a null app id.
        if (!canHandler(action)) return false
        val wxApi = WXAPIFactory.createWXAPI(webViewOwner.context, null)
        val contentText = data.optString("content")
        // Blank or missing content returns true without any reply. Content that is not valid JSON
        // makes the JSONObject constructor throw out of this method.
        if (!contentText.isBlank()) {
            val content = JSONObject(contentText)
            WXPayInfo().apply {
                prepayId = content.optString("prepayId")
                nonceStr = content.optString("nonceStr")
                timeStamp = content.optString("timeStamp")
                packageValue = content.optString("package")
                sign = content.optString("sign")
            }.let { wxPayInfo ->

                val wxAppId = content.optStringOrNull("appId")
                val mchId = content.optStringOrNull("mchId")
                // Both ids must come from the content to be used. If only one is present, both
                // defaults are used instead, never a mix of the two.
                if (wxAppId != null && mchId != null) {
                    handlerWxPay(wxApi, wxPayInfo, wxAppId, mchId, callBack)
                } else {
                    val defAppId = defWxAppInfo.appId
                    val defMchId = defWxAppInfo.mchId
                    if (defAppId != null && defMchId != null) {
                        handlerWxPay(wxApi, wxPayInfo, defAppId, defMchId, callBack)
                    } else {
                        // "0" is the failure code, the same one onWxPayFail uses when no error
                        // code is given.
                        callBack.onCallback("0", "支付失败")
                    }
                }
            }
        }
        return true
    }

    open fun handlerWxPay(wxApi: IWXAPI, wxPayInfo: WXPayInfo, appId: String, mchId: String, callBack: JsBridgeCallback) {
        // The listeners read readyCallBack when a result arrives rather than capturing callBack,
        // so once ON_DESTROY clears it a late result replies to nobody.
        readyCallBack = callBack
        wxPayResultCallBack.setOnWxPayFailListener { errorCode: String?, message: String? ->
            onWxPayFail(readyCallBack, errorCode, message)
        }
        wxPayResultCallBack.setOnWxPaySuccessListener {
            onWxPaySuccess(readyCallBack)
        }
        WechatPay.sendPayRequest(wxApi, wxPayInfo, appId, mchId)
    }

    open fun onWxPaySuccess(callBack: JsBridgeCallback?) {
        callBack?.onCallback("1", "支付成功")
    }

    open fun onWxPayFail(callBack: JsBridgeCallback?, errorCode: String?, message: String?) {
        // A null code becomes "0" and a null message becomes the default failure text.
        callBack?.onCallback(errorCode ?: "0", message ?: "支付失败")
    }

    open fun canHandler(action: String): Boolean {
        return action == "wxPay"
    }

    companion object {
        @JvmStatic
        fun factory(defAppId: String, defMchId: String): WxPayJsBridgeFactory {
            // Both getters return non-null strings, so handlers from this factory always have
            // defaults and never take the failure branch for missing ids.
            return WxPayJsBridgeFactory(object : IWxAppInfo {
                override val appId: String
                    get() = defAppId
                override val mchId: String
                    get() = defMchId
            })
        }

        @JvmStatic
        fun factory(defWxAppInfo: IWxAppInfo): WxPayJsBridgeFactory {
            return WxPayJsBridgeFactory(defWxAppInfo)
        }
    }
}
