/*
 * Lists the automatically tracked event kinds, each pairing the tag written into logs with the
 * class describing its data. JvmName makes Java callers use tag() and dataClazz().
 */
package com.ellenia.wp.argus.android.online.auto

/**
 * 自动检测事件标识
 * @param tag       事件标识
 * @param dataClazz 事件数据序列化类
 */
enum class AutoEventTracking(@get:JvmName("tag") val tag: String, @get:JvmName("dataClazz") val dataClazz: Class<*>) {
    NETWORK_METRICS("NetMetrics", NetworkMetrics::class.java),
    USER_BEHAVIOR("UserBehavior", UserBehavior::class.java),
    PAGE_COMPONENT_LIFECYCLE("PageLifecycle", PageComponentLifecycle::class.java),
    CRASH_INFO("Crash", CrashInfo::class.java),
    NETWORK_STATUS_CHANGE("NetChange", NetworkStatusChange::class.java),
    APP_PERFORMANCE("APM", AppPerformance::class.java),
    /**
     * The data class is String because AppLifecycleMonitor logs a JSON string.
     */
    APP_LIFECYCLE("AppLifecycle", String::class.java)
}
