/*
 * Looks up the Retrofit service method behind a request and reads the OkConfig annotation on it.
 * In every branch the request is then passed on down the chain unchanged.
 */
package com.sydavex.http.interceptors

import com.sydavex.http.vo.OkConfig
import gnet.android.Interceptor
import gnet.android.RawRequest
import gnet.android.RawResponse
import gnet.android.retrofit2.Invocation
import java.io.IOException
import java.lang.reflect.Method

class OkConfigInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): RawResponse {
        val originRequest = chain.request()
        val method = findMethod(originRequest)

        if (method == null) {
            return chain.proceed(originRequest)
        } else {
            val okConfig = getOkConfig(method)

            if (okConfig == null) {
                return chain.proceed(originRequest)
            }
        }

        return chain.proceed(chain.request())
    }

    companion object {

        fun findMethod(request: RawRequest): Method? {

            // A request that carries no Invocation tag has no method, so this returns null.
            val invocation = request.tag(Invocation::class.java) ?: return null

            return invocation.method()
        }

        fun getOkConfig(method: Method): OkConfig? {

            // Returns the first OkConfig among the method's annotations, or null if there is none.
            for (annotation in method.annotations) {
                if (annotation is OkConfig) {
                    return annotation
                }
            }

            return null
        }
    }
}
