/*
 * Holds global hook slots that are all null until assigned. @Volatile makes a new assignment
 * visible to other threads, and @JvmStatic exposes each slot to Java as a static accessor.
 */
package com.ellenia.wp.argus.android

import com.ellenia.wp.argus.android.netmetrics.NetworkMetrics
import java.io.IOException
import okhttp3.Request

object ArgusPlugins {

    @JvmStatic
    @Volatile
    var onPreCopyResponseBody: OnPreCopyResponseBody? = null

    @JvmStatic
    @Volatile
    var onPreWriteNetworkMetrics: ((logger: MetricsConsumer, metrics: NetworkMetrics) -> Unit)? = null

    @JvmStatic
    @Volatile
    var onPreCallFailed: ((metrics: NetworkMetrics, exception: IOException) -> NetworkMetrics)? = null

    @JvmStatic
    @Volatile
    var onPreProceedRequest: ((request: Request) -> Request)? = null

}
