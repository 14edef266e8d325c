package com.bellarix.lib_common_base.webview.jsbridge

import android.content.Intent
import android.net.Uri
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.wellaria.zenverex.uniweb.jsbridge.createSingleActionFactory
import org.json.JSONObject

/**
 * "goBrowser" {url}: opens an http(s) link in the system browser.
 */
class GoBrowserJsBridge(private val owner: WebViewOwner) : JsBridgeHandler {

    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        val url = data.optString("url")
        if (action != ACTION || !(url.startsWith("http://") || url.startsWith("https://"))) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            owner.context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        const val ACTION = "goBrowser"

        @JvmStatic
        fun factory(): JsBridgeHandlerFactory<WebViewOwner> =
            createSingleActionFactory(ACTION) { GoBrowserJsBridge(it) }
    }
}
