/*
 * Holds one lazily built GNetClient with a 15-second call timeout and runs raw requests through
 * it. newCall gets or builds the client, adds Foundation's common headers and returns the call.
 * syncRequest wraps newCall, runs the call at once and routes any exception to a callback. If
 * building fails, the client stays null and is built again on the next request.
 */
package com.ellenia.wp.argus.common

import android.util.Log
import com.ellenia.wp.foundation.Foundation
import gnet.android.GNetClient
import gnet.android.GNetRawCall
import gnet.android.RawRequest
import gnet.android.RawResponse
import java.util.concurrent.TimeUnit

/**
 * 供 Argus 内部使用的精简版 GNetClient
 */
object ArgusGNetClient {

    @Volatile
    private var client: GNetClient? = null

    private fun createClientSafely(): GNetClient? {
        return try {
            GNetClient.Builder()
                .callTimeout(15L, TimeUnit.SECONDS)
                .build()
        } catch (e: Exception) {
            Log.e("ArgusGNetClient", "Build GNet client failed", e)
            null
        }
    }

    fun maybeReuseClient(): GNetClient? {
        // Double-checked locking: the volatile read skips the lock once a client exists, and the
        // second check inside stops two threads from building two clients.
        return client ?: synchronized(this) {
            client ?: createClientSafely().also { client = it }
        }
    }

    fun <R> syncRequest(request: RawRequest, responseCallback: (RawResponse) -> R?, exceptionCallback: (Exception) -> Unit): R? {
        try {
            val gNetClient = maybeReuseClient() ?: throw IllegalArgumentException("Build GNet client failed")
            // 同步执行请求，响应在回调结束后关闭
            return newCall(request).execute().use { response -> responseCallback.invoke(response) }
        } catch (e: Exception) {
            // Failures, including a client that could not be built, go to the callback and the
            // method returns null. A null from responseCallback also returns null, so callers
            // can't tell the two apart by the result.
            exceptionCallback.invoke(e)
        }
        return null
    }

    @Throws(IllegalStateException::class)
    fun newCall(request: RawRequest): GNetRawCall {
        val gNetClient = maybeReuseClient() ?: throw IllegalArgumentException("Build GNet client failed")
        return gNetClient.newRawCall(request.addCommonHeaders()) as GNetRawCall
    }

    /**
     * 为请求添加 Foundation 提供的公共请求头，键或值为空的请求头会被跳过
     */
    fun RawRequest.addCommonHeaders(): RawRequest {
        val builder = this.newBuilder()
        // A null header map adds nothing. The shared map is copied under the lock its refresh holds.
        val headers = synchronized(Foundation.getWPFRequest()) {
            Foundation.getWPFRequest().getCommonHeaders()?.filter { it.key.isNotEmpty() && it.value.isNotEmpty() }
        }
        headers?.forEach { (key, value) ->
            builder.addHeader(key, value)
        }
        return builder.build()
    }
}
