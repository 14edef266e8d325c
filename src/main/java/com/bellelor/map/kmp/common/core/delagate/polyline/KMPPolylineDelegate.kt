/*
 * Defines the contract for a drawn polyline: remove it, redraw it from new points, texture indices
 * and special points for a given map type, and read its points back.
 */
package com.bellelor.map.kmp.common.core.delagate.polyline

import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.model.KMPMapType

abstract class KMPPolylineDelegate {
    abstract fun remove()
    abstract fun updatePolyline(mapType:KMPMapType?,
                         points:  Array<KMPLatLng>?,
                         textureIndexList: Array<out Int?>?,
                         sPoints: KMPSpecialPoint?)
    abstract fun getPoints(): Array<KMPLatLng>
}
