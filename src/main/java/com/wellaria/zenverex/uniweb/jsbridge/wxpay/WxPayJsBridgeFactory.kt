/*
 * Builds WxPayJsBridge handlers for the "wxPay" action, giving each a new WxPayResultDispatcher.
 * It exposes the latest dispatcher so that code receiving WeChat results can pass them on.
 */
package com.wellaria.zenverex.uniweb.jsbridge.wxpay

import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner

class WxPayJsBridgeFactory(
        private val iWxAppInfo: IWxAppInfo
) : JsBridgeHandlerFactory<WebViewOwner> {

    /**
     * Null until the first create and replaced by every later call. Older handlers keep their own
     * dispatcher, which is no longer reachable here.
     */
    private var _wxPayResultDispatcher: WxPayResultDispatcher? = null

    val readyWxPayResultDispatcher: WxPayResultDispatcher?
        get() = _wxPayResultDispatcher

    override fun create(webViewOwner: WebViewOwner): JsBridgeHandler {
        _wxPayResultDispatcher = WxPayResultDispatcher()
        return WxPayJsBridge(webViewOwner, iWxAppInfo, _wxPayResultDispatcher!!)
    }

    override fun getActions(): List<String> {
        // Must match the literal checked in WxPayJsBridge.canHandler, or requests will not reach
        // the handler.
        return listOf(ACTION_WX_PAY)
    }

    companion object {
        const val ACTION_WX_PAY = "wxPay"
    }
}
