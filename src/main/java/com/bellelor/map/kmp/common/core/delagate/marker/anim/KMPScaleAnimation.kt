/*
 * Scale animation values from (fromX, fromY) to (toX, toY); all four default to 0.
 */
package com.bellelor.map.kmp.common.core.delagate.marker.anim

class KMPScaleAnimation : KMPAnimation() {
    var toX: Float = 0f
    var toY: Float = 0f
    var fromX: Float = 0f
    var fromY: Float = 0f
}
