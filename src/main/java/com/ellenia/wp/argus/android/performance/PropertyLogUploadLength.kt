package com.ellenia.wp.argus.android.performance

/** 累计多少条性能日志触发上传 */
data class PropertyLogUploadLength(val value: Int) : Property()
