/*
 * Serves two H5 actions about notification permission: "noticeQuery" replies through the callback
 * with whether notifications are enabled, and "noticeSettings" opens the system notification
 * settings for this app. The settings intent is chosen by OS version. If starting it throws, the
 * app details page is tried instead, and each failure is only logged. One factory registers both
 * actions and builds the handler from the owner's context.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.wellaria.zenverex.uniweb.jsbridge.createFactory
import com.sydavex.util.DevLog
import com.bellarix.llandroidutilcode.util.NotificationUtils
import org.json.JSONObject

/**
 * @Description WebView通知JsBridge
 * 处理H5页面的通知权限相关调用
 */
class NotificationJsBridge(
        private val context: Context
) : JsBridgeHandler {

    override fun handler(
            action: String,
            data: JSONObject,
            callBack: JsBridgeCallback
    ): Boolean {
        when (action) {
            ACTION_NOTICE_SETTINGS -> {
                openNotificationSettings()
                return true
            }
            
            ACTION_NOTICE_QUERY -> {
                val isEnabled = areNotificationsEnabled()
                // Reply shape, for example {"code":0,"message":"success","data":{"enabled":false}}
                // when notifications are off; code is 0 on every reply from this branch.
                val result = JSONObject().apply {
                    put("code", 0)
                    put("message", "success")
                    put("data", JSONObject().apply {
                        put("enabled", isEnabled)
                    })
                }.toString()
                callBack.onCallback(result)
                return true
            }
        }
        return false
    }

    /**
     * 打开系统通知设置页面
     */
    private fun openNotificationSettings() {
        val intent = Intent()
        
        // From API 26 the standard EXTRA_APP_PACKAGE extra names the app. The API 21–25 branch
        // passes plain "app_package" and "app_uid" keys instead. Older versions open the app
        // details page through a "package:" URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0及以上版本
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0 - 7.1版本
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo?.uid)
        } else {
            // Android 4.4及以下版本，跳转到应用详情页
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.parse("package:" + context.packageName)
        }
        
        // NEW_TASK is added because the context may not be an Activity, and Android requires this
        // flag to start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        
        // If this start throws, for example because no activity resolves the intent, the app
        // details page is tried next. A second failure is logged and swallowed, so the H5 call
        // still returns true.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            DevLog.logE(e)
            // 如果打开特定页面失败，跳转到应用详情页
            try {
                val fallbackIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                fallbackIntent.data = Uri.parse("package:" + context.packageName)
                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(fallbackIntent)
            } catch (e2: Exception) {
                DevLog.logE(e2)
            }
        }
    }

    /**
     * 检查通知权限状态
     * 
     * @return true表示已授权，false表示未授权
     */
    private fun areNotificationsEnabled(): Boolean {
        // Delegates to NotificationUtils; the state is read fresh on each query and not cached.
        return NotificationUtils.areNotificationsEnabled()
    }

    companion object {
        private const val ACTION_NOTICE_QUERY = "noticeQuery"
        private const val ACTION_NOTICE_SETTINGS = "noticeSettings"

        /**
         * 创建针对WebViewOwner的Factory - 简化调用
         */
        @JvmStatic
        fun factory(): JsBridgeHandlerFactory<WebViewOwner> {
            // Both names map to one handler class, so a name listed here but missing from the when
            // block in handler would return false.
            return createFactory(
                listOf(ACTION_NOTICE_SETTINGS, ACTION_NOTICE_QUERY)
            ) { webViewOwner: WebViewOwner ->
                NotificationJsBridge(webViewOwner.context)
            }
        }
    }
}
