/*
 * Builds a JSON snapshot of the logged-in user, app build, device and cities, and returns it to
 * the page's "getUserInfo" call as a single string argument. Account data comes from
 * XLAccountManager, the phone value prefers XLUserInfoSaveHelper, and city ids come from
 * LocalCommonRepository.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import android.os.Build
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerShortcut
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.sydavex.base.login.XLUserInfoSaveHelper
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.DevicesUtils
import com.bellarix.account.user.XLAccountManager
import com.bellarix.llandroidutilcode.util.AppUtils
import org.json.JSONObject

class GetUserInfoJsBridge : JsBridgeHandlerShortcut<WebViewOwner>() {

    override fun handler(webViewOwner: WebViewOwner, action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        if (action == "getUserInfo") {
            var userInfo = XLAccountManager.getInstance().loadUserInfo()

            val json: JSONObject = JSONObject()
            // Missing user info yields an empty fid here. user_id below becomes null instead, and
            // org.json's put removes the key for a null value, so the page may get no user_id at
            // all.
            json.put("user_fid", userInfo?.userFid ?: "")
            json.put("token", XLAccountManager.getInstance().optToken())
            json.put("user_id", userInfo?.userId)

            // The saved helper value wins when it is non-empty. Otherwise the account's value is
            // used, and "" when both are absent.
            json.put(
                "phoneNoEncrypt",
                (if (!XLUserInfoSaveHelper.userPhoneEncrypt.isNullOrEmpty())
                    XLUserInfoSaveHelper.userPhoneEncrypt
                else
                    userInfo?.phoneNoEncrypt)
                    ?: ""
            )
            json.put("channel_id", "2001001")
            json.put("from_type", "app")
            json.put("app_version", AppUtils.getAppVersionName())
            json.put("app_revision", AppUtils.getAppVersionCode())
            json.put("brand", Build.BRAND)
            json.put("os", "android")
            json.put("os_version", Build.VERSION.SDK_INT)
            json.put("device_id", DevicesUtils.getDeviceId(webViewOwner.context))
            json.put("device_type", Build.MODEL)
            json.put("show_upload", "1");
            json.put("location_city_id", LocalCommonRepository.getLocatedCity()?.cityId ?: "0")
            // A missing city or id gives null from the safe toString. Null and empty both map to
            // "0", so this field is always a non-empty string.
            json.put("order_city_id", LocalCommonRepository.getSelectedCity()?.cityId?.toString().let {
                if (!it.isNullOrEmpty()) it else "0"
            })
            var array = arrayOf(json.toString())
            callBack.onCallback(*array)
            return true
        }
        return false
    }

    override fun getActions(): List<String> {
        return listOf("getUserInfo")
    }
}
