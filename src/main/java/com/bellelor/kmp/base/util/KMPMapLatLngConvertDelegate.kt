package com.bellelor.kmp.base.util

import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.wellaria.zenverex.map.common.model.LatLng

/**
 * Coordinate conversion hooks for both the map model LatLng and KMPLatLng.
 */
interface KMPMapLatLngConvertDelegate {

    fun convertLatLng(latLng: LatLng): LatLng

    fun convertLatLngInverse(latLng: LatLng): LatLng

    fun convertKMPLatLng(latLng: KMPLatLng): KMPLatLng;

}
