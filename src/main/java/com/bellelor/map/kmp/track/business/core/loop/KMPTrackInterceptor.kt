/*
 * Defines an interceptor contract whose single method returns a yes-or-no decision.
 */
package com.bellelor.map.kmp.track.business.core.loop

interface KMPTrackInterceptor {
    abstract fun onInterceptor(): Boolean
}
