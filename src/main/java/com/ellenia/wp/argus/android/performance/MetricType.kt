package com.ellenia.wp.argus.android.performance

/** 性能指标类型；dataValue 与 MonitorMetric.MetricItem.MetricType 的编号一致 */
enum class MetricType(val dataValue: Int) {
    Default(0), Counter(1), Summary(2)
}
