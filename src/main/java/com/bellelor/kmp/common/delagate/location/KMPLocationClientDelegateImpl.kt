/*
 * Adapts an optional HLLLocationClient to the KMP location delegate. One listener is registered on
 * the client at construction. Each update it receives is converted to a KMPLatLng and fanned out
 * to the listeners added through addLocationListener. Start, stop and destroy forward to the
 * client; with a null client they do nothing, and start returns false.
 */
package com.bellelor.kmp.common.delagate.location

import com.bellelor.map.kmp.common.core.location.KMPLocationClientDelegate
import com.bellelor.map.kmp.common.core.location.KMPLocationListener
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.wellaria.zenverex.location.HLLLocationClient
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener

/**
 * @suppress
 */
class KMPLocationClientDelegateImpl(private val  location:HLLLocationClient?): KMPLocationClientDelegate() {

    private val mapLoadedListeners: MutableList<KMPLocationListener> = ArrayList()

    private val locationListener = IHLLLocationListener { hllLocation ->
        for (mapLoadedListener in mapLoadedListeners) {
            val location = KMPLatLng.create(
                hllLocation?.latitude ?: 0.0,
                hllLocation?.longitude ?: 0.0
            )
            // Listeners get the coordinates only when the fix passes checkLocation and its error
            // code is 0. Otherwise, including a null update, they receive null, so the 0.0
            // fallback coordinates are never delivered.
            if (hllLocation?.checkLocation() == true && hllLocation.errorCode == 0) {
                mapLoadedListener?.onLocationChange(location)
            } else {
                mapLoadedListener?.onLocationChange(null)
            }
        }
    }

    init {
        location?.registerLocationListener(locationListener)
    }

    override fun start():Boolean {
        location?.startLocation()
        return location?.isStarted ?: false
    }

    override fun addLocationListener(listener: KMPLocationListener) {
        mapLoadedListeners.add(listener)
    }

    /**
     * The shared listener is unregistered before the client is destroyed; the list of KMP
     * listeners is left untouched.
     */
    override fun destroy() {
        location?.unRegisterLocationListener(locationListener)
        location?.destroy()
    }

    override fun removeLocationListener(listener: KMPLocationListener) {
        mapLoadedListeners.remove(listener)
    }

    override fun stop() {
        location?.stopLocation()
    }
}
