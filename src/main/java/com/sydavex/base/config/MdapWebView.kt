/*
 * Resolves the WebView configuration stored under the key "webview" and exposes its switches and
 * domain lists through small accessors. getHostWhiteList fills one volatile field lazily, trying
 * the HllConfigUtil value, then the copy saved in XlNewKv, then a default WebViewConfig.
 * updateHostWhiteList replaces both the field and the saved copy only when a new value parses.
 * Every accessor goes through getHostWhiteList and substitutes a default for null fields.
 */
package com.sydavex.base.config

import android.net.Uri
import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import timber.log.Timber

/**
 * 功能：获取 webview 相关配置
 */
const val KEY_WEB_VIEW_CONFIG = "webview"

@Volatile
private var webViewConfig: WebViewConfig? = null
fun getHostWhiteList(): WebViewConfig {
    if (null == webViewConfig) {
        try {
            val value =
                HllConfigUtil.getValue(KEY_WEB_VIEW_CONFIG, String::class.java, "")
            // A value that parses is saved to XlNewKv below, so a later start that gets nothing
            // parseable from HllConfigUtil can still recover it from that copy.
            webViewConfig = GsonUtil.fromJson(value, WebViewConfig::class.java)
            if (null == webViewConfig) {
                webViewConfig =
                    GsonUtil.fromJson(
                        XlNewKv.getStringCommon(KEY_WEB_VIEW_CONFIG),
                        WebViewConfig::class.java
                    )
                if (null == webViewConfig) {
                    webViewConfig = WebViewConfig()
                }
            } else {
                XlNewKv.putCommon(KEY_WEB_VIEW_CONFIG, value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception during lookup or parsing falls back to an all-default config, which
            // keeps the non-null assertion at the return valid.
            webViewConfig = WebViewConfig()
        }
        Timber.d("$webViewConfig")
    }
    return webViewConfig!!
}

/**
 * A blank, non-brace-wrapped or unparseable value leaves the current config and the saved copy
 * untouched.
 */
fun updateHostWhiteList() {
    val newValue = HllConfigUtil.getValue(KEY_WEB_VIEW_CONFIG, String::class.java, "")!!
    if (newValue.isBlank()) {
        return
    }
    if (!newValue.startsWith("{") || !newValue.endsWith("}")) {
        return
    }
    Timber.d("newValue:$newValue")
    val newWebViewConfig: WebViewConfig? = try {
        GsonUtil.fromJson(newValue, WebViewConfig::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    if (null != newWebViewConfig) {
        webViewConfig = newWebViewConfig
        XlNewKv.putCommon(KEY_WEB_VIEW_CONFIG, newValue)
    }
}

fun isForceSysWebView(): Boolean {
    // A null switch means true here; initX5 defaults to false and disableX5SensitiveApi to true.
    return getHostWhiteList().forceSysWebView ?: true
}


fun isInitX5(): Boolean {
    return getHostWhiteList().initX5 ?: false
}

fun disableX5SensitiveApi(): Boolean {
    return getHostWhiteList().disableX5SensitiveApi ?: true
}

fun isCancelSslError(): Boolean {
    return getHostWhiteList().isCancelSslError
}


fun h5TrustWhiteDomainList(): List<String> {
    return getHostWhiteList().h5TrustWhiteDomainList ?: emptyList()
}

fun h5WithoutTokenWhiteList(): List<String> {
    return getHostWhiteList().h5WithoutTokenWhiteList ?: DEFAULT_H5_WITHOUT_TOKEN_WHITE_LIST
}

fun internalDomains(): List<String> {
    // A null or empty configured list falls back to the defaults, so the domain check never
    // iterates an empty list.
    return (getHostWhiteList().internalDomains ?: DEFAULT_INTERNAL_DOMAINS).takeIf { it.isNotEmpty() }
        ?: DEFAULT_INTERNAL_DOMAINS
}

fun isInternalDomain(url: String?): Boolean {
    if (url.isNullOrEmpty()) {
        return false
    }
    if (url.startsWith("file://")) {
        return true
    }
    try {
        val uri = Uri.parse(url)
        val host = uri?.host
        val scheme = uri?.scheme
        if (host == null || scheme == null) {
            return false
        }
        for (item in internalDomains()) {
            // The default entries begin with a dot, so they match by suffix: "m.ride-app.example"
            // ends with ".ride-app.example" and passes if the scheme is https, while the same host
            // over http returns false.
            if (host == item || host.endsWith(item)) {
                if (scheme.equals("https", true)) {
                    return true
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

internal val DEFAULT_INTERNAL_DOMAINS = listOf(
    ".cargo-app.example",
    ".ride-app.example",  //司机，乘客
    ".ride-work.example",  //司机，乘客
    ".ride-service.example",//官网
    ".self-drive.example", //自驾
    ".finance-app.example"//自驾
)

internal val DEFAULT_H5_WITHOUT_TOKEN_WHITE_LIST = listOf(
    "https://driver-h5.ride-service.example/join/register",
    "https://driver-join-v-stg.ride-service.example/register",
    "https://driver-join-v-pre.ride-service.example/register",
)
