package com.wellaria.zenverex.uniweb.view

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView
import com.wellaria.zenverex.uniweb.interceptor.UrlLoadInterceptor
import com.wellaria.zenverex.uniweb.interceptor.UrlReplacer

/**
 * Web view whose loads first pass the URL replacer, then the load interceptors in order; the first
 * interceptor returning true takes the load over.
 */
open class UniWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    private var urlReplacer: UrlReplacer? = null
    private val urlLoadInterceptors = mutableListOf<UrlLoadInterceptor>()
    var defaultHeaders: (String) -> Map<String, String> = { emptyMap() }

    private val directLoader = object : UrlLoadInterceptor.UrlLoader {
        override fun loadUrl(url: String, headers: Map<String, String>) {
            super@UniWebView.loadUrl(url, headers)
        }
    }

    fun setUrlReplacer(replacer: UrlReplacer?) {
        urlReplacer = replacer
    }

    fun addUrlLoadInterceptor(interceptor: UrlLoadInterceptor) {
        urlLoadInterceptors.add(interceptor)
    }

    override fun loadUrl(url: String) {
        loadUrl(url, defaultHeaders(url))
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        val headers = additionalHttpHeaders.toMutableMap()
        val target = urlReplacer?.rewriteUrl(url, headers) ?: url
        for (interceptor in urlLoadInterceptors) {
            if (interceptor.intercept(directLoader, target, headers)) return
        }
        super.loadUrl(target, headers)
    }
}
