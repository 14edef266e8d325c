/*
 * Parses a page's share request into a ShareEntity through GsonUtil and shows a warning through
 * the owner's context when parsing yields nothing.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import com.google.gson.JsonParseException
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.sydavex.share.ShareEntity
import com.sydavex.util.GsonUtil
import com.sydavex.util.showWarnMessage
import org.json.JSONObject

class CustomShareJsBridge(private val webViewOwner: WebViewOwner) : JsBridgeHandler {
    /**
     * The action name is never checked, and true is returned in every case, so any call routed
     * here counts as handled.
     */
    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        var shareEntity: ShareEntity?
        try {
            shareEntity = GsonUtil.fromJson(data.toString(), ShareEntity::class.java)
        } catch (e: JsonParseException) {
            e.printStackTrace()
            // Null covers both a thrown JsonParseException and a null result from GsonUtil.
            shareEntity = null
        }

        if (shareEntity == null) {
            showWarnMessage(webViewOwner.context, "无法解析分享链接!")
        }
        return true
    }
}
