/*
 * Holds one serializable track point with time, coordinates, heading, speed, and order and path
 * fields; -1, 0 or null mark values not yet set.
 */
package com.bellelor.map.kmp.track.base.loop.model

import kotlinx.serialization.Serializable

@Serializable
class KMPOrderPathData(
    var locTime: Long = 0,
    var lon: Double = 0.0,
    var lat: Double = 0.0,
    var mmIdx: Int = -1,
    var direction: Double? = 0.0,
    var orderId: String? = null,
    var distance: Int = -1,
    var duration: Int = -1,
    var pathId: String? = null,
    var gtime: Long = 0L,
    var speed:Double = 0.0,
    var orderState:Int = -1
) {
    /**
     * Prints every field except orderState, and speed comes after the closing parenthesis.
     */
    override fun toString(): String {
        return "KMPOrderPathData(locTime=$locTime, lon=$lon, lat=$lat, mmIdx=$mmIdx, direction=$direction, orderId=$orderId, distance=$distance, duration=$duration, pathId=$pathId, gtime=$gtime)" +"speed=$speed"
    }
}
