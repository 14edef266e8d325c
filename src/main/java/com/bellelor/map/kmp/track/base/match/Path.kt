/*
 * Holds a route polyline, with distance and duration defaulting to NaN.
 */
package com.bellelor.map.kmp.track.base.match

import com.bellelor.map.kmp.common.core.model.KMPLatLng

data class Path(
    val id: String = String(),
    val polyline: List<KMPLatLng> = emptyList(),
    val distance: Double = Double.NaN,
    val duration: Double = Double.NaN,
)
