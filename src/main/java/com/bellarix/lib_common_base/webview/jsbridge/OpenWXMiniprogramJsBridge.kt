/*
 * Serves the web page's openWXMiniprogram action by asking the user to confirm in a dialog before
 * leaving for the mini program. Only the confirm button reads appName and path from the request
 * and passes them to WxShareUtils.openWxApplet. After the dialog is shown, its window is resized
 * to 78% of the screen width with wrap-content height. The factory binds this handler to that one
 * action and builds it from the WebViewOwner.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import android.content.DialogInterface
import android.util.DisplayMetrics
import android.view.WindowManager
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.createSingleActionFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.sydavex.base.util.WxShareUtils
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import org.json.JSONObject

/**
 * Jsbridge
 * ACTION:
 * - openWXMiniprogram 拉起小程序
 */
class OpenWXMiniprogramJsBridge(private val webviewOwner: WebViewOwner) : JsBridgeHandler{

    companion object {
        private const val ACTION_OPEN_WX_MINIPROGRAM = "openWXMiniprogram"

        @JvmStatic
        fun factory(): JsBridgeHandlerFactory<WebViewOwner> {
            return createSingleActionFactory(
                ACTION_OPEN_WX_MINIPROGRAM,
                ::OpenWXMiniprogramJsBridge
            )
        }


    }

    override fun handler(
        action: String,
        data: JSONObject,
        callBack: JsBridgeCallback
    ): Boolean {
        // Any other action returns false, reporting it as not handled here.
        if (action == ACTION_OPEN_WX_MINIPROGRAM){
            //确认弹框
            val dialog = SydaVexAlertDialogBuilder(webviewOwner.getContext())
                .setTitle("温馨提示")
                .setXSwitch(true)
                .setMessage("即将离开小拉App，前往小拉微信小程序，确认前往吗？")
                .setNegativeButton("取消") { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                }
                .setPositiveButton("确认") { dialog: DialogInterface?, which: Int ->
                    val appName = data.optString("appName")
                    // optString yields an empty string when a key is missing, so an absent path or
                    // appName reaches openWxApplet as "".
                    val path = data.optString("path")
                    WxShareUtils.openWxApplet(webviewOwner.context,path,appName)
                    // The lambda's dialog parameter is nullable, so dismiss runs only when one is
                    // supplied.
                    dialog?.dismiss()
                }
                .show()

            //宽度为屏宽的78%
            if (dialog.window != null){
                // Sizing happens after show(); e.g. a 1080 px wide display gives 0.78 × 1080 =
                // 842.4, truncated to 842 px.
                val displayMetrics = DisplayMetrics()
                dialog.window?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                val layoutParams: WindowManager.LayoutParams? = dialog.window?.attributes
                layoutParams?.width = (0.78f * displayMetrics.widthPixels).toInt()
                layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
                // The attributes are assigned back to the window so the changed width and height
                // take effect.
                dialog.window?.attributes = layoutParams
            }

            // Returns true as soon as the dialog is up, before the user picks either button.
            return true
        }

        return false
    }
}
