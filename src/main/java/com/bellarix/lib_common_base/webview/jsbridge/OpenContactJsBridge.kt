/*
 * Requests the READ_CONTACTS permission for an H5 call and shows an explanation dialog while the
 * system prompt is pending if the permission is not yet granted. It behaves the same for every
 * action name and returns false only when the owner has no activity.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import android.Manifest
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.hasPermission
import com.sydavex.foundation.ui.dialog.PermissionExplainDialog
import org.json.JSONObject

class OpenContactJsBridge(private val webViewOwner: WebViewOwner) : JsBridgeHandler {
    private var permissionExplainDialog: PermissionExplainDialog? = null
    override fun handler(
        action: String,
        data: JSONObject,
        callBack: JsBridgeCallback
    ): Boolean {
        val activity = webViewOwner.activity
        if (activity != null) {
            if (!webViewOwner.context.hasPermission(Manifest.permission.READ_CONTACTS)) {
                // The dialog is created once per handler and kept in the field, so later calls
                // reuse it and only update it.
                if (permissionExplainDialog == null) {
                    permissionExplainDialog = PermissionExplainDialog.show(activity)
                }
                permissionExplainDialog?.update(Manifest.permission.READ_CONTACTS)
            }
            // The request is made even when the permission is already held; its callback dismisses
            // the dialog if one was shown.
            webViewOwner.requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS)) {
                permissionExplainDialog?.dismiss()
            }
            return true
        }
        return false
    }

    companion object
}
