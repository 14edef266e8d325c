/*
 * Lets a page take over the system back button. hijackBack registers this callback once with the
 * activity's OnBackPressedDispatcher and enables it, so later back presses go to the page's
 * callback. navigateBack performs a real back past this callback, and removeHijackBack drops the
 * page callback and turns interception off. The factory sends all three actions to one handler per
 * owner.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import androidx.activity.OnBackPressedCallback
import com.wellaria.zenverex.uniweb.jsbridge.EmptyJsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.createMultiActionFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import org.json.JSONObject

/**
 * The callback starts disabled, so nothing is intercepted until hijackBack arrives with a callback
 * the page can receive.
 */
class HijackBackJsBridge(private val owner: WebViewOwner) : OnBackPressedCallback(false), JsBridgeHandler {


    private var jsCallback: JsBridgeCallback? = null

    private var isCallbackAdded = false

    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        if (ACTION_HIJACK_BACK == action) {
            // An EmptyJsBridgeCallback means the page cannot be notified, so interception stays
            // off.
            isEnabled = callBack !is EmptyJsBridgeCallback
            jsCallback = callBack
            if (!isCallbackAdded) {
                isCallbackAdded = true
                owner.activity?.onBackPressedDispatcher?.addCallback(this)
            }
            return true
        } else if (ACTION_NAVIGATE_BACK == action) {
            val prev = isEnabled
            // Disabling first makes the dispatcher skip this callback and pass the press to the
            // next one. The earlier state is restored afterwards.
            isEnabled = false
            owner.activity?.onBackPressedDispatcher?.onBackPressed()
            isEnabled = prev
            return true
        } else if (ACTON_REMOVE_HIJACK_BACK == action) {
            this.jsCallback = null
            isEnabled = false
            return true
        }
        return false
    }

    override fun handleOnBackPressed() {
        val callback = this.jsCallback
        // With no page callback, the press is passed on by disabling this callback and dispatching
        // the back press again.
        if (callback == null) {
            isEnabled = false
            owner.activity?.onBackPressedDispatcher?.onBackPressed()
        } else {
            callback.onCallback("")
        }
    }

    companion object {

        private const val ACTION_HIJACK_BACK = "hijackBack"

        private const val ACTION_NAVIGATE_BACK = "navigateBack"

        private const val ACTON_REMOVE_HIJACK_BACK = "removeHijackBack"

        @JvmStatic
        fun factory(): JsBridgeHandlerFactory<WebViewOwner> {
            return createMultiActionFactory(
                listOf(
                    ACTION_HIJACK_BACK,
                    ACTION_NAVIGATE_BACK,
                    ACTON_REMOVE_HIJACK_BACK
                )
            ) {
                HijackBackJsBridge(it)
            }
        }
    }
}
