/*
 * Generates the points of a quadratic Bézier arc between two coordinates, treating latitude and
 * longitude as flat x/y values. getCurveLinePoints checks and clamps its inputs, asks
 * calculateControlPoint for a point pushed sideways from the midpoint, then samples
 * quadraticBezier at evenly spaced t values. The sideways offset is the straight-line span times
 * the height ratio, so the bulge grows with the distance between the ends.
 */
package com.bellelor.map.kmp.airline.utils

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.model.KMPLatLng

class KMPAirlineUtils {

    companion object {

        private const val TAG = "KMPAirlineUtils"

        /**
         * 二阶贝塞尔插值
         *
         * 生成从起点到终点的贝塞尔曲线
         *
         * @param startPoint 起点
         * @param endPoint 终点
         * @param pointCount 生成的点数
         * @param arcHeightRatio 弧形高度比例
         * @param bendDirection 弯曲方向：负数-反向，其它-正向
         * @return 曲线上的点列表
         */
        fun getCurveLinePoints(
            startPoint: KMPLatLng?,
            endPoint: KMPLatLng?,
            pointCount: Int? = 50,
            arcHeightRatio: Double? = 0.3,
            bendDirection: Int = 0
        ): List<KMPLatLng> {
            // Logs the raw arguments before any checks, so null or out-of-range inputs still show
            // up in the offline log.
            KMPLogUtils.offlineLog(TAG, "getCurveLinePoints[1] startPoint:$startPoint, endPoint:$endPoint" +
                    ", pointCount:$pointCount, ratio:$arcHeightRatio, direction:$bendDirection")
            // If either end is missing, the result is an empty list rather than an error.
            if (startPoint == null || endPoint == null) {
                return emptyList()
            }

            // A null count falls back to 50 and is then clamped to 10..500; the loop below runs
            // count+1 times, so 50 gives 51 points including both ends.
            val realNumberOfPoints = (pointCount ?: 50).coerceIn(10, 500) // 限制点数范围
            // A null ratio falls back to 0.3 and is then clamped to 0.0..0.5; 0.0 puts the control
            // point on the midpoint, which gives a straight line.
            val realArcHeightRatio = (arcHeightRatio ?: 0.3).coerceIn(0.0, 0.5) // 限制弧度范围

            // 如果起点和终点相同，直接返回单点
            if (startPoint.latitude == endPoint.latitude && startPoint.longitude == endPoint.longitude) {
                // Identical ends would give a zero-length vector, so a single-point list is
                // returned instead of count+1 copies of the same point.
                return listOf(startPoint)
            }

            // 计算控制点
            val controlPoint = calculateControlPoint(startPoint, endPoint, realArcHeightRatio, bendDirection)

            // 创建点列表
            val points = mutableListOf<KMPLatLng>()

            // 使用贝塞尔曲线公式生成点
            for (i in 0..realNumberOfPoints) {
                // t runs from 0.0 to exactly 1.0, so the first point equals startPoint and the
                // last equals endPoint.
                val t = i.toDouble() / realNumberOfPoints
                val point = quadraticBezier(startPoint, controlPoint, endPoint, t)
                points.add(point)
            }

            return points
        }

        /**
         * 计算控制点位置
         */
        private fun calculateControlPoint(
            start: KMPLatLng,
            end: KMPLatLng,
            heightRatio: Double,
            bendDirection: Int
        ): KMPLatLng {
            // 计算中点
            val midLat = (start.latitude + end.latitude) / 2
            val midLng = (start.longitude + end.longitude) / 2

            // 计算起点到终点的向量
            val vectorLat = end.latitude - start.latitude
            val vectorLng = end.longitude - start.longitude

            // 计算向量长度
            val distance = kotlin.math.sqrt(vectorLat * vectorLat + vectorLng * vectorLng)

            // 垂直向量 (-vectorLng, vectorLat) 或 (vectorLng, -vectorLat)
            var perpLat = -vectorLng
            // Rotating (dLat, dLng) by 90 degrees gives (-dLng, dLat); for start (0,0) and end
            // (0,2) this is (-2,0), pointing toward lower latitude.
            var perpLng = vectorLat

            // 根据方向调整
            if (bendDirection < 0) {
                // Only a negative bendDirection flips the side, so 0 and any positive value bend
                // the same way.
                perpLat = -perpLat
                perpLng = -perpLng
            }

            // 归一化垂直向量
            val perpLength = kotlin.math.sqrt(perpLat * perpLat + perpLng * perpLng)
            // This length equals distance and is zero only when the ends coincide; the else branch
            // avoids dividing by zero.
            if (perpLength > 0) {
                perpLat /= perpLength
                perpLng /= perpLength
            } else {
                perpLat = 0.0
                perpLng = 0.0
            }

            // 应用高度比例
            val controlLat = midLat + perpLat * (distance * heightRatio)
            // For example, start (0,0), end (0,2) and ratio 0.3 give midpoint (0,1), distance 2
            // and unit perpendicular (-1,0), so the control point is (-0.6,1). The curve at t=0.5
            // reaches only half that offset, at latitude -0.3.
            val controlLng = midLng + perpLng * (distance * heightRatio)

            return KMPLatLng.create(controlLat, controlLng)
        }

        /**
         * 二阶贝塞尔曲线插值公式
         */
        private fun quadraticBezier(p0: KMPLatLng, p1: KMPLatLng, p2: KMPLatLng, t: Double): KMPLatLng {
            // The weights (1-t)^2, 2(1-t)t and t^2 always sum to 1, so each output is a weighted
            // average of the three points. At t=0.5 the weights are 0.25, 0.5 and 0.25.
            val invT = 1 - t
            val invTSquared = invT * invT
            val tSquared = t * t

            // B(t) = (1-t)^2*P0 + 2*(1-t)*t*P1 + t^2*P2
            val latitude = invTSquared * p0.latitude + 2 * invT * t * p1.latitude + tSquared * p2.latitude
            val longitude = invTSquared * p0.longitude + 2 * invT * t * p1.longitude + tSquared * p2.longitude

            return KMPLatLng.create(latitude, longitude)
        }
    }
}
