package com.wellaria.zenverex.uniweb.jsbridge.common

import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.wellaria.zenverex.uniweb.jsbridge.createSingleActionFactory
import org.json.JSONObject

/**
 * "openWebView" {url, title}: opens url in a new web page; a blank url is not handled.
 */
class OpenWebViewJsBridge(
    private val owner: WebViewOwner,
    private val opener: (WebViewOwner, String, String?) -> Unit
) : JsBridgeHandler {

    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        val url = data.optString("url")
        if (action != ACTION || url.isBlank()) return false
        opener(owner, url, data.optString("title").ifBlank { null })
        return true
    }

    companion object {
        const val ACTION = "openWebView"

        @JvmStatic
        fun factory(opener: (owner: WebViewOwner, url: String, title: String?) -> Unit): JsBridgeHandlerFactory<WebViewOwner> =
            createSingleActionFactory(ACTION) { OpenWebViewJsBridge(it, opener) }
    }
}
