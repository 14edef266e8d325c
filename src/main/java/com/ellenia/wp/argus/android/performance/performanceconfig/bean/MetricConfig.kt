package com.ellenia.wp.argus.android.performance.performanceconfig.bean

import java.io.Serializable

/**
 * The worked-out config kept on disk: metrics by name, high-priority offline urls, tags.
 */
data class MetricConfig(
    var maps: Map<String, MetricBean>?,
    var sets: Set<String>?,
    var tags: Map<String, MetricBean>?
) : Serializable
