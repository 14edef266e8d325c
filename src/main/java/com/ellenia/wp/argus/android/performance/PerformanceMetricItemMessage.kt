package com.ellenia.wp.argus.android.performance

import androidx.collection.ArrayMap

/**
 * performance日志上报
 */
interface PerformanceMetricItemMessage {
    /**
     * 聚合类型日志
     * @param name 指标item名称
     * @param value 指标值
     */
    fun summary(name:String,value:Float,
                labelMap:Map<String,String>?,
                extra: String?)
    /**
     * Labels default to an empty ArrayMap and extra defaults to an empty string, so callers can
     * pass only a name and a value.
     */
    fun counter(
        name: String,
        value: Float,
        labelMap: Map<String, String>? = ArrayMap(),
        extra: String? = "",
    )
    /** Other name callers use for counter(name, value, labelMap). */
    fun reportMetric(name: String, value: Float, labelMap: Map<String, String>?) = counter(name, value, labelMap)

    fun bizCode(name: String, code: String, host: String, path: String, extra: String?)
    fun network(network:Network)
    fun launch(launch:Launch)
    fun page(page:Page)
}
