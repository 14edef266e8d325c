/*
 * Holds the mutable settings for drawing a polyline; every field has a default, so callers set
 * only what differs.
 */
package com.bellelor.map.kmp.common.core.delagate.polyline

import com.bellelor.map.kmp.common.core.model.KMPLatLng

class KMPPolylineOptions {
    var points: Array<KMPLatLng>? = null
    var strokeColorHex: String? = null

    var isDottedLine = false
    var dotLineTypeIsCircle = false
    var visible = true
    var simplifyEnabled = true
    var drawByTraffic = false

    var textureIndexList: Array<Int>? = null
    var customTextureList: Array<Int>? = null
    var zIndex = 0
    /**
     * Null means no width was given.
     */
    var logicDensityWidth: Double? = null
}
