/*
 * Handles bridge calls from offline pages. The factory claims only the notifyNative action, and
 * each handler it creates reports a finished page load to the page-status object when the call's
 * event field is "loadSuccess". All handlers from one factory share that status object, which may
 * be null.
 */
package com.wellaria.zenverex.uniweb.offline

import com.wellaria.zenverex.client.enhancements.webview.monitor.base.IWebPageStatus
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import org.json.JSONObject

/**
 * 处理离线页面注入的JS通知
 */
class OfflineJsBridgeFactory(private val webPageStatus: IWebPageStatus?) : JsBridgeHandlerFactory<WebViewOwner> {

    override fun getActions(): List<String> {
        // 只拦截 notifyNative action
        return listOf(NOTIFY_NATIVE)
    }

    /**
     * The returned handler never uses webViewOwner; its only state is the status object captured
     * from the factory.
     */
    override fun create(webViewOwner: WebViewOwner): JsBridgeHandler {
        return object : JsBridgeHandler {
            override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
                if (NOTIFY_NATIVE == action) {
                    // A loadSuccess event returns true even when webPageStatus is null. A missing
                    // or different event, or any other action, returns false and leaves the call
                    // unhandled here.
                    if ("loadSuccess" == data.optString("event")) {
                        webPageStatus?.onH5LoadFinish()
                        return true
                    }
                    return false
                }
                return false
            }
        }
    }

    companion object {
        const val NOTIFY_NATIVE = "notifyNative"
    }
}
