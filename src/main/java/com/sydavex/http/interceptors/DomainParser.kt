/*
 * Rewrites a request URL onto another base. Scheme, host and port come from the new URL, and its
 * path segments are placed before the old URL's segments, while the old query is kept. Built paths
 * are cached in a 100-entry LRU cache keyed by both paths.
 */
package com.sydavex.http.interceptors

import android.util.LruCache
import com.sydavex.util.isObjectEmpty
import gnet.android.http.HttpUrl

class DomainParser {

    private val cache by lazy {
        LruCache<String, String>(100)
    }

    fun parseUrl(url: HttpUrl?, old: HttpUrl?): HttpUrl? {
        // With no new URL the old one is kept; with no old URL the result is null.
        if (url == null) {
            return old
        }
        if (old == null) {
            return null
        }

        val builder = old?.newBuilder()
        // For new path "/api" and old path "/user/info", the key and the built path are both
        // "/api/user/info"; a cache hit skips the rebuild.
        if (cache[getKey(url, old)].isObjectEmpty()) {
            // Drop the old path, then rebuild it from the new segments followed by the old ones
            for (index in 0..old!!.pathSize()) {
                builder?.removePathSegment(0)
            }

            mutableListOf<String>().apply {
                addAll(url.encodedPathSegments())
                addAll(old.encodedPathSegments())
            }.forEach { pathSegment ->
                builder?.addEncodedPathSegment(pathSegment)
            }
        } else {
            builder?.encodedPath(cache[getKey(url, old)])
        }
        val newUrl = builder?.run {
            scheme(url.scheme())
            host(url.host())
            port(url.port())

            build()
        }

        if (cache[getKey(url, old)].isObjectEmpty()) {
            cache.put(getKey(url, old), newUrl?.encodedPath())
        }

        return newUrl

    }

    private fun getKey(url: HttpUrl?, old: HttpUrl?) = "${url?.encodedPath()}${old?.encodedPath()}"
}
