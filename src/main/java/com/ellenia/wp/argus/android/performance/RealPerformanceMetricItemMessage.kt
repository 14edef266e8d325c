/*
 * Turns each network, launch, page, summary, counter or business-code call into one INFO record
 * whose extras map holds the metric fields. Every public method first writes the shared fields and
 * then calls log(). log() either runs the sampling check and sends the record to the logger, or,
 * when the logger is null, caches the record with no sampling. Network, launch and page are
 * cleared after each record, while name, value, labels and extra persist, so calls on one instance
 * depend on their order and share mutable state.
 */
package com.ellenia.wp.argus.android.performance

import androidx.collection.ArrayMap

import com.ellenia.wp.argus.android.cache.CacheLog
import com.ellenia.wp.argus.android.logger.Level
import com.ellenia.wp.argus.android.logger.LogRecord
import com.ellenia.wp.argus.android.logger.Logger
import com.ellenia.wp.argus.android.performance.performanceconfig.PerformanceConfig

/**
 * Builds a performance metric record and hands it to the logger, or to the performance cache when no logger is set.
 */
class RealPerformanceMetricItemMessage(private val logger: Logger?) :
    PerformanceMetricItemMessage {

    /**
     * Fields other than network, launch and page are kept between calls, so a value set by one
     * call stays in later records until another call overwrites it.
     */
    private var network: Network? = null
    private var launch: Launch? = null
    private var page: Page? = null
    private var name: String? = null
    private var value: Float? = null
    private var labelMap: MutableMap<String, String>? = null
    private var extra: String? = null
    private var metricType: MetricType? = null
    private var desc: String? = null


    override fun network(network: Network) {
        metricType = MetricType.Default
        this.network = network
        // This name is only used for the sampling check and the cache tag. createExtras clears it
        // once the network object is added, so the record has no NAME entry and its description is
        // looked up with a null name.
        this.name = "networkSampleRate"
        log()
    }

    override fun launch(launch: Launch) {
        metricType = MetricType.Default
        this.launch = launch
        this.name = "launchSampleRate"
        log()
    }

    override fun page(page: Page) {
        metricType = MetricType.Default
        this.page = page
        this.name = "pageSampleRate"
        log()
    }

    override fun summary(name: String, value: Float, labelMap: Map<String, String>?, extra: String?) {
        metricType = MetricType.Summary
        this.name = name
        this.value = value
        this.labelMap = labelMap?.toMutableMap()
        this.extra = extra
        log()
    }

    override fun counter(name: String, value: Float, labelMap: Map<String, String>?, extra: String?) {
        metricType = MetricType.Counter
        this.name = name
        this.value = value
        this.labelMap = labelMap?.toMutableMap()
        this.extra = extra
        log()
    }

    /**
     * Value is not assigned here, so the record carries whatever value the last summary or counter
     * call left, if any.
     */
    override fun bizCode(name: String, code: String, host: String, path: String, extra: String?) {
        metricType = MetricType.Counter
        this.name = name

        val map = ArrayMap<String, String>()
        val url = "$host$path"
        map["rtl_url"] = url
        map["rtl_bizCode"] = code
        labelMap = map

        this.extra = extra
        log()
    }

    private fun log() {
        if (logger != null) {
            // Sampling is checked before createExtras runs, so it still sees a sample-rate name
            // such as networkSampleRate; both the app-wide check and the per-name check must pass.
            if (isHitSample()) logger.log(Level.INFO, "tag", "message", createExtras())
        } else {
            // Arguments are evaluated left to right, so the tag takes name before createExtras can
            // null it.
            CacheLog.addPerformanceLog(LogRecord(Level.INFO, name ?: "", "message", createExtras()))
        }
        // Cleared here so that a later summary or counter call does not send the same object
        // again.
        network = null
        launch = null
        page = null
    }

    private fun createExtras(): ArrayMap<String, Any> {
        val map = ArrayMap<String, Any>()

        network?.let {
            map["argus.log.performance.extra.key.NETWORK"] = it
            // This keeps the sample-rate name out of NAME, and because name is never restored, the
            // next call must set its own name.
            name = null
        }

        launch?.let {
            map["argus.log.performance.extra.key.LAUNCH"] = it
            name = null
        }

        page?.let {
            map["argus.log.performance.extra.key.PAGE"] = it
            name = null
        }

        metricType?.let {
            map["argus.log.performance.extra.key.METRICTYPE"] = it
        }

        name?.let {
            map["argus.log.performance.extra.key.NAME"] = it
        }

        value?.let {
            map["argus.log.performance.extra.key.VALUE"] = it
        }

        // The lookup uses name after the clearing above, so network, launch and page records look
        // up a null name; a null or empty result becomes "no des".
        desc = getDescription()
        if (desc.isNullOrEmpty()) {
            desc = "no des"
        }
        map["argus.log.performance.extra.key.DESC"] = desc!!

        extra?.let {
            map["argus.log.performance.extra.key.EXTRA"] = it
        }

        if (!labelMap.isNullOrEmpty()) {
            // Replace null label values with empty strings
            val iterator = labelMap!!.iterator()
            while (iterator.hasNext()) {
                val (key, value) = iterator.next()
                if (value == null) labelMap!![key] = ""
            }

            // The stored map itself goes into the extras, not a copy.
            map["argus.log.performance.extra.key.LABELMAP"] = labelMap!!
        }

        return map
    }

    private fun isHitSample(): Boolean {
        return PerformanceConfig.isMetricHitSample("appMetricName", false) &&
                PerformanceConfig.isMetricHitSample(name, false)
    }

    private fun getDescription(): String? {
        return PerformanceConfig.getMetricDescription(name)
    }

}
