package com.ellenia.wp.argus.android.performance

/** 性能指标配置（JSON） */
data class PropertyPerformanceConfig(val value: String) : Property()
