package com.ellenia.wp.argus.android.online.auto

/**
 * APM 自动埋点的数据：指标名和值。
 */
data class AppPerformance(
    private val name: String,
    private val value: Float
)
