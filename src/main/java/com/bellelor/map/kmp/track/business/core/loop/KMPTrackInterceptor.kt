package com.bellelor.map.kmp.track.business.core.loop

/**
 * Subclasses supply one yes-or-no decision through onInterceptor.
 */
abstract class KMPTrackInterceptor {
    abstract fun onInterceptor(): Boolean
}
