/*
 * Handles the H5 "relogin" action by logging the current account out as a web-triggered logout and
 * then opening login. It needs no context or owner state, so its factory is generic over any owner
 * type. It never answers through the callback.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.createSingleActionFactory
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.util.DevLog
import com.bellarix.account.user.XLAccountManager
import com.bellarix.account.user.logout.Logout
import org.json.JSONObject

/**
 * @Description WebView退出登录JsBridge
 */
class LogoutJsBridge : JsBridgeHandler {

    override fun handler(
            action: String,
            data: JSONObject,
            callBack: JsBridgeCallback
    ): Boolean {
        when (action) {
            ACTION_RE_LOGIN -> {
                DevLog.log("重新登录")
                // Logout runs before goToLogin so the login screen starts from a logged-out state.
                // This call passes stayCurrentPage = false, while the login bridge passes true.
                XLAccountManager.getInstance().logout(Logout.LogoutByWeb)
                XLUserManager.goToLogin(stayCurrentPage = false)
                return true
            }
        }
        return false
    }

    companion object {
        private const val ACTION_RE_LOGIN = "relogin"

        /**
         * 创建针对任意Owner的Factory - 简化调用
         */
        @JvmStatic
        fun <T> factory(): JsBridgeHandlerFactory<T> {
            return createSingleActionFactory(ACTION_RE_LOGIN) {
                LogoutJsBridge()
            }
        }
    }
}
