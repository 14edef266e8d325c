package com.ellenia.wp.argus.android.performance

/** 性能日志配置的持久化 */
interface IPerformanceStorage {
    var performanceConfig: String
    var uploadPeriodSeconds: Int
    var logExpireSeconds: Int
    var uploadLength: Int
}
