/*
 * Serves the "QRCode" action from a web page by getting camera permission, opening ScannerActivity
 * and returning the scanned text through the bridge callback. factory() registers the handler for
 * that single action string, and each instance works through the WebViewOwner it is given. Control
 * runs from handler() to an asynchronous permission request, then to an activity launch, and ends
 * in the activity-result callback.
 */
package com.wellaria.zenverex.uniweb.jsbridge.scanner

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import com.example.qrcode.ScannerActivity
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.isAllGranted
import com.wellaria.zenverex.uniweb.jsbridge.createSingleActionFactory
import org.json.JSONObject

class ScannerJsBridge(
    private val webViewOwner: WebViewOwner
) : JsBridgeHandler {
    companion object {
        private const val ACTION_SCANNER = "QRCode"
        @JvmStatic
        fun factory(): JsBridgeHandlerFactory<WebViewOwner> {
            return createSingleActionFactory(
                ACTION_SCANNER
            ) {
                ScannerJsBridge(
                    it
                )
            }
        }

    }

    /**
     * Returns true as soon as the permission request is issued, before any scan happens; false
     * means the action belongs to another handler.
     */
    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        if (!canHandler(action)) {
            return false
        }
        webViewOwner.requestPermissions(arrayOf(Manifest.permission.CAMERA)) { grantResults ->
            if (grantResults.isAllGranted) {
                val intent =
                    Intent(
                        webViewOwner.context,
                        ScannerActivity::class.java
                    )
                // Passes the action string along with the intent; the lambda gets the result code
                // and returned intent once the scanner closes.
                webViewOwner.startActivityForResult(
                    intent,
                    action
                ) { resultCode, data ->
                    if (resultCode == RESULT_OK) {
                        // A null intent or a missing "result_content" extra both send an empty
                        // string.
                        val scannerResult = data?.getStringExtra("result_content") ?: ""
                        callBack.onCallback(
                            arrayOf(
                                scannerResult
                            )
                        )
                    }
                }
            } else {
                // On denial the user sees a dialog and the web page gets no callback.
                webViewOwner.showPermissionDeniedDialog(webViewOwner.context.getString(R.string.permission_denied_scanner))
            }
        }



        return true
    }

    fun canHandler(action: String): Boolean {
        return action == ACTION_SCANNER
    }

}
