package com.ellenia.wp.argus.android.performance

/** 性能日志过期时间，单位秒 */
data class PropertyLogExpireSecs(val value: Int) : Property()
