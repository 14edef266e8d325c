package com.ellenia.wp.argus.android.performance.performanceconfig.bean

import java.io.Serializable

/** 在线日志按 tag 的采样：status 0 表示全量，否则用 androidSampleRate（百分比） */
data class FilterTag(var tag: String?, var status: Int?, var androidSampleRate: Int?) : Serializable
