/*
 * Base listener for the security dialog that turns its link clicks and button actions into
 * analytics events, and for links also opens an in-app web view. Subclasses must supply pageName
 * and may override getOrderId and getOrderStatus. Those values feed both the tracking payload and
 * the order_uuid query parameter. Both callbacks go through track, which drops the event when no
 * module title is given.
 */
package com.bellarix.module_order.security

import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.http.util.CommonParamUtil
import com.sydavex.util.UrlUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.security.ui.dialog.Listener
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject

abstract class SecurityCenterListener : Listener {
    /**
     * The click is tracked even when url is null or empty. The web view opens only for a logged-in
     * user; otherwise the user is sent to login and the link is not opened.
     */
    override fun jumpLink(url: String?, title: String?, site: String?) {
        track(title, site ?: "", pageName())
        if (url.isNullOrEmpty()) return
        if (XLAccountManager.getInstance().isLoggedIn) {
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put("url", UrlUtil.appendParams(url, CommonParamUtil.getCommon().toMutableMap().apply {
                    put("order_uuid", getOrderId())
                })).navigation()
        } else {
            XLUserManager.goToLogin()
        }
    }

    override fun onAction(action: Int, data: Map<String, Any?>) {
        // A missing or non-string "site" or "title" becomes null, and a null title means nothing
        // is tracked.
        val buttonSite = data["site"] as? String
        val module = data["title"] as? String
        track(module = module, buttonSite = buttonSite ?: "", source = pageName())
    }

    abstract fun pageName(): String
    protected open fun getOrderId(): String = ""
    protected open fun getOrderStatus(): Int? = null

    private fun track(module: String?, buttonSite: String, source: String) {
        if (module.isNullOrEmpty()) return
        XLSensors.collector().track(
            "security_center_popup_click", JSONObject().apply {
                put("module_name", module)
                put("button_site", buttonSite)
                put("button_source", source)
                put("order_uuid", getOrderId())
                // A null status is sent as an empty string rather than left out.
                put("order_status", getOrderStatus()?.toString() ?: "")
            }
        )
    }
}
