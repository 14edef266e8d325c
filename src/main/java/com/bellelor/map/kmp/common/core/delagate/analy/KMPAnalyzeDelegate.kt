/*
 * Abstract sink for analytics events, each with a name and an optional argument map.
 */
package com.bellelor.map.kmp.common.core.delagate.analy

import com.bellelor.map.kmp.common.core.type.KMPMap

/**
 *@Description: 数据分析代理
 */
abstract class KMPAnalyzeDelegate {
    abstract fun reportSensorsData(event: String, args:KMPMap<String,Any>?)

}
