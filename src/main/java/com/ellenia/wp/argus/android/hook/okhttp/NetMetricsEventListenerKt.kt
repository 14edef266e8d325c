/*
 * Helpers shared by the listener. record enriches a NetworkMetrics and passes it to
 * NetworkMetricsWriter. getMetrics pulls the NetworkMetrics instance tagged on an OkHttp request.
 * TRACK_BODY_MAX_LENGTH caps captured request bodies at 12288 bytes.
 */
package com.ellenia.wp.argus.android.hook.okhttp

import android.text.TextUtils
import com.ellenia.wp.argus.android.logger.Level
import com.ellenia.wp.argus.android.netmetrics.NetworkMetrics
import com.ellenia.wp.argus.android.network.NetworkMetricsWriter
import com.ellenia.wp.argus.android.offline.filter.OfflineLogNetMetricsTrackFilter
import com.ellenia.wp.argus.android.online.auto.NetConnectionReceiver
import com.ellenia.wp.argus.common.InternalLog
import okhttp3.Request

private const val TAG = "NetMetricsEventListener"
const val TRACK_BODY_MAX_LENGTH = 12*1024

/**
 * Does nothing when url is null. Otherwise it fills an empty netType with the current network
 * type, sets trigger when the filter maps the url to a non-empty action name, and writes at the
 * given level, INFO by default.
 */
fun NetworkMetrics.record(level: Level = Level.INFO) {
    InternalLog.d(TAG, "before record net metric, the url:$url")
    url?.let {
        if (TextUtils.isEmpty(this.netType)) {
            this.netType = NetConnectionReceiver.currentNetworkType.text
        }
        val actionName = OfflineLogNetMetricsTrackFilter.getActionNameByUrl(it)
        if (!actionName.isNullOrEmpty()) {
            trigger = actionName
        }
        NetworkMetricsWriter(this).write(level)
    }
}

/**
 * Returns null both when no tag of this class is set and when tag() throws.
 */
fun Request.getMetrics(): NetworkMetrics? {
    try {
        return tag(NetworkMetrics::class.java)
    } catch (e: Exception) {
        InternalLog.e(TAG, "get metric from request failed", e)
    }
    return null
}
