/*
 * Mutable serializable route record; every field starts at zero, false or null until a caller sets
 * it.
 */
package com.bellelor.map.kmp.common.core.delagate.route.response

import com.bellelor.map.kmp.common.core.model.KMPLatLng
import kotlinx.serialization.Serializable

@Serializable
class KMPNaviRoute {
    var distance: Double = 0.0
    var duration: Int = 0
    var polyline: Array<KMPLatLng>? = null
    var segmentList: Array<KMPRouteSegment>? = null
    var hasTrafficInfo: Boolean = false

    override fun toString(): String {
        // Shows only array sizes, or null for unset arrays, keeping logs short.
        return "KMPNaviRoute(distance=$distance, duration=$duration, polyline=${polyline?.size},hasTrafficInfo=$hasTrafficInfo, segmentList=${segmentList?.size})"
    }
}
