/*
 * Lets the web page switch a close interceptor on or off and later report whether the page may
 * close, forwarding both to CommonWebViewV2Activity. registerPageCloseIntercept passes the enabled
 * flag and the callback method name to setPageCloseInterceptEnabled. pageCloseInterceptResult
 * passes canClose to onH5CloseResult. Without an activity the action is unhandled; in any other
 * container it is accepted and ignored.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.createFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.bellarix.lib_common_base.webview.CommonWebViewV2Activity
import org.json.JSONObject

/**
 * 注册页面关闭的拦截器
 *
 * ACTION: registerPageCloseIntercept — 注册或取消拦截
 * ACTION: pageCloseInterceptResult  — 传回 canClose 结果
 *
 * 参数说明：
 * registerPageCloseIntercept:
 *   - isPageCloseInterceptEnabled: Boolean   注册=true / 取消=false
 *   - closeCallbackMethodName:     String    关闭时回调的方法名
 *
 * pageCloseInterceptResult:
 *   - canClose: Boolean                    true=允许关闭，false=拦截关闭
 */
class PageCloseInterceptJsBridge private constructor(
    private val webViewOwner: WebViewOwner
) : JsBridgeHandler {

    companion object {
        private const val ACTION_REGISTER = "registerPageCloseIntercept"
        private const val ACTION_RESULT = "pageCloseInterceptResult"

        @JvmStatic
        fun factory(): JsBridgeHandlerFactory<WebViewOwner> = createFactory(
            listOf(ACTION_REGISTER, ACTION_RESULT),
            ::PageCloseInterceptJsBridge
        )
    }

    override fun handler(
        action: String,
        data: JSONObject,
        callBack: JsBridgeCallback
    ): Boolean {
        // With no activity, false reports the action as unhandled.
        val activity = webViewOwner.activity ?: return false
        // 当前非 CommonWebViewV2Activity 容器时空操作，不破坏其他 WebView 容器
        if (activity !is CommonWebViewV2Activity) {
            // True marks the action handled even though nothing is done in this container.
            return true
        }

        when (action) {
            ACTION_REGISTER -> {
                val methodName = data.optString("closeCallbackMethodName", "")
                val enabled = data.optBoolean("isPageCloseInterceptEnabled", false)
                // A blank or missing method name drops the whole request, so even enabled=false
                // does not turn an interceptor off without a name.
                if (methodName.isNotBlank()) {
                    activity.setPageCloseInterceptEnabled(enabled, methodName)
                }
            }
            ACTION_RESULT -> {
                // A missing canClose defaults to true, so the page is allowed to close.
                val canClose = data.optBoolean("canClose", true)
                activity.onH5CloseResult(canClose)
            }
        }
        return true
    }
}
