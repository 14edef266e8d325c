package com.sydavex.http.log

import com.sydavex.http.util.HttpUtil
import com.sydavex.util.DevLog
import gnet.android.RawRequest
import gnet.android.http.MediaType

/**
 * Prints each request and response that PrintInterceptor hands it to the dev log, one entry each.
 */
class DefaultFormatPrinter {

    fun printParamsRequest(request: RawRequest, params: String) {
        DevLog.log(TAG, "--> ${request.method()} ${request.url()}\n${HttpUtil.getHeadString(request.immutableHeaders())}\n$params")
    }

    fun printRequest(request: RawRequest) {
        DevLog.log(TAG, "--> ${request.method()} ${request.url()}\n${HttpUtil.getHeadString(request.immutableHeaders())}")
    }

    fun printBodyResponse(
        chainMs: Long, isSuccessful: Boolean, code: Int, headers: String, contentType: MediaType?,
        bodyString: String?, segments: List<String>, message: String?, responseUrl: String
    ) {
        DevLog.log(TAG, "<-- $code $message $responseUrl (${chainMs}ms, success=$isSuccessful) /${segments.joinToString("/")}\n$headers\n$contentType\n$bodyString")
    }

    fun printResponse(
        chainMs: Long, isSuccessful: Boolean, code: Int, headers: String, segments: List<String>,
        message: String?, responseUrl: String
    ) {
        DevLog.log(TAG, "<-- $code $message $responseUrl (${chainMs}ms, success=$isSuccessful) /${segments.joinToString("/")}\n$headers")
    }

    companion object {
        private const val TAG = "HttpLog"
    }
}
