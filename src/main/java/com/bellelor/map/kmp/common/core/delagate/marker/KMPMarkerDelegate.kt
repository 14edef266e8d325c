/*
 * Abstract handle for one marker already on the map: callers move it, show or hide it, rotate it,
 * remove it, and attach, start or stop an animation set.
 */
package com.bellelor.map.kmp.common.core.delagate.marker

import com.bellelor.map.kmp.common.core.delagate.marker.anim.KMPAnimationSet
import com.bellelor.map.kmp.common.core.model.KMPLatLng

abstract class KMPMarkerDelegate {

    abstract var position: KMPLatLng?

    abstract var isVisible: Boolean

    abstract fun remove()

    abstract fun setAnim(animation: KMPAnimationSet?)

    abstract fun startAnim()

    abstract fun stopAnim()

    abstract var rotateAngle: Double
}
