/*
 * Passes each request down the chain and turns an SSLException into the synthetic response from
 * createBusyResponse; every other throwable is rethrown unchanged.
 */
package com.bellarix.lib_common_base.http.interceptor

import java.io.IOException
import javax.net.ssl.SSLException
import okhttp3.Interceptor
import okhttp3.Response

class OKHttpSslInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (t: Throwable) {
            if (t is SSLException) {
                createBusyResponse(chain)
            } else {
                throw t
            }
        }

    }
}
