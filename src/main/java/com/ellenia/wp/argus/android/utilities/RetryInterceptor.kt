/*
 * OkHttp interceptor that re-sends the same request until a response succeeds or maxRetry extra
 * attempts are used up. With maxRetry = 2, the request is tried at most three times.
 */
package com.ellenia.wp.argus.android.utilities

import okhttp3.Interceptor
import okhttp3.Response

@Deprecated("Unused")
private class RetryInterceptor @JvmOverloads constructor(var maxRetry: Int = 0) : Interceptor {
    private var retryNum = 0

    @Synchronized
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        while (!response.isSuccessful && retryNum < maxRetry) {
            retryNum++
            response = chain.proceed(request)
        }
        // The count is shared by the instance, so it is reset here so the next call starts from
        // zero.
        retryNum = 0
        return response
    }
}
