package com.ellenia.wp.argus.android.performance.performanceconfig.bean

import java.io.Serializable

/** 按域名的采样率（百分比） */
data class HostSampleBean(var host: String?, var sampleRate: Int?) : Serializable
