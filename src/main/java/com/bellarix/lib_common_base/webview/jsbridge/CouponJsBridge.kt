/*
 * Handles the "useCoupon" bridge call by re-parsing the page's org.json payload into a Gson
 * JsonObject, posting it on the "couponresult" LiveEventBus channel and closing the current web
 * view. The companion factory binds this handler to that one action and builds one per
 * WebViewOwner.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.createSingleActionFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import org.json.JSONObject
import timber.log.Timber

class CouponJsBridge(private val webViewOwner: WebViewOwner) : JsBridgeHandler {

    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        if (action == ACTION_USE_COUPON) {
            try {
                // The payload goes through its string form so subscribers receive a Gson tree. A
                // non-object result skips the block and returns false, and any parse error is
                // logged in the catch and also returns false.
                val parse = JsonParser.parseString(data.toString())
                if (parse is JsonObject) {
                    LiveEventBus.get("couponresult").post(parse)
                    // The web view is closed only after the event has been posted.
                    this.webViewOwner.closeCurrentWebView()
                    return true
                }
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
        return false
    }

    companion object {
        private const val ACTION_USE_COUPON = "useCoupon"

        @JvmStatic
        fun factory(): JsBridgeHandlerFactory<WebViewOwner> {
            return createSingleActionFactory(ACTION_USE_COUPON) {
                CouponJsBridge(it)
            }
        }
    }
}
