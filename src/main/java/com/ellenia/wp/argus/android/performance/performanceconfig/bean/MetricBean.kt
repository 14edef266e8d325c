package com.ellenia.wp.argus.android.performance.performanceconfig.bean

import java.io.Serializable

/**
 * One metric of the config: the server sends name, sample rate and description; isHitSample is
 * worked out on this device.
 */
data class MetricBean(
    var metricName: String? = null,
    var metricSampleRate: Int? = null,
    var description: String? = null,
    var isHitSample: Boolean = false
) : Serializable
