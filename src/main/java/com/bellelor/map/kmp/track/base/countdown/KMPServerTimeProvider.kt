/*
 * Supplies server time in seconds for carpool countdowns; zero skips a tick.
 */
package com.bellelor.map.kmp.track.base.countdown

interface KMPServerTimeProvider {
    fun getServerTimeSecond(): Int
}
