/*
 * Defines the shared web module that each hybrid page is built from: app info, WebView settings,
 * extra request headers and cookies, the JS bridge handlers and a URL load interceptor. Whether
 * the page URL is an http URL decides most branches. On http pages, createWebHeaders supplies
 * request headers and the same values as cookies, while other pages get a user-agent suffix and
 * lose their Referer header. The WxPay handler factory is kept in a top-level weak reference, so
 * other code can reach its result dispatcher through getWebReadyWxPayResultDispatcher.
 */
package com.bellarix.lib_common_base.webview

import android.os.Build
import androidx.fragment.app.Fragment
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.UiThreadJsBridgeDispatcher
import com.wellaria.zenverex.uniweb.jsbridge.common.ImageSaveJsBridge
import com.wellaria.zenverex.uniweb.jsbridge.common.OpenAppJsBridge
import com.wellaria.zenverex.uniweb.jsbridge.common.OpenWebViewJsBridge
import com.wellaria.zenverex.uniweb.jsbridge.common.UploadAppOfflineLogSyncJsBridge
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.wellaria.zenverex.uniweb.jsbridge.scanner.ScannerJsBridge
import com.wellaria.zenverex.uniweb.jsbridge.share.ShareJsBridge
import com.wellaria.zenverex.uniweb.jsbridge.shoot.ShootJsBridge
import com.wellaria.zenverex.uniweb.jsbridge.wxpay.IWxAppInfo
import com.wellaria.zenverex.uniweb.jsbridge.wxpay.WxPayJsBridge
import com.wellaria.zenverex.uniweb.jsbridge.wxpay.WxPayJsBridgeFactory
import com.wellaria.zenverex.uniweb.jsbridge.wxpay.WxPayResultDispatcher
import com.wellaria.zenverex.uniweb.module.UniWebModule
import com.wellaria.zenverex.uniweb.module.uniWebModule
import com.bumptech.glide.Glide
import com.tencent.smtt.sdk.WebSettings
import com.sydavex.base.appmock.AppMockManager
import com.sydavex.base.config.getHostWhiteList
import com.sydavex.base.uri.XlUriManager
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.ChannelUtil
import com.sydavex.util.DevicesUtils
import com.sydavex.util.EnvUtil
import com.sydavex.util.MD5
import com.sydavex.util.UrlUtil
import com.sydavex.util.XLUtils
import com.sydavex.util.AppManager
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.module.ProviderManager
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.lib_common_base.webview.interceptor.XLUrlLoadInterceptor
import com.bellarix.lib_common_base.webview.jsbridge.CouponJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.GetUserInfoJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.GoBrowserJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.HijackBackJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.JumpPageJSBridge
import com.bellarix.lib_common_base.webview.jsbridge.LocationInfoJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.LogoutJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.NotificationJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.OpenWXMiniprogramJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.OrderJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.PageCloseInterceptJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.PayServiceJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.RevertPrivacyDialogJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.WebInfoJsBridge
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.NetworkUtils
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject
import timber.log.Timber
import java.lang.ref.WeakReference

/**
 * The cookies block registers one identical cookie list under each of these domains.
 */
private val WEB_COOKIE_DOMAINS = listOf(
    ".bellarix.com", ".zenverex.cn", ".xlcx.cn",
    ".xiaolago.com"
)

/**
 * Returns false for a null or empty URL. When the host whitelist switch is on, only http URLs
 * count; when it is off, any non-empty URL counts.
 */
private fun isExecutorAction(url: String?): Boolean {
    if (url.isNullOrEmpty()) {
        return false
    }
    return if (getHostWhiteList().switch) {
        UrlUtil.isHttpUrl(url)
    } else {
        true
    }
}

/**
 * Builds a new map on each call, so account, location and city values are read fresh every time.
 * It is used both as request headers and, one entry per cookie, as cookies. The phone hash and
 * user id fall back to empty strings when nothing is stored.
 */
internal fun createWebHeaders(): Map<String, String> = hashMapOf(
    "x-hll-version" to AppUtils.getAppVersionName(),
    "x-hll-revision" to "" + AppUtils.getAppVersionCode(),
    "x-hll-while-tag" to "",
    "x-hll-device-id" to DevicesUtils.getDeviceId(XLUtils.getContext()),
    "x-hll-os" to "android",
    "x-hll-brand" to Build.BRAND,
    "x-hll-device-type" to Build.MODEL,
    "x-hll-os-version" to Build.VERSION.SDK_INT.toString(),
    "x-hll-phone-md5" to XLAccountManager.getInstance().lastUsedPhone.let { phone ->
        if (phone != null) MD5.md5(phone.toByteArray()) else ""
    },
    "x-hll-user-id" to (XLAccountManager.getInstance().loadUserInfo()?.userFid ?: ""),
    "x-hll-loc" to getCurrentLngLat84(),
    "x-hll-city-id" to getCityId(),
    "x-hll-appid" to AppUtils.getAppPackageName()
)

/**
 * Writes the pair in reverse order, so a pair (a, b) becomes "b,a"; returns an empty string when
 * the provider has no value.
 */
private fun getCurrentLngLat84(): String {
    val lngLat = ProviderManager.third.getLatLng()
    if (lngLat != null) {
        return "${lngLat.second},${lngLat.first}"
    }
    return ""
}

private fun getCityId(): String {
    // Gives an empty string when no city has been selected.
    return LocalCommonRepository.getLastSelectedCity()?.let { it.cityId.toString() } ?: ""
}

val commonWebModule: UniWebModule = uniWebModule {
    // appInfo reads the device id from the context of the current webViewOwner.
    appInfo {
        hashMapOf(
            "app_type" to "xluapp",
            "webkit_version" to "uniweb-2.2.5-rc12",
            "device_id" to DevicesUtils.getDeviceId(webViewOwner.context),
            "token" to XLAccountManager.getInstance().optToken()
        )
    }
    webSettings { url, settings ->
        settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            // When online, the cache is bypassed; offline, cached pages are used before the
            // network.
            cacheMode = if (NetworkUtils.isConnected()) WebSettings.LOAD_NO_CACHE else WebSettings.LOAD_CACHE_ELSE_NETWORK
            if (UrlUtil.isHttpUrl(url)) {
                val context = webViewOwner.context
                val channel = ChannelUtil.getChannel(context) ?: "zenverex"
                val deviceId = DevicesUtils.getDeviceId(context) ?: ""
                val token = XLAccountManager.getInstance().optToken()
                val userFid = XLAccountManager.getInstance().loadUserInfo()?.userFid ?: ""
                // Appends to the existing user agent rather than replacing it, as comma-separated
                // fields: version code, "android", channel (default "zenverex"), version name,
                // model, device id (default empty), token, user fid and package name.
                userAgentString = "$userAgentString /zenverex(" +
                        "${AppManager.getInstance(context.applicationContext).getVersionCode()}," +
                        "android," +
                        "$channel," +
                        "${AppManager.getInstance(context.applicationContext).getVersionName()}," +
                        "${Build.MODEL}," +
                        "$deviceId,$token,$userFid," +
                        "${AppManager.getInstance(context.applicationContext).getPackageName()})"

            } else {
                userAgentString = UrlUtil.appendUserAgentSuffix(userAgentString, webViewOwner.context)
            }
        }
    }
    // Both branches copy the incoming headers into a new mutable map. On http URLs, putAll lets
    // the generated headers replace any existing header with the same name. Other URLs only have
    // the Referer header removed, in both spellings.
    headers { url, headers ->
        if (UrlUtil.isHttpUrl(url)) {
            headers.toMutableMap().apply {
                putAll(createWebHeaders())
            }
        } else {
            headers.toMutableMap().apply {
                remove("Referer")
                remove("referer")
            }
        }
    }
    cookies {
        // 以uniweb限制的策略来说，如果是hybrid就基于比较严格限制去注入自定义header或者cookie，其它的就尽量不要进行自定义header或者cookie
        if (UrlUtil.isHttpUrl(webViewOwner.webViewUrl)) {
            // Each header becomes a "key=value" cookie: 13 in all, or 14 when EnvUtil.isRelease2()
            // is false.
            hashMapOf<String, List<String>>().apply {
                val headerInfos = createWebHeaders()
                val cookies = mutableListOf<String>()
                headerInfos.forEach {
                    cookies.add("${it.key}=${it.value}")
                }
                if (!EnvUtil.isRelease2()) {
                    cookies.add("x-hll-gray-version=${AppMockManager.getVersionFromMMKV()}")
                }
                WEB_COOKIE_DOMAINS.forEach {
                    put(it, cookies)
                }
            }
        } else {
            emptyMap<String, List<String>>()
        }
    }
    jsBridgeDispatcher {
        object : UiThreadJsBridgeDispatcher() {
            // 如果是可执行网址就用 Jsb 拦截，否则走原生
            override fun dispatchWebCallOnUiThread(string: String): Boolean {
                return try {
                    // The result is the negation of isExecutorAction on the current page URL. With
                    // the whitelist switch on, an http page gives false and any other URL gives
                    // true.
                    !isExecutorAction(webViewOwner.webViewUrl)
                } catch (e: Exception) {
                    // An exception while checking is logged and gives false.
                    Timber.tag("uniweb").e(e)
                    // 异常就交给下游处理吧
                    false
                }
            }
        }
    }
    // Builds a new list each time it runs. OpenWebView routes to the web view page with the url
    // and title, and OpenApp passes the path to XlUriManager.
    jsBridgeHandlerFactories {
        mutableListOf<JsBridgeHandlerFactory<WebViewOwner>>(
            OpenWebViewJsBridge.factory { owner, url, title ->
                XlRouterProxy.newInstance("sydavex://webview/home")
                    .put("url", url)
                    .put("title", title)
                    .navigation(owner.context)
            },
            OpenAppJsBridge.factory { owner, intentPath ->
                XlUriManager.openUriFromLink(owner.context, intentPath)
            },
            ImageSaveJsBridge.factory("/bellarix"),
            GoBrowserJsBridge.factory(),
            JumpPageJSBridge.factory(),
            LogoutJsBridge.factory(),
            OrderJsBridge.factory(),
            CouponJsBridge.factory(),
            // 微信 appid 与商户号读取自 manifest 的 meta-data
            WxPayJsBridge.factory(
                object : IWxAppInfo {
                    // These are getters, so the meta-data is read again on every access, from the
                    // context of the current owner.
                    override val appId: String
                        get() = com.wellaria.zenverex.sharesdk.utils.AppUtils.getMetaData(webViewOwner.context, "WECHAT_APP_ID")

                    override val mchId: String
                        get() = com.wellaria.zenverex.sharesdk.utils.AppUtils.getMetaData(webViewOwner.context, "WECHAT_MCHID")
                }
            ).also {
                // 弱引用保存，供取得支付结果的 dispatcher
                readyWxPayJsBridgeFactory = WeakReference(it);
            },
            PayServiceJsBridge.factory(),
            RevertPrivacyDialogJsBridge.factory(),
            GetUserInfoJsBridge(),
            LocationInfoJsBridge.factory(),
            WebInfoJsBridge.factory(),
            NotificationJsBridge.factory(),
            HijackBackJsBridge.factory(),
            OpenWXMiniprogramJsBridge.factory(),
            PageCloseInterceptJsBridge.factory(),
            // 分享（微信、QQ、QQ空间、短信…）经分享 SDK；分享图由 Glide 取
            ShareJsBridge.factory { owner, url -> Glide.with(owner.context).asBitmap().load(url).submit().get() },
            ScannerJsBridge.factory(),
            ShootJsBridge.factory(),
        )
    }

    syncJsBridgeHandlerFactory {

        object : UploadAppOfflineLogSyncJsBridge() {
            override fun handler(
                owner: WebViewOwner,
                action: String,
                data: JSONObject,
                result: (String) -> Unit
            ): Boolean {
                //上传用户日志
                result.invoke(XLSensors.logger().uploadOfflineLog())
                // Always returns true, after passing the value returned by the offline log upload
                // to result.
                return true
            }
        }
    }

    // 沿父 Fragment 向上查找宿主 CommonWebViewV2Activity，找不到时取 Fragment 所在的 Activity
    val fragment = targetComponent
    var component: Any? = fragment
    // Climbs the parentFragment chain and stops at a CommonWebViewV2Activity or at null.
    while (component != null && component !is CommonWebViewV2Activity) {
        component = (component as Fragment).parentFragment
    }
    if (component == null) {
        // Falls back to the fragment's activity; this stays null if that activity is a different
        // type.
        component = fragment.activity as? CommonWebViewV2Activity
    }
    val activity = component as CommonWebViewV2Activity?
    var param: HashMap<String, String>? = null
    if (activity != null) {
        param = HashMap()
        // Only a host CommonWebViewV2Activity gives a param map; without one, param stays null and
        // the interceptor gets an empty map.
        val launchBundle = activity.intent?.getSerializableExtra("param")
        if (launchBundle != null) {

            try {
                (launchBundle as Map<String, Any?>).entries.forEach {
                    // Values are converted with toString, so a null value is stored as the string
                    // "null".
                    param[it.key] = it.value.toString()
                }
            } catch (e: Exception) {
                // If the cast fails, the exception is logged and the entries copied so far are
                // kept.
                Timber.tag("uniweb").e(e)
            }
        }
    }
    // The interceptor receives the current owner and the launch parameters as strings.
    addUrlLoadInterceptor(XLUrlLoadInterceptor(webViewOwner, param ?: emptyMap()))

}

/**
 * Held weakly so it does not keep the factory alive; once the factory is collected, get() returns
 * null.
 */
internal var readyWxPayJsBridgeFactory: WeakReference<WxPayJsBridgeFactory>? = null;

/**
 * 可以从此处取得支付结果的 dispatcher
 */
fun getWebReadyWxPayResultDispatcher(): WxPayResultDispatcher? {
    // Returns null when no factory has been stored, when it has been collected, or when it has no
    // ready dispatcher.
    return readyWxPayJsBridgeFactory?.get()?.readyWxPayResultDispatcher
}
