/*
 * Holds a serializable driver fix with a nullable latitude, longitude and timestamp, and compares
 * two fixes by coordinates within 1e-6 while ignoring the timestamp.
 */
package com.bellelor.map.kmp.track.base.driver.model

import kotlin.math.abs
import kotlinx.serialization.Serializable

/**
 * 定位的附加信息
 * Drivers' locations
 */
@Serializable
class KMPLocateDriver {
    /**
     * 纬度
     */
    var lat: Double? = null

    /**
     * 经度
     */
    var lon: Double? = null

    /**
     * 定位时间
     */
    var loc_ts: String? = null
    /**
     * When this object's lat or lon is null, that axis counts as matching; for example, a null lat
     * against 30.0 gives a difference of 0.0.
     */
    fun isSameLoc(otherLatLon: KMPLocateDriver?): Boolean {
        return if (otherLatLon == null || otherLatLon.lat == null || otherLatLon.lon == null)
            false
        else
            abs(lat?.minus(otherLatLon.lat ?: 0.0) ?: 0.0) < 1e-6 && abs(
                lon?.minus(
                    otherLatLon.lon ?: 0.0
                ) ?: 0.0
            ) < 1e-6
    }

    override fun toString(): String {
        return "KMPLocateDriver(lat=$lat, lon=$lon, loc_ts=$loc_ts)"
    }
}
