/*
 * Builds Rectangle and Point values and compares doubles with a fixed tolerance.
 * rectangleGeographic folds both longitudes into about ±180 and then orders the corners, so
 * callers may pass the corners in any order.
 */
package com.bellelor.map.kmp.track.base.match

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

internal object Geometries {
    fun rectangle(
        minX: Double,
        maxX: Double,
        minY: Double,
        maxY: Double
    ): Rectangle = Rectangle(minX, maxX, minY, maxY)

    /**
     * Returns false if either value is NaN or infinite, even when both are equal infinities.
     */
    fun equal(x: Double, y: Double): Boolean =
        if (x.isNaN() || y.isNaN() || x.isInfinite() || y.isInfinite()) false
        else abs(x - y) < 1.0e-5

    fun rectangleGeographic(
        lon1: Double,
        lat1: Double,
        lon2: Double,
        lat2: Double
    ): Rectangle {
        val x1 = normalizeLongitudeDouble(lon1)
        val x2 = normalizeLongitudeDouble(lon2)

        return rectangle(min(x1, x2), max(x1, x2), min(lat1, lat2), max(lat1, lat2))
    }

    private fun normalizeLongitude(x: Double): Double {
        if (x == -180.0) return -180.0
        val sign = sign(x)
        val count = abs(x) / 360
        val fraction = count - floor(count)
        val wholeFraction = fraction * 360
        return (if (wholeFraction >= 180.0) wholeFraction - 360 else wholeFraction) * sign
    }

    private fun normalizeLongitudeDouble(x: Double): Double {
        // The early return keeps -180 as -180, because the general path reapplies the sign and
        // would give 180. Example: 190 folds to 190 and becomes -170, while -190 becomes 170.
        if (x == -180.0) return -180.0
        val sign = sign(x)
        val count = abs(x) / 360.0
        val fraction = count - floor(count)
        val wholeFraction = fraction * 360.0
        return (if (wholeFraction >= 180.0) wholeFraction - 360.0 else wholeFraction) * sign
    }

    fun point(x: Double, y: Double): Point = Point(x, y)
}
