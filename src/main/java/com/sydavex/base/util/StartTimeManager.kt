/*
 * Holds a shared start time, event timing map and end flag.
 */
package com.sydavex.base.util

object StartTimeManager {
    // 开始时间
    var startTime: Long = 0

    // 打点监控数据
    var eventTime: Map<String, Long> = mutableMapOf()

    var isEnd = false
}
