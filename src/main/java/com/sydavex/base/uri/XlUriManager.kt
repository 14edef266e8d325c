/*
 * Routes an incoming link string to an in-app screen, a web view, a WeChat applet or the debug
 * tool. openUri may first percent-decode the link, then tests it against a fixed sequence of
 * checks where the first match wins. Plain http(s) links and the tiny webview prefix open the web
 * view only after isUrlTrusted checks the target against the configured host whitelist. The tiny
 * page prefixes map to fixed router paths, and every one except the home page runs through
 * runWhenLoggedIn. openUriFromLink unwraps a "link" query parameter before handing over, and the
 * object keeps no state of its own.
 */
package com.sydavex.base.uri

import android.content.Context
import android.net.Uri
import com.therouter.TheRouter
import com.sydavex.base.config.gotoCouponWeb
import com.sydavex.base.config.gotoFeedbackWeb
import com.sydavex.base.config.getHostWhiteList
import com.sydavex.base.config.uriEncodeEnabled
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.delegate.getDebugProvider
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.OrderFromManager
import com.sydavex.base.util.WxShareUtils
import com.sydavex.util.DevLog
import com.sydavex.util.XLUtils
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.module.route.OrderWaitingNavigator
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.sensors.core.XLSensors
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

object XlUriManager {

/**
 * Branches use prefix tests, so their order decides the route. Context may be null: the web
 * branches fall back to XLUtils.getContext(), home, order list and settings pass it as it is, and
 * coupon and feedback do nothing without it.
 */
fun openUri(uri: String?, context: Context? = null, title: String? = "", wxLinkId: String = "") {

    val decodeUri = if (uriEncodeEnabled()) {
        Uri.decode(uri)
    } else {
        uri
    }

    XLSensors.logger().printer().d("XlUriManager", "uri = $uri , decodeUri = $decodeUri, title = $title, wxLinkId = $wxLinkId")

    // Null or blank input stops here, after the log line above.
    if (decodeUri.isNullOrBlank()) {
        return
    }

    if(isHttpUrl(decodeUri)){
        DevLog.log("XlUriManager", "isHttpUrl")
        var decodeUrl = decodeUri.replace("xluri-u://melvavex.com/tiny/index?path=/pages/webview/index&url=", "")
        decodeUrl = try {
            URLDecoder.decode(decodeUrl, "UTF-8")
        } catch (e: IllegalArgumentException) {
            // A bare "%" left by the first decode: the link is kept as it is.
            decodeUrl
        }
        // Plain http links always end here unopened, because matchesHostWhitelist accepts only the
        // https scheme.
        if (isUrlTrusted(decodeUrl)) {
            DevLog.log("XlUriManager", "openUriToWeb:<内部域名+https>,$decodeUrl")
            XlRouterProxy.newInstance("sydavex://webview/home").put("title",title).put("url",decodeUrl).navigation(context?:XLUtils.getContext())
        } else {
            //非法url
            DevLog.log("XlUriManager","非法url,$decodeUrl")
        }
    }else if (decodeUri.startsWith("xluri-u://melvavex.com/tiny/index?path=/pages/webview/index&url=")) {
        DevLog.log("XlUriManager", "startsWith(WEB_INDEX)")
        // The remainder after the prefix may still be percent-encoded. openWebUrl and isSafeWebUrl
        // decode it themselves.
        openWebUrl(decodeUri.replace("xluri-u://melvavex.com/tiny/index?path=/pages/webview/index&url=", ""), title, context)
    } else if (decodeUri.startsWith("xluri-u://melvavex.com/tiny/index?path=/pages/index/index")) { //首页
        val router = XlRouterProxy.newInstance("sydavex://home/main")
        // Only integer values of new_main_tab and orderType are forwarded. Any other query
        // parameter is dropped.
        val map = parseRouteParams(decodeUri)
        for ((key, value) in map.entries) {
            router.put(key, value)
        }
        router.navigation(context)
    } else if (decodeUri.startsWith("xluri-u://melvavex.com/tiny/index?path=/pages/order-list/index")) {
        DevLog.log("XlUriManager", "订单列表，行程记录：uri=$decodeUri, title=$title")
        // If the user is not logged in, this lambda is passed to XLUserManager.goToLogin instead
        // of being run now.
        runWhenLoggedIn {
            XlRouterProxy.newInstance("sydavex://order/list").navigation(context)
        }
    } else if (decodeUri.startsWith("xluri-u://melvavex.com/tiny/index?path=/pages/setup/index")) { //设置页码
        DevLog.log("XlUriManager", "设置页码：uri=$decodeUri, title=$title")
        runWhenLoggedIn {
            XlRouterProxy.newInstance("sydavex://setting/home").navigation(context)
        }
    } else if (decodeUri.startsWith("xluri-u://melvavex.com/tiny/index?path=/pages/coupon/exchange/index")) { //跳转优惠券h5
        DevLog.log("XlUriManager", "startsWith(COUPON)")
        runWhenLoggedIn {
            context?.let { gotoCouponWeb(it) }
        }
    } else if (decodeUri.startsWith("xluri-u://melvavex.com/tiny/index?path=/pages/feedback/index")) { //用户反馈
        DevLog.log("XlUriManager", "用户反馈：uri=$decodeUri, title=$title")
        runWhenLoggedIn {
            context?.let { gotoFeedbackWeb(it) }
        }
    } else if (decodeUri.startsWith("xluri-u://melvavex.com/tiny/index?path=/pages/orders/index")) { //订单详情
        DevLog.log("XlUriManager", "订单详情：uri=$decodeUri, title=$title")
        runWhenLoggedIn {
            // A missing or empty order_id means nothing happens. When ep_id is present, the detail
            // page opens directly as an enterprise order and the cache is not consulted.
            val orderId: String? = Uri.parse(decodeUri).getQueryParameter("order_id")
            val epId: String? = Uri.parse(decodeUri).getQueryParameter("ep_id")
            if (orderId != null && orderId.isNotEmpty()) {
                if (!epId.isNullOrEmpty()) {
                    XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", orderId)
                        .put("needFeeDetail", 1)
                        .put("isEpOrder", true)
                        .put("epId", epId)
                        .navigation()
                } else {
                    // The cached order info arrives through a callback and may be null, so every
                    // field is read null-safely. The waiting-page check decides between the
                    // ride-share waiting page and order detail.
                    OrderFromManager.getOrderBaseInfoByCache(orderId) { model ->
                        if (
                            OrderWaitingNavigator.shouldNavigateToRideShareWaiting(
                                orderStatus = model?.orderStatus,
                                isMultiCategory = model?.isMultiCategory,
                                waitingPickUpPageStyleType = model?.waitingPickUpPageStyleType,
                                isRideShareOrder = OrderFrom.isRideShareOrder(
                                    OrderFrom.fromType(
                                        model?.orderFrom
                                    )
                                )
                            )
                        ) {
                            // pageFrom is the enum ordinal, so reordering RideShareWaitingPageFrom
                            // changes the number sent. isDowngrade is true when the page style
                            // type is null or empty.
                            OrderWaitingNavigator.navigateToRideShareWaiting(
                                orderUuid = orderId,
                                pageFrom = RideShareWaitingPageFrom.SEND_LINK.ordinal,
                                requestBasicNo = model?.requestBasicNo,
                                isDowngrade = model?.waitingPickUpPageStyleType.isNullOrEmpty()
                            )
                        } else {
                            // isEpOrder comes from OrderFrom.parseType of the same orderFrom value
                            // that fromType read above. epId falls back to "" when the model has
                            // none.
                            XlRouterProxy.newInstance("sydavex://order/orderDetail")
                                .put("orderUuid", orderId)
                                .put("needFeeDetail", 1)
                                .put("requestBasicNo", model?.requestBasicNo)
                                .put("orderStatus", model?.orderStatus)
                                .put(
                                    "isEpOrder",
                                    OrderFrom.isEPOrder(
                                        OrderFrom.parseType(
                                            model?.orderFrom
                                        )
                                    )
                                )
                                .put(
                                    "isMultiCategory", model?.isMultiCategory
                                )
                                .put(
                                    "downgrade",
                                    model?.waitingPickUpPageStyleType.isNullOrEmpty() || false
                                )
                                .put(
                                    "epId", model?.epId ?: ""
                                )
                                .navigation()
                        }

                    }
                }
            }
        }
    } else if (decodeUri.startsWith("xluri-u://melvavex.com/tiny/index?path=/pages/inbox/detail&inboxid=")) {
        DevLog.log("XlUriManager", "收件箱详情(服务通知消息详情)：uri=$decodeUri, title=$title")
        runWhenLoggedIn {
            // The inbox page opens only for a non-empty inboxid.
            val inboxId = Uri.parse(decodeUri).getQueryParameter("inboxid")
            inboxId?.takeUnless(String::isEmpty)?.let {
                XlRouterProxy.newInstance("sydavex://im/serviceNoticeDetail")
                    .put("inbox_id", it)
                    .navigation()
            }
        }
    } else if (decodeUri.startsWith("xluri-u://melvavex.com/tiny/index?path=/pages/enterprise/index")) { //企业用车
        DevLog.log("XlUriManager", "企业用车：uri=$decodeUri, title=$title")
        runWhenLoggedIn {
            val epId = Uri.parse(decodeUri).getQueryParameter("ep_id")
            // epId may be null here and is passed to the route as it is.
            XlRouterProxy.newInstance("sydavex://order/companyOrderHome").put("epId", epId).navigation()
        }
    } else if (decodeUri.startsWith("xluri-u://melvavex.com/any?url=")) {
        // When getDebugProvider returns null, this link does nothing.
        getDebugProvider()?.showDebugMessage(context ?: XLUtils.getContext(), decodeUri)
    } else if(decodeUri.startsWith("xluri-u://melvavex.com/tiny/index?path=/pages/wallet/index")) {
        DevLog.log("XlUriManager", "跳转我的钱包：uri=$decodeUri, title=$title")

        runWhenLoggedIn {
            // This route goes through TheRouter.build directly rather than XlRouterProxy.
            TheRouter.build("sydavex://order/myWallet").navigation()
        }
    } else if (wxLinkId.isNotEmpty()) {
        // wxLinkId is consulted only after every prefix test fails, so a recognised tiny link
        // carrying a link id still opens its own page.
        WxShareUtils.openWxApplet(context ?: XLUtils.getContext(), decodeUri, wxLinkId)
    } else {
        // As a last resort, the decoded string itself is used as a TheRouter path.
        TheRouter.build(decodeUri).navigation()
    }
}

/**
 * Runs callback at once for a logged-in account. Otherwise it hands callback to the login flow as
 * doFun.
 */
fun runWhenLoggedIn(callback: () -> Unit) {
    if (XLAccountManager.getInstance().isLoggedIn) {
        callback.invoke()
    } else {
        XLUserManager.goToLogin(doFun = callback)
    }
}

/**
 * Any exception from decoding or checking is caught and printed, and no page opens.
 */
private fun openWebUrl(uri: String, title: String?, context: Context?) {
    try {
        if (isSafeWebUrl(uri)) {
            // The URL is decoded once more before being passed to the web view as its "url" extra.
            val decodeUrl = URLDecoder.decode(uri.replace("xluri-u://melvavex.com/tiny/index?path=/pages/webview/index&url=", ""), "UTF-8")
            DevLog.log("XlUriManager","openUriToWeb:<内部域名+https>,$decodeUrl")
            XlRouterProxy.newInstance("sydavex://webview/home").put("title", title).put("url", decodeUrl).navigation(context?:XLUtils.getContext())
        } else {
            //非法url
            DevLog.log("XlUriManager","非法url,$uri")
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@Throws(UnsupportedEncodingException::class)
private fun isSafeWebUrl(uri: String?): Boolean {
    uri.takeIf { !it.isNullOrEmpty() }?.let { decodeUrl ->
        val url = URLDecoder.decode(decodeUrl, "UTF-8")
        return url?.takeIf { it.contains("https://") }?.let {
            var uri = it
            uri = uri.replace("xluri-u://melvavex.com/tiny/index?path=/pages/webview/index&url=", "")
            isUrlTrusted(uri)
        } ?: false
    }
    return false
}

fun isHttpUrl(uri: String?): Boolean {
    return uri != null && (uri.startsWith("http://") || uri.startsWith("https://"))
}

fun openUriFromLink(ctx : Context, link: String?) {
    if (!link.isNullOrEmpty()) {
        val jsUri = Uri.parse(link)
        val uri = jsUri?.getQueryParameter("link")
        if (!uri.isNullOrEmpty()) {
            openUri(
                uri = uri, context = ctx
            )
        } else {
            openUri(
                uri = link, context = ctx
            )
        }
    }
}

/**
 * A null whitelist rejects everything, and any exception during parsing counts as untrusted.
 */
private fun isUrlTrusted(uri: String): Boolean {
    val whiteList = getHostWhiteList().whiteList ?: return false

    return try {
        val parsedUri = Uri.parse(uri)
        if (parsedUri.scheme == null || parsedUri.host == null) {
            XLSensors.logger().printer().w("XlUriManager", "无效 URI 格式：scheme=${parsedUri.scheme}, host=${parsedUri.host}")
            return false
        }

        // 取最后一个 '?' 之后的部分
        val queryIndex = uri.lastIndexOf('?')
        // A trailing '?' yields null, so the inner check is skipped.
        val intendedUrl = if (queryIndex != -1 && queryIndex < uri.length - 1) {
            uri.substring(queryIndex + 1)
        } else {
            null // 无有效主体内容
        }

        // 如果 intendedUrl 是带 scheme 和 host 的 URI，验证其主机名
        if (!intendedUrl.isNullOrEmpty()) {
            val intendedUri = Uri.parse(intendedUrl)
            if (intendedUri.scheme != null && intendedUri.host != null) {
                if (!matchesHostWhitelist(intendedUri, whiteList)) {
                    return false
                }
            }
        }

        // 检查主机名是否在白名单中
        matchesHostWhitelist(parsedUri, whiteList)

    } catch (e: Exception) {
        e.printStackTrace()
        XLSensors.logger().printer().e("XlUriManager", "校验异常:${e.message} url: $uri")
        false
    }
}

/**
 * 验证 URI 的主机名是否在白名单中
 */
private fun matchesHostWhitelist(uri: Uri, whiteList: List<String>): Boolean {
    // A host matches an entry exactly or as a dotted suffix. Entry "b.com" accepts "b.com" and
    // "x.b.com" but not "evilb.com". Entry ".b.com" accepts "x.b.com" but not "b.com" itself.
    val host = uri.host
    val scheme = uri.scheme ?: return false

    // The scheme must equal "https" exactly. A null host fails before the list is searched.
    return scheme == "https" &&
            host != null &&
            whiteList.any { allowedHost ->
                host == allowedHost || host.endsWith(if (allowedHost.startsWith(".")) allowedHost else ".$allowedHost")
            }
}

private fun parseRouteParams(uri: String?): MutableMap<String, Int> {
    // LinkedHashMap keeps insertion order, so new_main_tab is put before orderType when both are
    // present.
    val params: MutableMap<String, Int> = LinkedHashMap()
    try {
        val parsedUri = Uri.parse(uri)

        val mainTabGuide = parsedUri?.getQueryParameter("new_main_tab")
        // Non-numeric or out-of-range values give null from toIntOrNull and are simply left out.
        val newMainTabGuide = mainTabGuide?.toIntOrNull()
        if (newMainTabGuide != null) {
            params["new_main_tab"] = newMainTabGuide
        }

        // 处理数值型参数
        val orderTypeStr = parsedUri?.getQueryParameter("orderType")
        val orderType = orderTypeStr?.toIntOrNull()
        if (orderType != null) {
            params["orderType"] = orderType
        }
    } catch (e: Exception) {
        // A parse failure is only logged, and whatever was collected so far, possibly an empty
        // map, is returned.
        XLSensors.logger().printer().d("XlUriManager", "err: " + e.message)
    }

    return params
}
}
