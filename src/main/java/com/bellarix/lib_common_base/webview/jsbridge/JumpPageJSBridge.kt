/*
 * Routes navigation requests from web page JavaScript to native screens through TheRouter. The
 * factory registers the two action names and builds a handler from the owner's context. handler
 * then matches the action, builds a route and navigates. It returns true only when it acted, so
 * calls it does not match are left unhandled.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import android.content.Context
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.createFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.optIntOrNull
import com.therouter.TheRouter
import org.json.JSONObject

class JumpPageJSBridge(private val context: Context) : JsBridgeHandler {

    /**
     * @param action 页面发起请求的唯一标识，此参数用于和JS约定端知道此action意图是干什么的
     * @param data 页面携带的json格式的参数
     * @param callBack jsbridge调用native 成功回跳给JS的方法
     */
    override fun handler(
        action: String,
        data: JSONObject,
        callBack: JsBridgeCallback
    ): Boolean {
        // Opens the home route and adds orderType as an int extra only when it is present: data
        // {"orderType":2} passes 2, while {} adds no extra.
        if (action == ACTION_JUMP_HOME) {
            val post = TheRouter.build("sydavex://home/main")
            val orderType = data.optIntOrNull("orderType")
            if (orderType != null) {
                post.withInt("orderType", orderType)
            }
            post.navigation()
            return true
        }
        if (action == ACTION_JUMP_PAGE) {
            // optString yields an empty string when path_android is missing, so an absent or empty
            // path skips navigation and the call falls through to return false.
            val pagePath = data.optString("path_android")
            if (pagePath.isNotEmpty()) {
                TheRouter.build(pagePath).navigation()
                return true
            }
        }
        return false
    }

    companion object {
        private const val ACTION_JUMP_HOME = "jumpToHome"
        private const val ACTION_JUMP_PAGE = "jumpToPage"

        @JvmStatic
        fun factory(): JsBridgeHandlerFactory<WebViewOwner> {
            return createFactory(listOf(ACTION_JUMP_PAGE, ACTION_JUMP_HOME)) { JumpPageJSBridge(it.context) }
        }
    }
}
