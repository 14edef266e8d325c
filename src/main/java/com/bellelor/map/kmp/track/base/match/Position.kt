/*
 * Holds one point's location, direction and speed along with its match results: an index, a path
 * id, the remaining distance and time, and a status.
 */
package com.bellelor.map.kmp.track.base.match

import com.bellelor.map.kmp.common.core.utils.KMPFmt

data class Position(
    var lat: Double = Double.NaN,
    var lon: Double = Double.NaN,
    var direction: Double = Double.NaN,
    var speed: Double = Double.NaN,

    var mmIdx: Int = -1,
    var pathId: String = "",
    var dist2e: Double = Double.NaN, // distance to end of route.
    var time2e: Double = Double.NaN, // time to end of route.
    var status: Status = Status.Unmatched
) {
    enum class Status { Matched, Unmatched, Rollback }

    override fun toString(): String {
        // Prints longitude before latitude and leaves out pathId and status.
        return "${mmIdx} ${KMPFmt(lon)},${KMPFmt(lat)}, ${KMPFmt(direction, 1)}, v:${KMPFmt(speed, 1)}, s:${KMPFmt(dist2e, 1)}, t:${KMPFmt(time2e, 1)}"
    }
}
