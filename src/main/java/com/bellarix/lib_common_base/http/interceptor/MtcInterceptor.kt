/*
 * Adds an xl-test-user: mtc header to requests whose name parameter matches one of five fixed
 * payUrls entries, and forwards every other request unchanged. parseRequest flattens GET query
 * parameters or a POST JSON body into a string map, from which intercept reads only the name key.
 */
package com.bellarix.lib_common_base.http.interceptor

import com.sydavex.util.GsonUtil
import gnet.android.Interceptor
import gnet.android.RawRequest
import gnet.android.RawResponse
import java.nio.charset.Charset
import okio.Buffer
import okio.BufferedSink

class MtcInterceptor : Interceptor {
    /**
     * Matched by exact string equality against the parsed name value, not against the URL path.
     */
    val payUrls = listOf(
        "user.order.prepaying",
        "user.order.post.payment",
        "user.order.serviceFee.payment",
        "addr.destination.change",
        "apply.edit.order.category"
    )

    override fun intercept(chain: Interceptor.Chain): RawResponse {
        val request = chain.request()
        val params = parseRequest(request)
        return if (payUrls.contains(params["name"])) {
            val newRequest = request.newBuilder()
                .addHeader("xl-test-user", "mtc")
                .build()
            chain.proceed(newRequest)
        } else {
            chain.proceed(request)
        }
    }

    /**
     * Returns an empty map for a null request, for methods other than GET and POST, and for POST
     * bodies whose content type lacks application/json; a parse error is printed and the entries
     * gathered so far are returned.
     */
    private fun parseRequest(request: RawRequest?): Map<String, String> {
        val hashMap = HashMap<String, String>()
        if (request == null) return hashMap
        try {
            val url = request.url()
            if (request.method() == "GET") {
                url.queryParameterNames().forEach {
                    // A parameter whose value queryParameter reports as null is stored as an empty
                    // string.
                    hashMap[it] = url.queryParameter(it) ?: ""
                }
            } else if (request.method() == "POST") {
                val newRequest = request.newBuilder().build()
                val body = newRequest.body()
                val contentType = body?.contentType()
                if (body != null && contentType != null && contentType.toString()
                        .contains("application/json")
                ) {
                    // The body is written into an in-memory Buffer and read back as text, using
                    // the content type's charset or UTF-8 when it names none.
                    val sink: BufferedSink = Buffer()
                    body.writeTo(sink)
                    val charset: Charset = contentType.charset(Charset.forName("UTF-8"))
                    val jsonString = sink.buffer().readString(charset!!)
                    val map = GsonUtil.fromJson<Map<*, *>>(
                        jsonString,
                        Map::class.java
                    )
                    if (map != null && map.isNotEmpty()) {
                        map.entries.forEach {
                            val key = it.key?: ""
                            val value = it.value?: ""
                            // Null keys and values become empty strings and other values their
                            // toString, so nested objects arrive as text, not maps.
                            hashMap[key.toString()] = value.toString()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return hashMap
    }
}
