/*
 * Serializable traffic entry holding a start point index and an integer status, both defaulting to
 * zero.
 */
package com.bellelor.map.kmp.track.base.traffic.model

import kotlinx.serialization.Serializable

@Serializable
class KMPTrafficInfo {
    var startPointIndex: Int = 0
    var status: Int = 0
}
