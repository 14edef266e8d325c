package com.bellelor.map.kmp.common.core.location

import com.bellelor.map.kmp.common.core.model.KMPLatLng

/**
 * 定位回调，定位失败时为 null
 */
interface KMPLocationListener {
    fun onLocationChange(latLng: KMPLatLng?)
}
