/*
 * Single Boolean hook consulted to decide whether traffic handling is intercepted.
 */
package com.bellelor.map.kmp.track.business.core.data

interface KMPTrafficInterceptor {

    fun onInterceptor(): Boolean
}
