/*
 * Serializable result that pairs a path id with a list of traffic entries; both start as null.
 */
package com.bellelor.map.kmp.track.base.traffic.model

import kotlinx.serialization.Serializable

@Serializable
class KMPTrafficInfoResult {

    var roadcondit: List<KMPTrafficInfo>? = null
    var pathId: String? = null
}
