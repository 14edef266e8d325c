/*
 * Stateless helpers for latitude/longitude points: validity checks, a bearing-like angle, an
 * inclusive box test, text formatting, and a side test. Validity comes from isValid, which also
 * filters input in the formatting and side helpers. The angle and box helpers treat coordinates as
 * a flat plane with latitude as y and longitude as x.
 */
package com.bellelor.map.kmp.common.core.utils

import com.bellelor.map.kmp.common.core.model.KMPLatLng
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.max
import kotlin.math.min

class KMPLatLonUtils {
    companion object {
        fun isValid(lat: Double?, lon: Double?): Boolean {
            // Only strictly positive latitude and longitude pass, so any point with a zero or
            // negative coordinate is rejected.
            if (lat == null || lon == null || lat <= 0 || lon <= 0) {
                return false
            }

            if (abs(lat) < 1e-6 && abs(lon) < 1e-6) {
                return false
            }

            return true
        }

        fun isValidLatLon(location: KMPLatLng?): Boolean {
            return isValid(location?.latitude, location?.longitude)
        }

        /**
         * <p> 获取两个经纬度之间的角度
         **/
        fun getAngle(fromPoint: KMPLatLng?, toPoint: KMPLatLng?): Double {
            if (fromPoint == null || toPoint == null) {
                return -1.0
            }

            val slope = getSlope(fromPoint, toPoint)
            // Equal longitudes mean a vertical line: 0 if the target is further north, otherwise
            // 180, which includes identical points.
            if (slope == Double.MAX_VALUE) {
                if (toPoint.latitude > fromPoint.latitude) {
                    return 0.0
                } else {
                    return 180.0
                }
            }

            var res = 0.0
            // The product takes the sign of the longitude change, so res becomes 180 when the
            // target lies to the west. The next check covers a zero slope, where that product is
            // zero.
            if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
                res = 180.0
            }
            if (slope == 0.0 && toPoint.longitude < fromPoint.longitude) {
                res = 180.0
            }

            // The angle turns counterclockwise from north. For example, due east gives slope 0 and
            // res 0, so 0 - 90 = -90, which becomes 270. North-east at slope 1 gives 45 - 90 =
            // -45, which becomes 315. Due west gives 180 - 90 = 90.
            val angleInDegrees = res + atan(slope) / PI * 180 - 90
            return if (angleInDegrees > 0) {
                angleInDegrees
            } else {
                angleInDegrees + 360
            }
        }

        private fun getSlope(fromPoint: KMPLatLng, toPoint: KMPLatLng): Double {
            return if (toPoint.longitude == fromPoint.longitude) {
                Double.MAX_VALUE
            } else {
                // 斜率公式为 (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude)
                (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude)
            }
        }

        /**
         * <p> 目标点是否在两点之间的矩形区域内
         **/
        fun isBetween(start: KMPLatLng?, end: KMPLatLng?, check: KMPLatLng?): Boolean {
            if (start == null || end == null || check == null) {
                return false
            }

            val aLat = start.latitude
            val aLng = start.longitude
            val bLat = end.latitude
            val bLng = end.longitude
            val cLat = check.latitude
            val cLng = check.longitude

            val minLng = min(aLng, bLng)
            val maxLng = max(aLng, bLng)
            val minLat = min(aLat, bLat)
            val maxLat = max(aLat, bLat)

            // Widens the box on every side, so a point exactly on an edge, or off by rounding,
            // still counts as inside.
            val lngOffset = 1e-7
            val latOffset = 1e-7

            // 偏移量测试：如果数据为双精度浮点型，则要给矩形边界一定的偏移量，否则边界条件可能不成立
            return (cLng >= minLng - lngOffset && cLng <= maxLng + lngOffset)
                    && (cLat >= minLat - latOffset && cLat <= maxLat + latOffset)
        }

        fun formatLatLngList(latLngList: Collection<KMPLatLng>?): String {
            if (latLngList.isNullOrEmpty()) return ""

            // Invalid points are dropped silently. Each remaining point is written longitude
            // first, and pairs are joined by ';', for example
            // "116.400000,39.900000;117.000000,40.000000".
            return latLngList.filter { isValid(it.latitude, it.longitude) }.joinToString(";") {
                formatLatLng(it.longitude, it.latitude)
            }
        }

        fun formatLatLng(latLng: KMPLatLng?): String {
            if (latLng == null) return ""
            return formatLatLng(latLng.longitude, latLng.latitude)
        }

        fun formatLatLng(longitude: Double, latitude: Double): String {
            return formatToDecimals(longitude, 6) + "," + formatToDecimals(latitude, 6)
        }

        private fun formatToDecimals(value: Double, decimalPlaces: Int = 6): String {
            val parts = value.toString().split('.')
            val integralPart = parts[0]
            val decimalPartStr = if (parts.size > 1) parts[1] else ""

            // The digits are truncated, not rounded: 116.12345678 becomes "116.123456", and 116.4
            // is padded to "116.400000".
            return if (decimalPartStr.length >= decimalPlaces) {
                "$integralPart.${decimalPartStr.substring(0, decimalPlaces)}"
            } else {
                "$integralPart.${decimalPartStr.padEnd(decimalPlaces, '0')}"
            }
        }

        fun isContentOnRightSide(latLngArray: Array<KMPLatLng>?, targetPoint: KMPLatLng?): Boolean {
            if (latLngArray.isNullOrEmpty() || latLngArray.size == 1) return false

            if (targetPoint == null || !isValid(targetPoint.latitude, targetPoint.longitude)) {
                return false
            }

            // The center is the midpoint of the valid longitudes' range. For example, for 116 and
            // 118 the center is 117, so a target at 116.5 returns true. If no point is valid, the
            // inline let returns false from the whole function.
            val centerLng = latLngArray.filter { isValid(it.latitude, it.longitude) }
                .let { filteredList ->
                    if (filteredList.isEmpty()) return false
                    val minLng = filteredList.minOf { it.longitude }
                    val maxLng = filteredList.maxOf { it.longitude }
                    (minLng + maxLng) / 2
                }

            // 目标点在中心经度左侧时，内容位于右侧
            return targetPoint.longitude < centerLng
        }
    }
}
