package com.sydavex.lbs.util

import com.bellelor.map.kmp.common.core.utils.KMPCoordinateConverter

/**
 * WGS-84 <-> GCJ-02 坐标转换
 */
object CoordinateUtil {

    data class LatLngPoint(val lat: Double, val lng: Double)

    /**
     * WGS-84 (GPS) to GCJ-02; points outside China come back unchanged.
     */
    @JvmStatic
    fun transformPoint(lat: Double, lng: Double): LatLngPoint {
        val gcj = KMPCoordinateConverter.gps84_To_Gcj02(lat, lng)
        return LatLngPoint(gcj.latitude, gcj.longitude)
    }

    /**
     * GCJ-02 to WGS-84 by subtracting the offset the forward transform adds at this point.
     */
    @JvmStatic
    fun gcj02ToWgs84(lat: Double, lng: Double): LatLngPoint {
        val shifted = KMPCoordinateConverter.gps84_To_Gcj02(lat, lng)
        return LatLngPoint(lat * 2 - shifted.latitude, lng * 2 - shifted.longitude)
    }
}
