/*
 * Hands each response body to the IReporter registered under the API name taken from a request
 * header, along with the parameters from a second header. The body is then rebuilt so that later
 * readers can still read it.
 */
package com.sydavex.http.interceptors

import com.sydavex.util.DevLog
import gnet.android.Interceptor
import gnet.android.RawRequest
import gnet.android.RawResponse
import gnet.android.http.ResponseBody
import java.io.IOException

class SensorAnalyseInterceptor(private val iReporters: Map<String, IReporter>?) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): RawResponse {
        val request: RawRequest = chain.request()

        val response = chain.proceed(request)
        val responseBody = response.body()

        val builder = if (responseBody != null) {
            val apiName = request.header("SA_ANALYSE_APINAME") ?: ""
            DevLog.log("SAInterceptor>>", "apiName:$apiName")
            val params = request.header("SA_ANALYSE_PARAMS") ?: ""
            DevLog.log("SAInterceptor>>", "params:$params")
            // A null reporter map, or no entry for the name, skips the report, but the body is
            // still read and rebuilt.
            val reporter = iReporters?.get(apiName)
            // The body can only be read once, so it is rebuilt from the read string
            val bodyString = responseBody.string()
            reporter?.report(bodyString, params)
            response.newBuilder().setBody(ResponseBody.create(responseBody.contentType(), bodyString))
                ?: response.newBuilder()
        } else {
            response.newBuilder()
        }

        // Headers with these two names are removed from the response, not from the request that
        // was already sent.
        return builder
            .removeHeader("SA_ANALYSE_APINAME")
            .removeHeader("SA_ANALYSE_PARAMS")
            .build()
    }
}
