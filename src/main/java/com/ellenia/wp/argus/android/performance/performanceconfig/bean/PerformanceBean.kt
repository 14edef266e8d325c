/*
 * Groups one performance config: the monitored app, its metrics, offline entries and online
 * filters, each nullable.
 */
package com.ellenia.wp.argus.android.performance.performanceconfig.bean

import java.io.Serializable

data class PerformanceBean(
    var monitorAppMap: MonitorAppBean?,
    var metricLists: List<MetricBean>?,
    var offlineConfig: List<String>?,
    var onlineConfig: OnlineConfigBean?
) : Serializable
