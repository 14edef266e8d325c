/*
 * Decides whether an OkHttp request or response body should be collected by comparing its content
 * type, ignoring parameters, against two allow-lists of media types. setUp only adds to the
 * defaults and never removes any.
 */
package com.ellenia.wp.argus.android.utilities

import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.Request
import okhttp3.Response

object FilterNetWorkBody {

    var requestBodyCollector = CopyOnWriteArraySet<String>().also {
        it.add("application/json; charset=utf-8")
        it.add("application/x-www-form-urlencoded; charset=utf-8")
    }

    var responseBodyCollector = CopyOnWriteArraySet<String>().also {
        it.add("application/json")
        it.add("text/html")
    }

    fun setUp(requestBodyTypes: Set<String>, responseBodyTypes: Set<String>) {
        requestBodyCollector.addAll(requestBodyTypes)
        responseBodyCollector.addAll(responseBodyTypes)
    }

    fun isCollectRequestBody(request: Request): Boolean {
        // A missing body or missing content type counts as collectable, so only bodies with a
        // declared but unlisted type are skipped.
        val body = request.body() ?: return true
        val type = body.contentType() ?: return true
        if (requestBodyCollector.isEmpty()) return false
        requestBodyCollector.forEach {
            // Only the part before ";" is compared, so "application/json" matches a body typed
            // "application/json; charset=utf-8".
            if (it.isSameMediaType(type)) {
                return true
            }
        }

        return false
    }

    fun isCollectResponseBody(response: Response): Boolean {
        val body = response.body() ?: return true
        val type = body.contentType() ?: return true
        if (responseBodyCollector.isEmpty()) return false
        responseBodyCollector.forEach {
            if (it.isSameMediaType(type)) {
                return true
            }
        }

        return false
    }
}
