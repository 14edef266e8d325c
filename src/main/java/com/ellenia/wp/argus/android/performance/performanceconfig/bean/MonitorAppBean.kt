/*
 * Holds one monitored app's settings: sample rates per area and platform, app codes and record
 * timestamps, all nullable and mutable.
 */
package com.ellenia.wp.argus.android.performance.performanceconfig.bean

import java.io.Serializable

/**
 * iosSampleRate is typed String while every other sample rate is Int.
 */
data class MonitorAppBean(
    var networkSampleRate: Int?,
    var pageSampleRate: Int?,
    var launchSampleRate: Int?,
    var id: Int?,
    var appName: String?,
    var appClassify: String?,
    var androidAppCode: String?,
    var androidSampleRate: Int?,
    var hostSampleRate: List<HostSampleBean>?,
    var iosAppCode: String?,
    var iosSampleRate: String?,
    var isDeleted: Int?,
    var updatedAt: String?,
    var createdAt: String?,
) : Serializable
