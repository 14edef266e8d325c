/*
 * Shifts a latitude/longitude pair by a nonlinear offset when the point lies inside a fixed
 * bounding box, and returns points outside it unchanged. gps84_To_Gcj02 measures the point from a
 * reference of longitude 105 and latitude 35, then takes a raw latitude and longitude offset from
 * the two transform polynomials. It scales those offsets into degrees using the ellipsoid
 * constants and the sine and cosine of the latitude. All state is constant, so every call is
 * independent.
 */
package com.bellelor.map.kmp.common.core.utils

import com.bellelor.map.kmp.common.core.model.KMPLatLng
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class KMPCoordinateConverter {
    companion object {
        // 地球的长半轴
        private const val semiMajorAxis = 6378245.0
        private const val eccentricitySquared = 0.00669342162296594323
        private const val PI = 3.14159265358979324
        /**
         * The test is a plain rectangle in degrees, not a border; any point outside it counts as
         * outside.
         */
        fun outOfChina(lat: Double, lon: Double): Boolean {
            if (lon < 72.004 || lon > 137.8347)
                return true
            return lat < 0.8293 || lat > 55.8271;
        }

        fun gps84_To_Gcj02(lat: Double, lon: Double): KMPLatLng {
            if (outOfChina(lat, lon)) return KMPLatLng.create(lat, lon)
            // Both transforms take the same inputs: x is the longitude minus 105 and y is the
            // latitude minus 35.
            var dLat = transformLat(lon - 105.0, lat - 35.0)
            var dLon = transformLon(lon - 105.0, lat - 35.0)
            val radLat = lat / 180.0 * PI
            var magic = sin(radLat)
            magic = 1 - eccentricitySquared * magic * magic
            val sqrtMagic = sqrt(magic)
            // The latitude offset is divided by the meridian radius of curvature at this latitude.
            // The longitude offset is divided by the parallel radius, which is why cos(radLat)
            // appears.
            dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * PI)
            dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * cos(radLat) * PI)
            val mgLat = lat + dLat
            val mgLon = lon + dLon
            return KMPLatLng.create(mgLat, mgLon)
        }

        /**
         * Polynomial plus sine terms whose result is a raw offset, not yet in degrees.
         */
        private fun transformLat(x: Double, y: Double): Double {
            var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
            ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
            ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
            ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
            return ret
        }

        private fun transformLon(x: Double, y: Double): Double {
            var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
            ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
            ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
            ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
            return ret
        }
    }
}
