/*
 * Serializable holder for a route result: origin, destination, source, a count and its paths.
 */
package com.bellelor.map.kmp.track.business.core.route.model

import kotlinx.serialization.Serializable

@Serializable
class KMPDMKRouteResultData {
    var origin: String? = null
    /**
     * Starts at 0 rather than null when the field is missing from the input.
     */
    var count: Int? = 0
    var destination: String? = null
    var source: String? = null
    var paths: List<KMPDMKRoutePath>? = null
}
