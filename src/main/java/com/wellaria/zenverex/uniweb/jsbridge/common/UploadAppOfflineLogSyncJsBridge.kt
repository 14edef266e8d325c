package com.wellaria.zenverex.uniweb.jsbridge.common

import com.wellaria.zenverex.uniweb.jsbridge.SyncJsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.SyncJsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import org.json.JSONObject

/**
 * Synchronous "uploadAppOfflineLog" call; the subclass uploads and answers with the result.
 */
abstract class UploadAppOfflineLogSyncJsBridge : SyncJsBridgeHandler, SyncJsBridgeHandlerFactory<WebViewOwner> {

    private var owner: WebViewOwner? = null

    override val actions: List<String> = listOf(ACTION)

    override fun create(webViewOwner: WebViewOwner): SyncJsBridgeHandler {
        owner = webViewOwner
        return this
    }

    override fun handler(action: String, data: JSONObject, result: (String?) -> Unit): Boolean {
        val webViewOwner = owner ?: return false
        return handler(webViewOwner, action, data) { result(it) }
    }

    abstract fun handler(owner: WebViewOwner, action: String, data: JSONObject, result: (String) -> Unit): Boolean

    companion object {
        const val ACTION = "uploadAppOfflineLog"
    }
}
