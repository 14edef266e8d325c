/*
 * Shows a confirmation dialog that lets the user withdraw consent to the privacy policy when a web
 * page calls the "showRevertPrivacyDialog" bridge action. The factory creates one handler per
 * WebViewOwner. That handler builds its dialog on the first call and reuses it on later calls.
 * Confirming the dialog removes the stored consent keys, logs out with the web logout reason and
 * relaunches the app.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import android.app.Dialog
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.createSingleActionFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.sydavex.foundation.ui.dialog.CommonDialog2
import com.sydavex.util.XlNewKv
import com.bellarix.account.user.XLAccountManager
import com.bellarix.account.user.logout.Logout
import com.bellarix.llandroidutilcode.util.AppUtils
import org.json.JSONObject

class RevertPrivacyDialogJsBridge private constructor(private val webViewOwner: WebViewOwner) :
    JsBridgeHandler {
    private var revertPrivacyDialog: CommonDialog2? = null

    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        // If the owner has no activity, the call returns false, so no dialog is shown.
        val activity = webViewOwner.activity ?: return false
        // The dialog is built once and cached, so it stays bound to the activity seen on the first
        // call.
        if (revertPrivacyDialog == null) {
            revertPrivacyDialog = CommonDialog2(
                activity,
                "撤回同意《隐私政策》",
                "撤回同意《隐私政策》后,你将无法正常使用APP",
                "撤回",
                "取消",
                object : CommonDialog2.DialogListener {
                    override fun onPositiveClick(dialog: Dialog?) {
                        // Clear the privacy consent, log out and restart the app
                        XlNewKv.removeCommon("xl.flag_of_privacy_policy")
                        XLAccountManager.getInstance().logout(Logout.LogoutByWeb)
                        XlNewKv.removeCommon("xl.flag_of_privacy_policy.timestamp")
                        XlNewKv.removeCommon("xl.flag_of_is_first_use")
                        AppUtils.relaunchApp()
                    }

                    override fun onNegativeClick(dialog: Dialog?) {
                    }

                })
        }
        revertPrivacyDialog?.show()
        // Returns true as soon as the dialog is shown, and callBack is never invoked.
        return true
    }

    companion object {
        @JvmStatic
        fun factory(): JsBridgeHandlerFactory<WebViewOwner> {
            // The handler is registered for this single action name only.
            return createSingleActionFactory("showRevertPrivacyDialog") { RevertPrivacyDialogJsBridge(it) }
        }
    }


}
