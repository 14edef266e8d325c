package com.ellenia.wp.argus.android.performance

import com.ellenia.wp.argus.common.ArgusCommInfo
import com.ellenia.wp.argus.common.ArgusGNetClient
import gnet.android.RawRequest
import gnet.android.http.MediaType
import gnet.android.http.RequestBody

/**
 * 把编码好的 MonitorMetric.Metric 发给性能日志服务（performanceEnv）。
 */
class PerformanceUploadEngine {

    /**
     * Returns the response headers on success, null on any failure.
     */
    fun upload(metricBytes: ByteArray): Map<String, String>? {
        val env = ArgusCommInfo.performanceEnv
        if (env.isEmpty()) return null
        val request = RawRequest.Builder()
            .setUrl(env)
            .post(RequestBody.create(MediaType.parse("application/x-protobuf"), metricBytes))
            .build()
        ArgusGNetClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            return response.getHeaders().associate { it.name() to it.value() }
        }
    }
}
