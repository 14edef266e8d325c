/*
 * Alpha animation values from fromAlpha to toAlpha; the defaults run from 0 to 1.
 */
package com.bellelor.map.kmp.common.core.delagate.marker.anim

class KMPAlphaAnimation : KMPAnimation() {
    var toAlpha: Float = 1f
    var fromAlpha: Float = 0f
}
