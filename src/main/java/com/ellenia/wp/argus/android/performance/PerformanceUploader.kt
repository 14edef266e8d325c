package com.ellenia.wp.argus.android.performance

import android.content.Context
import com.ellenia.wp.argus.android.logger.Formatter
import com.ellenia.wp.argus.common.ArgusCommInfo
import com.ellenia.wp.argus.common.InternalLog
import com.ellenia.wp.argus.monitor.model.MonitorMetric
import glog.android.Glog
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * 读出 glog 里积累的性能指标，打成一个 MonitorMetric.Metric 上传；成功后删掉已传的文件，并按响应头更新配置。
 */
class PerformanceUploader(
    private val context: Context,
    private val glog: Glog,
    private val formatter: Formatter<MonitorMetric.MetricItem>,
    private val engine: PerformanceUploadEngine
) {

    companion object {
        /** Records written since the last upload. */
        val uploadCount = AtomicInteger(0)

        /** True while an upload is pending or running. */
        @Volatile
        var isPrepared = false
    }

    /**
     * [isPolling] tells a periodic upload from one started by the record count.
     */
    fun upload(isPolling: Boolean) {
        try {
            glog.flush()
            val files = glog.getArchivesOfDate(System.currentTimeMillis() / 1000)
            val items = files.flatMap { path ->
                Glog.readRecords(path).mapNotNull { bytes ->
                    try {
                        formatter.decodeFromBytes(bytes)
                    } catch (e: Exception) {
                        InternalLog.w("PerformanceUploader", "skip bad record", e)
                        null
                    }
                }
            }
            if (items.isEmpty()) return
            val metric = MonitorMetric.Metric.newBuilder()
                .setName(ArgusCommInfo.appId)
                .setPlatform(MonitorMetric.Metric.Platform.Android)
                .setVersion(ArgusCommInfo.appVersion)
                .setDevice(ArgusCommInfo.deviceId)
                .setChannel(ArgusCommInfo.channel)
                .addAllItems(items)
                .setTraceId(UUID.randomUUID().toString())
                .build()
            val headers = engine.upload(metric.toByteArray())
            InternalLog.i("PerformanceUploader", "upload ${items.size} items, polling:$isPolling, ok:${headers != null}")
            if (headers != null) {
                files.forEach { File(it).delete() }
                PerformanceConfigTable.getInstance().loadFromHeaders(headers)
            }
        } catch (e: Exception) {
            InternalLog.e("PerformanceUploader", "upload error", e)
        } finally {
            uploadCount.set(0)
            isPrepared = false
        }
    }
}
