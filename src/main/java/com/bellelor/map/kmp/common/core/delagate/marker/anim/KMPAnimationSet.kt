/*
 * Holds a marker's animations with one shared duration (default 500) and repeat count; INFINITE is
 * -1.
 */
package com.bellelor.map.kmp.common.core.delagate.marker.anim

open class KMPAnimationSet {

    companion object {
        val INFINITE = -1
    }

    var duration: Int = 500

    var repeatCount: Int = 0

    var animations: Array<KMPAnimation>? = null
}
