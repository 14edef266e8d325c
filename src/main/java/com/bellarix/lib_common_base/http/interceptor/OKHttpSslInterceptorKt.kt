/*
 * Builds a response without any network call: status 200 over HTTP/1.1, tied to the chain's
 * request, with JSON ret -1 and a fixed busy message in both msg and status text.
 */
package com.bellarix.lib_common_base.http.interceptor

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

fun createBusyResponse(chain: Interceptor.Chain): Response {
    val json = JSONObject().apply {
        put("ret", -1)
        put("msg", "系统繁忙")
    }
    return Response.Builder()
        .code(200)
        .protocol(Protocol.HTTP_1_1)
        .message("系统繁忙")
        .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
        .request(chain.request())
        .build()

}
