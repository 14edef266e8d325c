/*
 * Receives the map coordinate produced by an asynchronous lookup or conversion.
 */
package com.bellelor.map.kmp.common.core.delagate.map

import com.bellelor.map.kmp.common.core.model.KMPLatLng

abstract class LatLngCallBack {
    abstract fun onFinish(latLng: KMPLatLng)

}
