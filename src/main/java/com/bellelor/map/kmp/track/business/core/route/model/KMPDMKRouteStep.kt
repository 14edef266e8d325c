/*
 * Serializable route step holding a distance, its tmc entries and a polyline string.
 */
package com.bellelor.map.kmp.track.business.core.route.model

import kotlinx.serialization.Serializable

@Serializable
class KMPDMKRouteStep {
    var distance: Int? = 0
    var tmcs: List<KMPDMKRouteTmc>? = null
    var polyline: String? = null
}
