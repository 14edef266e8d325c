/*
 * Answers the "getStartupParams" bridge call with a startup string fixed at construction. The
 * companion factory captures that string and builds a handler bound to this one action.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.createSingleActionFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import org.json.JSONObject

class GetStartupParamsJsBridge(private val info: String?) : JsBridgeHandler {

    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        if (action == ACTION_GET_STARTUP_PARAMS) {
            // When the string is null the call is still reported as handled, but the page receives
            // no callback.
            info?.let {
                callBack.onCallback(it)
            }
            return true
        }
        return false
    }

    companion object {

        private const val ACTION_GET_STARTUP_PARAMS = "getStartupParams"

        @JvmStatic
        fun factory(info: String?): JsBridgeHandlerFactory<WebViewOwner> {
            return createSingleActionFactory(ACTION_GET_STARTUP_PARAMS) {
                GetStartupParamsJsBridge(info)
            }
        }
    }
}
