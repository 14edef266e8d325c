/*
 * Serializable traffic piece of a route: a status code paired with the optional polyline it
 * covers.
 */
package com.bellelor.map.kmp.common.core.delagate.route.response

import com.bellelor.map.kmp.common.core.model.KMPLatLng
import kotlinx.serialization.Serializable

@Serializable
class KMPTmc {
    /**
     * Defaults to 0, which equals TRAFFIC_UNKNOWN until a value is set or deserialized.
     */
    var status: Int = 0
    var polyline: Array<KMPLatLng>? = null

    companion object {
        const val TRAFFIC_UNKNOWN = 0 /// 未知
        const val TRAFFIC_FAST = 1 /// 畅通
        const val TRAFFIC_SLOW = 2 /// 缓慢
        const val TRAFFIC_JAM = 3 /// 拥堵
        const val TRAFFIC_HEAVY_JAM = 4 /// 严重拥堵
        const val TRAFFIC_INTERNAL = 5
        const val TRAFFIC_FERRY = 6 /// 轮渡
    }
}
