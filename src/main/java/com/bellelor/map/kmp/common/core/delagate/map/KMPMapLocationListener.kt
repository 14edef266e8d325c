/*
 * Callback that receives each live user-location update as a coordinate.
 */
package com.bellelor.map.kmp.common.core.delagate.map

import com.bellelor.map.kmp.common.core.model.KMPLatLng

/**
 *@Description: 地图实时位置信息回调
 */
abstract class KMPMapLocationListener {
    abstract fun onMapLocationUpdate(latLng: KMPLatLng)

}
