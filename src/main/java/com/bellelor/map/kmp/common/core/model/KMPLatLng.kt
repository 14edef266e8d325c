package com.bellelor.map.kmp.common.core.model

import kotlinx.serialization.Serializable
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 经纬度（GCJ-02）
 */
@Serializable
class KMPLatLng(var latitude: Double = 0.0, var longitude: Double = 0.0) {

    companion object {
        private const val EARTH_RADIUS = 6371008.8

        fun create(latitude: Double, longitude: Double): KMPLatLng = KMPLatLng(latitude, longitude)
    }

    /**
     * 球面距离（米），对方为空时为 0
     */
    fun distanceTo(other: KMPLatLng?): Double {
        if (other == null) return 0.0
        val rad = Math.PI / 180.0
        val dLat = (other.latitude - latitude) * rad
        val dLon = (other.longitude - longitude) * rad
        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(latitude * rad) * cos(other.latitude * rad) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * EARTH_RADIUS * asin(sqrt(a.coerceIn(0.0, 1.0)))
    }

    override fun equals(other: Any?): Boolean =
        other is KMPLatLng && other.latitude == latitude && other.longitude == longitude

    override fun hashCode(): Int = latitude.hashCode() * 31 + longitude.hashCode()

    override fun toString(): String = "($latitude,$longitude)"
}
