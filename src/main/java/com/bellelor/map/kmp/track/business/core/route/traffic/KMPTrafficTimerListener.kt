/*
 * Receives the periodic ticks that KMPTrafficInfoManager's timer fires.
 */
package com.bellelor.map.kmp.track.business.core.route.traffic

interface KMPTrafficTimerListener {
    fun onTimerUpdate()
}
