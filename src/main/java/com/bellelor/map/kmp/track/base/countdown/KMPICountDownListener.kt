/*
 * Receives per-tick countdown progress, remaining seconds, formatted text and completion.
 */
package com.bellelor.map.kmp.track.base.countdown

interface KMPICountDownListener {
    fun onCountDownUpdate(progress: Float?, remainingTime: Int, formattedTime: String)

    fun onCountDownFinished()
}
