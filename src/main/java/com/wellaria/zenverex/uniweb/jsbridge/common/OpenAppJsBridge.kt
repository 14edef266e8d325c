package com.wellaria.zenverex.uniweb.jsbridge.common

import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.wellaria.zenverex.uniweb.jsbridge.createSingleActionFactory
import org.json.JSONObject

/**
 * "openApp" {path}: opens an in-app page by its link; a blank path is not handled.
 */
class OpenAppJsBridge(
    private val owner: WebViewOwner,
    private val opener: (WebViewOwner, String) -> Unit
) : JsBridgeHandler {

    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        val path = data.optString("path")
        if (action != ACTION || path.isBlank()) return false
        opener(owner, path)
        return true
    }

    companion object {
        const val ACTION = "openApp"

        @JvmStatic
        fun factory(opener: (owner: WebViewOwner, intentPath: String) -> Unit): JsBridgeHandlerFactory<WebViewOwner> =
            createSingleActionFactory(ACTION) { OpenAppJsBridge(it, opener) }
    }
}
