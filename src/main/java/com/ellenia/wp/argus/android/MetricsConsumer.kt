package com.ellenia.wp.argus.android

/** 网络指标写往哪份日志 */
enum class MetricsConsumer {
    ONLINE, OFFLINE, PERF
}
