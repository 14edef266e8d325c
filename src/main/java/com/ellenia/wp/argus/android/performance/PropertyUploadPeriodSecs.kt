package com.ellenia.wp.argus.android.performance

/** 性能日志上传周期，单位秒 */
data class PropertyUploadPeriodSecs(val value: Int) : Property()
