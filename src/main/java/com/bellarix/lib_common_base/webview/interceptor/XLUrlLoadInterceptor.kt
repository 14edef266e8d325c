/*
 * Decides how a web view loads each URL, and adds account, app, city, device and location
 * parameters to internal-domain pages. intercept returns false to leave the URL to default
 * loading, and true when it has loaded the URL through urlLoader or dropped it. buildUrl collects
 * the parameters into one map, where later writes replace earlier ones, and passes it to
 * UrlParamsUtils.addParamsToUrl.
 */
package com.bellarix.lib_common_base.webview.interceptor

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.wellaria.zenverex.im.utilcode.util.AppUtils
import com.wellaria.zenverex.uniweb.interceptor.UrlLoadInterceptor
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.tencent.smtt.utils.Md5Utils
import com.sydavex.base.R
import com.sydavex.base.appmock.AppMockManager
import com.sydavex.base.config.getHostWhiteList
import com.sydavex.base.config.h5TrustWhiteDomainList
import com.sydavex.base.config.h5WithoutTokenWhiteList
import com.sydavex.base.config.isEnableCryptSwitch
import com.sydavex.base.delegate.getAppDelegate
import com.sydavex.base.util.AesCryptoHelper
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.locationPermissionIsGranted
import com.sydavex.util.ChannelUtil
import com.sydavex.util.DevLog
import com.sydavex.util.DevicesUtils
import com.sydavex.util.EnvUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.UrlUtil
import com.sydavex.util.encrypt.AesCbcCrypto
import com.bellarix.account.user.XLAccountManager
import com.sydavex.base.config.isInternalDomain
import com.bellarix.sensors.core.XLSensors
import timber.log.Timber

class XLUrlLoadInterceptor(private val webViewOwner: WebViewOwner, private val urlParams: Map<String, String > = mapOf()) : UrlLoadInterceptor {

    override fun intercept(urlLoader: UrlLoadInterceptor.UrlLoader, originalUrl: String, headers: Map<String, String>): Boolean {
        if (getHostWhiteList().switch) {
            val trimUrl = originalUrl.trim()
            if (!TextUtils.isEmpty(originalUrl) && trimUrl.startsWith("javascript:") && !trimUrl.startsWith("javascript://")  && !trimUrl.startsWith("javascript%3A%2F%2F")) {
                // javascript: 协议不拦截
                return false
            }
            if (UrlUtil.isHttpUrl(originalUrl) || originalUrl.startsWith("file://")) {
                // 实行 zero trust
                if (originalUrl.startsWith("file://") || !isInternalDomain(originalUrl)) {
                    DevLog.log("XLUrlLoadInterceptor", "non-internal domain or file scheme, zero trust")
                    urlLoader.loadUrl(originalUrl, mapOf())
                    return true
                }
                DevLog.log("XLUrlLoadInterceptor", "in internal domain")
                urlLoader.loadUrl(buildUrl(originalUrl), headers)
                return true
            }
            // Any other URL is logged and returns true without being loaded.
            DevLog.log("XLUrlLoadInterceptor", "链接无效:" + "originalURL: " + originalUrl)
            return true
        }
        DevLog.log("XLUrlLoadInterceptor", "域名不限制")
        return false
    }

    private fun buildUrl(url: String): String {
        val requestParams = HashMap<String, String>()
        // Constructor parameters go in first, so a key of the same name set below replaces them.
        requestParams.putAll(urlParams)
        val token = XLAccountManager.getInstance().optToken()
        if (token.isNotBlank() && isNeedTokenParam(url)) {
            requestParams["token"] = token
        }
        val userInfo = XLAccountManager.getInstance().loadUserInfo()
        userInfo?.run {
            var phone = userInfo.phone
            if (TextUtils.isEmpty(phone)) {
                phone = ""
            }
            // When user info loads, an empty or null phone is hashed as the empty string, so
            // user_md5 is always present.
            requestParams["user_md5"] = Md5Utils.getMD5(phone)
            requestParams["user_fid"] = userInfo.userFid
        }
        //标识客户端类型
        requestParams["client_type"] = "android_app"
        //app版本
        requestParams["revision"] = AppUtils.getAppVersionName()
        //渠道
        requestParams["app_ref"] = ChannelUtil.getChannel(webViewOwner.context)
        //城市
        val selectedCity = LocalCommonRepository.getSelectedCity()
        val cachedCity = LocalCommonRepository.getLocatedCity()
        // URLs containing "act3-2111-bargain" get city_id "0" unless location permission is
        // granted. Any other URL gets the selected city, or 0 when none is selected.
        if (!url.contains("act3-2111-bargain")
            || locationPermissionIsGranted(webViewOwner.context)
        ) {
            requestParams["city_id"] = (selectedCity?.cityId ?: 0).toString()
        } else {
            requestParams["city_id"] = "0"
        }
        if (!locationPermissionIsGranted(webViewOwner.context)) {
            requestParams["location_city_id"] = "0"
        } else {
            requestParams["location_city_id"] = cachedCity?.cityId ?: "0"
        }

        // This is a substring test, so the text anywhere in the URL, not only as a query key,
        // keeps order_city_id out.
        if (!url.contains("order_city_id")) {
            requestParams["order_city_id"] = (selectedCity?.cityId ?: 0).toString()
        }
        requestParams["channel_type"] = ResUtil.getString(R.string.i18n_client_type)
        val systemVersion = Build.VERSION.RELEASE
        requestParams["system"] = systemVersion
        //tinker补丁版本号
        val application = getAppDelegate()
        val i = application?.getActionType() ?: 0
        if (i > 0) {
            requestParams["tinker_patch_version"] = "$i"
        }
        //h5灰度版本
        if (!EnvUtil.isRelease2() && !AppMockManager.getVersionFromMMKV().isNullOrEmpty()) {
            requestParams["x-hll-gray-version"] = AppMockManager.getVersionFromMMKV()!!
        }
        // A URL without a host is never trusted, so it gets no user_id, device or location values.
        val urlHost = Uri.parse(url).host?.lowercase() ?: ""
        val isTrustDomain = urlHost.isNotEmpty() && h5TrustWhiteDomainList().any {
            isHostInDomain(urlHost, it)
        }
        //名单内域名才携带用户、设备及位置参数
        if (isTrustDomain) {
            userInfo?.run {
                requestParams["user_id"] = userInfo.userId.toString()
            }
            requestParams["device_id"] = DevicesUtils.getDeviceId(webViewOwner.context)
            if (LocalCommonRepository.lat != null && LocalCommonRepository.lng != null) {
                var latString = LocalCommonRepository.lat?.toString() ?: ""
                var lngString = LocalCommonRepository.lng?.toString() ?: ""
                val key = AesCryptoHelper.keyAndIv.get("key") ?: ""
                val iv = AesCryptoHelper.keyAndIv.get("iv") ?: ""
                // Coordinates are encrypted only when key and iv are both non-empty and the switch
                // is on. The extra flag parameter is set only then; otherwise the plain numbers
                // are sent.
                if (key.isNotEmpty() && iv.isNotEmpty() && isEnableCryptSwitch()) {
                    latString = AesCbcCrypto.encrypt(latString, key, iv)
                    lngString = AesCbcCrypto.encrypt(lngString, key, iv)
                    requestParams["x-reqheadg1h2j3k4"] = "true"
                }
                requestParams["longitude"] = lngString
                requestParams["latitude"] = latString
            }
            if (LocalCommonRepository.accuracy != null) {
                requestParams["accuracy"] = LocalCommonRepository.accuracy.toString()
            }
        }
        val newUrl = UrlParamsUtils.addParamsToUrl(url, requestParams)
        // 日志中不输出token
        val logUrl = if (token.isNotBlank()) newUrl.replace(token, "***") else newUrl
        Timber.tag("uniweb").d("open URL为: $logUrl")
        XLSensors.logger().getPrinter().i("WebModule", "intercept buildUrl url=${logUrl}")

        return newUrl
    }

    /**
     * Matches the host itself or any subdomain of the entry. For example, ".example.com" matches
     * "m.example.com" and "example.com", but not "badexample.com", because the suffix must start
     * with a dot. A blank entry never matches.
     */
    private fun isHostInDomain(host: String, domain: String): Boolean {
        val target = domain.trim().trimStart('.').lowercase()
        if (target.isEmpty()) {
            return false
        }
        return host == target || host.endsWith(".$target")
    }

    /**
     * 命中不需要携带token的白名单时返回false
     */
    private fun isNeedTokenParam(url: String): Boolean {
        // An empty list sends the token to every URL; otherwise any entry found anywhere in the
        // URL string withholds it.
        val h5WithoutTokenWhiteList = h5WithoutTokenWhiteList()
        if (h5WithoutTokenWhiteList.isEmpty()) {
            return true
        }
        h5WithoutTokenWhiteList.forEach {
            if (url.contains(it)) {
                return false
            }
        }
        return true
    }
}
