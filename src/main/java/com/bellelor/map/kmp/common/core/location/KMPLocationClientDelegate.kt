package com.bellelor.map.kmp.common.core.location

/**
 * Platform-specific location client that reports fixes to registered listeners.
 */
abstract class KMPLocationClientDelegate {
    abstract fun start(): Boolean
    abstract fun stop()
    abstract fun destroy()
    abstract fun addLocationListener(listener: KMPLocationListener)
    abstract fun removeLocationListener(listener: KMPLocationListener)
}
