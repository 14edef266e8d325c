/*
 * Handles the H5 "login" action by starting the app's login flow with the page's "pageFrom" value
 * and passing the outcome to optional callbacks. The cancel callback is stored on XLUserManager
 * before login starts and cleared in the completion lambda, so that shared slot holds this page's
 * callback only while its login is pending. Companion factories create a handler for each
 * WebViewOwner, taking the context from the owner.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import android.content.Context
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.wellaria.zenverex.uniweb.jsbridge.createSingleActionFactory
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.util.DevLog
import org.json.JSONObject

/**
 * @Description WebView登录JsBridge
 * 处理H5页面的登录调用
 */
class LoginJsBridge(
        private val context: Context,
        private val onLogin: (() -> Unit)? = null,
        private val onCancel: (() -> Unit)? = null
) : JsBridgeHandler {

    override fun handler(
            action: String,
            data: JSONObject,
            callBack: JsBridgeCallback
    ): Boolean {
        // Returning true marks the action as handled; any other action returns false without
        // touching user state.
        when (action) {
            ACTION_LOGIN -> {
                val from = data.optString("pageFrom")
                // 设置取消登录的回调
                XLUserManager.loginCancelAction = onCancel
                XLUserManager.goToLogin(context, true, from) {
                    DevLog.log("LoginJsBridge", "h5 afterLogin")
                    // Clears the shared cancel slot once login completes, so a later cancel from
                    // another flow does not call this page's callback.
                    XLUserManager.loginCancelAction = null
                    onLogin?.invoke()
                }
                return true
            }
        }
        return false
    }

    companion object {
        private const val ACTION_LOGIN = "login"

        /**
         * 创建针对WebViewOwner的Factory - 简化调用
         */
        @JvmStatic
        fun factory(): JsBridgeHandlerFactory<WebViewOwner> {
            // The overloads chain down to the two-argument form, passing null for any callback not
            // given; with both null, login still runs but nothing is notified.
            return factory(null, null)
        }

        /**
         * 创建针对WebViewOwner的Factory - 简化调用
         */
        @JvmStatic
        fun factory(onLogin: (() -> Unit)?): JsBridgeHandlerFactory<WebViewOwner> {
            return factory(onLogin, null)
        }

        /**
         * 创建针对WebViewOwner的Factory - 简化调用
         */
        @JvmStatic
        fun factory(onLogin: (() -> Unit)?, onCancel: (() -> Unit)?): JsBridgeHandlerFactory<WebViewOwner> {
            return createSingleActionFactory(ACTION_LOGIN) { webViewOwner: WebViewOwner ->
                LoginJsBridge(webViewOwner.context, onLogin, onCancel)
            }
        }
    }
}
