package com.sydavex.http.interceptors

import gnet.android.Interceptor
import gnet.android.RawResponse
import gnet.android.http.HttpUrl
import java.util.concurrent.ConcurrentHashMap

/**
 * Sends each request to the host named by its "Domain-Name" header through the host table; a
 * request without the header goes to the host of defaultKey. The header is dropped before sending.
 * A key with no host leaves the request as it is.
 */
class UrlReplaceInterceptor(private val defaultKey: String) : Interceptor {

    private val hosts = ConcurrentHashMap<String, String>()

    private val parser = DomainParser()

    fun put(key: String, url: String) {
        hosts[key] = url
    }

    override fun intercept(chain: Interceptor.Chain): RawResponse {
        val request = chain.request()
        val domainName = request.header(DOMAIN_NAME)
        val key = if (domainName.isNullOrBlank()) defaultKey else domainName.trim()
        val builder = request.newBuilder()
        if (domainName != null) {
            builder.removeHeader(DOMAIN_NAME)
        }
        val host = hosts[key]?.let { HttpUrl.parse(it) }
        if (host != null) {
            parser.parseUrl(host, request.url)?.let { builder.setUrl(it) }
        }
        return chain.proceed(builder.build())
    }

    companion object {
        const val DOMAIN_NAME = "Domain-Name"
    }
}
