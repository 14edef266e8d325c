/*
 * Serializes a default MonitorConfigRequestBean to JSON and posts it asynchronously to the APM
 * config endpoint, handing the outcome to the caller's HttpCallback through EasyOkHttpClient. The
 * host is resolved through EnvUtil on every call, so the request follows whichever environment is
 * current.
 */
package com.wp.apmCommon.request

import com.wp.apmCommon.config.MonitorConfigRequestBean
import com.wp.apmCommon.http.EasyOkHttpClient
import com.wp.apmCommon.http.HttpCallback
import com.wp.apmCommon.utils.EnvUtil
import com.wp.apmCommon.utils.GsonUtil
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

/**
 * @description request to get monitor config
 **/
object MonitorConfigRequest {

    const val CONFIG_PATH = "/api/hades/apm/init"

    fun requestConfig(httpCallback: HttpCallback) {
        try {
            val json = GsonUtil.toJson(MonitorConfigRequestBean()
                ,MonitorConfigRequestBean::class.java)
            val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
            val request: Request =
                Request.Builder()
                    .post(requestBody)
                    .url(getURL())
                    .build()
            // Only enqueues the call; the result reaches httpCallback later, off this call path.
            EasyOkHttpClient.enqueue(request, httpCallback)
        } catch (e: Exception) {
            // Failures while serializing or building the request are printed and swallowed, and
            // nothing here invokes httpCallback in that case.
            e.printStackTrace()
        }
    }

    /**
     * Appends CONFIG_PATH to the environment-specific APM host, giving a URL of the form host +
     * "/api/hades/apm/init".
     */
    private fun getURL() = EnvUtil.getApmHostWithEnv() + CONFIG_PATH

}
