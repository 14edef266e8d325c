/*
 * Mutable settings that describe a marker before it is placed; defaults put the icon's bottom
 * centre on the position, visible, unrotated, at zIndex 1 and not clickable.
 */
package com.bellelor.map.kmp.common.core.delagate.marker

import com.bellelor.map.kmp.common.core.model.KMPLatLng

class KMPMarkerOptions {

    var position: KMPLatLng? = null

    var iconId: Int = 0

    var anchorU: Double = 0.5//默认左右居中

    var anchorV: Double = 1.0//默认底部对齐

    var rotateAngle: Double = 0.0

    var isVisible: Boolean = true

    var zIndex: Int = 1

    var extra: KMPMarkerExtra? = null

    //当前的marker是否支持点击
    var clickable = false
}
