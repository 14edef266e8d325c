/*
 * Serializable holder for a recorded track query response, mapping JSON keys startTime, endTime
 * and points onto nullable fields that default to 0, 0 and an empty string.
 */
package com.bellelor.map.kmp.track.base.recordPath.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KMPRecordPathQueryResponse(
    @SerialName("startTime")
    var startTime: Long? = 0,       // 轨迹最早一段对应的定位点的gps时间

    @SerialName("endTime")
    var endTime: Long? = 0,         // 轨迹最后一段对应的定位点的gps时间

    @SerialName("points")
    var points: String? = ""        // 轨迹串
) {
    /**
     * Null fields print as "null".
     */
    override fun toString(): String {
        return "startTime:$startTime, endTime:$endTime, points:$points"
    }
}
