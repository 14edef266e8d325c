package com.wellaria.zenverex.uniweb.interceptor

/**
 * Sees each URL about to load; returning true means it took the load over (it may load through
 * urlLoader, or drop the URL).
 */
interface UrlLoadInterceptor {

    fun intercept(urlLoader: UrlLoader, originalUrl: String, headers: Map<String, String>): Boolean

    interface UrlLoader {
        fun loadUrl(url: String, headers: Map<String, String>)
    }
}
