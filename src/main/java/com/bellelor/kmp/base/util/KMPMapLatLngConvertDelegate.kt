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

    /** Into the map; null stays null. */
    fun convert(latLng: LatLng?): LatLng? = latLng?.let { convertLatLng(it) }

    /** Out of the map; null stays null. */
    fun convertBack(latLng: LatLng?): LatLng? = latLng?.let { convertLatLngInverse(it) }

    /** A point read back from a drawn line, so it leaves the map. */
    fun convertPoint(latLng: LatLng?): LatLng? = convertBack(latLng)

    fun convert(latLng: KMPLatLng?): KMPLatLng? = latLng?.let { convertKMPLatLng(it) }

}
