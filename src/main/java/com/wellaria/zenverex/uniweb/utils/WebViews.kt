/*
 * Wraps the X5 SDK to clear WebView caches and to write cookies into its cookie manager. The
 * cookies are then persisted with flush on Lollipop and later, and with CookieSyncManager.sync on
 * earlier versions.
 */
package com.wellaria.zenverex.uniweb.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebView

/**
 * Passes true, so the X5 cache is cleared as well.
 */
fun WebView.clearWebViewCache() {
    context.clearAllWebViewCache(true)
}

fun Context.clearAllWebViewCache(clearAllX5Cache: Boolean) {
    QbSdk.clearAllWebViewCache(this, clearAllX5Cache)
}

fun Context.syncCookies(cookies: Map<String, List<String>>) {
    if (cookies.isEmpty()) return
    // Creating the instance here gives the CookieSyncManager.getInstance call at the end an
    // instance to return.
    CookieSyncManager.createInstance(this)
    val cookieManager = CookieManager.getInstance()
    cookieManager.setAcceptCookie(true)
    cookies.forEach {
        // Entries with an empty URL key or an empty list are skipped. Empty strings inside a list
        // are skipped too.
        if (!TextUtils.isEmpty(it.key) && it.value.isNotEmpty()) {
            val url = it.key
            val cs = it.value
            cs.forEach {
                if (!TextUtils.isEmpty(it))
                    // For example, key "example.com" with value "a=1" is written as
                    // "a=1;Domain=example.com;Path=/".
                    cookieManager.setCookie(url, "$it;Domain=$url;Path=/")
            }
        }
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        cookieManager.flush()
    } else {
        CookieSyncManager.getInstance().sync()
    }
}
