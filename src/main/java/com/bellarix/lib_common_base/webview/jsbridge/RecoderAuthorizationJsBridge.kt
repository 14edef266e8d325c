/*
 * Hands the boolean result of a web page's "recoderAuthorization" call to an optional Kotlin
 * callback.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import android.content.Context
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.createSingleActionFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.sydavex.util.DevLog
import org.json.JSONObject

class RecoderAuthorizationJsBridge(
    private val context: Context,
    private val onAuthorization: ((Boolean) -> Unit)? = null
) :
    JsBridgeHandler {

    companion object {
        private const val ACTION_RECODER_AUTHORIZATION = "recoderAuthorization"
        private const val KEY_RESULT = "result"

        /**
         * JvmOverloads also gives Java callers a no-argument factory().
         */
        @JvmStatic
        @JvmOverloads
        fun factory(onAuthorization: ((Boolean) -> Unit)? = null): JsBridgeHandlerFactory<WebViewOwner> =
            createSingleActionFactory(ACTION_RECODER_AUTHORIZATION) {
                RecoderAuthorizationJsBridge(it.context, onAuthorization)
            }
    }

    /**
     * Logs the raw data, then passes "result" to onAuthorization; a missing or unreadable value
     * becomes false. The page's callBack is never answered. Returns true for this action and false
     * for any other, and does nothing when onAuthorization is null.
     */
    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        when (action) {
            ACTION_RECODER_AUTHORIZATION -> {
                DevLog.log("RecoderAuthorizationJsBridge", data.toString())
                onAuthorization?.invoke(data.optBoolean(KEY_RESULT, false))
                return true
            }
        }
        return false
    }
}
