/*
 * Takes one captured NetworkMetrics record, normalizes it when the writer is constructed, and
 * sends it to three sinks: the online log, the offline log and performance metrics. The
 * constructor fills in netType, URL-decodes url and request, and records whether the network is
 * available. write() runs the three writers in a fixed order and then calls reset(). Each writer
 * skips records without a url and applies its own URL filter. It then takes metrics from extract
 * for its own subscriber and passes them to the ArgusPlugins hook before logging.
 */
package com.ellenia.wp.argus.android.network

import android.text.TextUtils
import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.ArgusPlugins
import com.ellenia.wp.argus.android.MetricsConsumer
import com.ellenia.wp.argus.android.logger.Level
import com.ellenia.wp.argus.android.logger.LoggerManager
import com.ellenia.wp.argus.android.netmetrics.NetworkMetrics
import com.ellenia.wp.argus.android.netmetrics.SslVersion
import com.ellenia.wp.argus.android.offline.filter.OfflineLogNetMetricsTrackFilter
import com.ellenia.wp.argus.android.online.auto.AutoEventTracking
import com.ellenia.wp.argus.android.online.auto.NetConnectionReceiver
import com.ellenia.wp.argus.android.online.filter.LogNetMetricsTrackFilter
import com.ellenia.wp.argus.android.performance.Network
import com.ellenia.wp.argus.android.performance.filter.PerformanceNetMetricsTrackFilter
import com.ellenia.wp.argus.android.performance.performanceconfig.PerformanceConfig
import com.ellenia.wp.argus.common.InternalLog
import com.ellenia.wp.foundation.Foundation
import java.net.URLDecoder

class NetworkMetricsWriter(private val networkMetrics: NetworkMetrics) {

    companion object {
        private const val TAG = "NetworkMetricsWriter"
    }

    init {
        // A non-null netType that does not already end with any SslVersion text gets "_" plus the
        // record's sslVersion text, or UNKNOWN's text if sslVersion is null. A netType that
        // already ends with such a suffix is left unchanged, so the suffix is never added twice.
        networkMetrics.netType?.let {
            val type = SslVersion.values().find { version -> it.endsWith(version.text) }
            if (type == null) {
                val text = networkMetrics.sslVersion?.text ?: SslVersion.UNKNOWN.text
                networkMetrics.netType = it + "_" + text
            }
        } ?: run {
            // A null netType is replaced by the current connection type's text, and no SSL suffix
            // is added in this branch.
            networkMetrics.netType = NetConnectionReceiver.currentNetworkType.text
        }

        // Decoding failures, such as a malformed % escape, are caught and leave url as it was. The
        // separate try blocks let request still be decoded when url fails. URLDecoder also turns
        // "+" into a space.
        try {
            if (!TextUtils.isEmpty(networkMetrics.url)) {
                networkMetrics.url = URLDecoder.decode(networkMetrics.url, "utf-8")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (!TextUtils.isEmpty(networkMetrics.request)) {
                networkMetrics.request = URLDecoder.decode(networkMetrics.request, "utf-8")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Availability is captured when the writer is constructed, not when write() runs.
        networkMetrics.netAvailable = Foundation.getWPFNetWork().isAvailable
    }

    /**
     * reset() must come last, because all three writers read url, host and the other fields before
     * they are cleared.
     */
    fun write(level: Level = Level.INFO) {
        writeOnlineLog(level)
        writeOfflineLog(level)
        writePerfNetMetricsLog()

        networkMetrics.reset()
    }

    private fun writeOnlineLog(level: Level) {
        // 如果没有url信息，过滤该条请求
        val url = networkMetrics.url ?: return

        if (!LogNetMetricsTrackFilter.shouldTrack(url)) {
            InternalLog.d(TAG, "online hit no tracking url rules, url:$url")
            return
        }

        val metrics = networkMetrics.extract(NetworkMetrics.Subscriber.ONLINE_LOG)

        // Even when the URL passes the tracking filter, request and response bodies are removed
        // from the online metrics unless the body filter allows this URL.
        if (!LogNetMetricsTrackFilter.shouldTrackHttpBody(url)) {
            metrics.request = null
            metrics.response = null
        }

        // The hook runs after the bodies are removed and before toString(), so it sees exactly
        // what will be logged.
        ArgusPlugins.onPreWriteNetworkMetrics?.invoke(MetricsConsumer.ONLINE, metrics)

        Argus.onlineLogger?.log2Self(
                level, AutoEventTracking.NETWORK_METRICS.tag,
                metrics.toString(), null, LoggerManager.LoggerType.Online
        )
    }

    private fun writeOfflineLog(level: Level) {
        // 如果没有url信息，过滤该条请求
        val url = networkMetrics.url ?: return

        val function = {
            val metrics = networkMetrics.extract(NetworkMetrics.Subscriber.OFFLINE_LOG)
            ArgusPlugins.onPreWriteNetworkMetrics?.invoke(MetricsConsumer.OFFLINE, metrics)
            Argus.offlineLogger?.log2Self(
                    level, AutoEventTracking.NETWORK_METRICS.tag,
                    metrics.toString(), null, LoggerManager.LoggerType.Offline
            )
        }

        // URLs on the high-priority whitelist skip the offline track filter, and the lambda is
        // shared by the two branches that log.
        if (PerformanceConfig.matchesHighPriorityWhiteList(url)) {
            function.invoke()
        } else if (!OfflineLogNetMetricsTrackFilter.shouldTrack(url)) {
            InternalLog.d(TAG, "offline hit no tracking url rules, url:$url")
        } else {
            function.invoke()
        }
    }

    private fun writePerfNetMetricsLog() {
        // 如果没有url信息，过滤该条请求
        val url = networkMetrics.url ?: return

        val function = {
            val metrics = networkMetrics.extract(NetworkMetrics.Subscriber.PERF_LOG)
            ArgusPlugins.onPreWriteNetworkMetrics?.invoke(MetricsConsumer.PERF, metrics)
            Argus.logger().performance.network(
                    Network.fromNetworkMetrics(metrics)
            )
        }

        // A sampled host is logged even if the URL-based perf filter would reject it; sampling is
        // decided by host, not by url.
        if (PerformanceConfig.isMetricHitSample(networkMetrics.host, true)) {
            InternalLog.d(TAG, "${networkMetrics.host} hit sample")
            function.invoke()
        } else if (!PerformanceNetMetricsTrackFilter.shouldTrack(url)) {
            InternalLog.d(TAG, "perf hit no tracking url rules, url:$url")
        } else {
            function.invoke()
        }
    }
}
