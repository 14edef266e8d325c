package com.wellaria.zenverex.uniweb.interceptor

/**
 * Rewrites a URL before it is loaded; extraHeaders may be changed in place.
 */
interface UrlReplacer {
    fun rewriteUrl(originalUrl: String?, extraHeaders: MutableMap<String, String>?): String?
}
