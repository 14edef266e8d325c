/*
 * Snaps a raw position onto a stored route polyline and scores the nearby route segments to find
 * the best one. setPath builds two things once per route: a list of cumulative distances from the
 * first vertex (dist2os) and an R-tree of segment bounding rectangles. getMmResult queries the
 * tree around the point and scores each candidate segment by a distance and heading term times a
 * transition term. It keeps the best candidate and derives the remaining distance and time. The
 * last accepted match is kept in m_prePoint and steers the next call. setPath must run first:
 * until then dist2os is empty, every candidate is skipped and an empty Position is returned.
 */
package com.bellelor.map.kmp.track.base.match

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.time.KMPTimeUtils
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.utils.KMPFmt
import kotlin.math.absoluteValue
import kotlin.math.sqrt

class KMPRpUtils {

    private val TAG: String = "KMPRpUtils"

    private var m_pathInfo = PathInfo()
    /**
     * Used in meters both as the half-width of the search square and as the largest perpendicular
     * distance accepted for a candidate.
     */
    private var m_mmDistance = 50.0
    /**
     * Holds only results marked Matched, because Rollback results are never stored. It is reset
     * whenever a new route is loaded.
     */
    private var m_prePoint: Position = Position()

    fun setMmDistance(distance: Int) {
        this.m_mmDistance = distance.toDouble()
    }

    fun setPath(path: Path) {
        // This resolves to PathInfo's own equals(Path) overload, not Any.equals. The route is
        // rebuilt only when the id, vertex count or vertex list differ.
        if (!m_pathInfo.equals(path)) {
            val taskStartTime: Long = KMPTimeUtils.currentTimeMillis()
            updatePathInfo(path)
            val passTime: Long = KMPTimeUtils.currentTimeMillis() - taskStartTime
            KMPLogUtils.offlineLog(
                TAG,
                "setPath() executed $passTime" + "ms for line.size:${path.polyline.size},l" +
                        "ine.dist:${path.distance},line.eda:${path.duration}"
            )
        }
    }

    /**
     * Changes m_prePoint as a side effect when the result is Matched, so repeated calls with the
     * same point can give different results.
     */
    fun getMmResult(curPoint: Position): Position {
        return getMmResult(curPoint, m_prePoint, m_pathInfo.getPath(), m_mmDistance)
    }

    /**
     * Sorts the entries by their data, which is the segment index, so the list follows the route
     * order. Returns null when no tree is set.
     */
    fun getRTreeLeafNodes(): List<Entry<Int>>? {
        val rTree: RTree<Int>? = m_pathInfo.getRTree()
        val sortedNodes: List<Entry<Int>>? = rTree?.transverse()?.toList()?.sortedWith(
            compareBy { it.data }
        )
        return sortedNodes
    }

    // region private methods

    private fun getMmResult(
        curPoint: Position,
        prePoint: Position,
        path: Path,
        distanceRange: Double = 50.0
    ): Position {
        // A blank id on either side skips this check. Only two non-blank, different ids reject the
        // point.
        if (curPoint.pathId.isNotBlank() && path.id.isNotBlank() && curPoint.pathId != path.id) {
            KMPLogUtils.offlineLog(
                TAG, "curPoint.pathId:${curPoint.pathId}," +
                        " path.id:${path.id} is different, return"
            )
            return Position()
        }
        val rTree: RTree<Int>? = m_pathInfo.getRTree()
        val dist2os: ArrayList<Double> = m_pathInfo.getDist2os()
        // Only the tree is checked here, since dist2os cannot be null.
        if (rTree == null) {
            KMPLogUtils.offlineLog(TAG, "rTree or dist2os is null,  return")
            return Position()
        }

        val links: List<Int>? = getLinks(curPoint.lon, curPoint.lat, distanceRange, rTree)
        val mmIndexArr: MutableList<Int>? = links?.toMutableList()

        KMPLogUtils.offlineLog(
            TAG, "curPoint:$curPoint, matched ${mmIndexArr?.size}" +
                    " links:$mmIndexArr, pre.mmIdx:${prePoint.mmIdx}"
        )

        // A change of pathId between the previous and current point turns off the along-route
        // transition and the backward filter. The fallback ratio-based transition is used instead.
        var isContinued = true
        if (curPoint.pathId.isNotBlank() && prePoint.pathId.isNotBlank() &&
            curPoint.pathId != prePoint.pathId
        ) {
            isContinued = false
        } else if (prePoint.mmIdx > 0) {
            if (mmIndexArr != null) {
                val iterator = mmIndexArr.iterator()
                while (iterator.hasNext()) {
                    val `val` = iterator.next()
                    if (`val` < prePoint.mmIdx) {
                        iterator.remove()
                    }
                }
            }
        }

        val mmIdxProbs: ArrayList<MmIdxProb> = ArrayList()
        if (mmIndexArr != null && mmIndexArr.isNotEmpty()) {
            mmIdxProbs.ensureCapacity(mmIndexArr.size)
        }
        // A candidate needs a vertex after it in both the polyline and dist2os, and so does the
        // previous match. This guard also keeps the polyline[result.mmIdx + 1] lookups in the
        // logging below in range.
        mmIndexArr?.forEach { mmIdx ->
            if (mmIdx + 1 >= path.polyline.size || mmIdx >= dist2os.size ||
                prePoint.mmIdx + 1 >= path.polyline.size || prePoint.mmIdx + 1 >= dist2os.size
            ) {
                return@forEach
            }

            val linkStartLongitude: Double = path.polyline[mmIdx].longitude
            val linkStartLatitude: Double = path.polyline[mmIdx].latitude
            val linkEndLongitude: Double = path.polyline[mmIdx + 1].longitude
            val linkEndLatitude: Double = path.polyline[mmIdx + 1].latitude
            // Element 0 is the perpendicular distance. Element 1 selects the matched point: near 0
            // uses the projected foot on the segment, near 1 uses the segment start, and any other
            // value uses the segment end.
            val dist2PV: DoubleArray =
                KMPGeoCalculator.getVerticalDistance(
                    linkStartLongitude,
                    linkStartLatitude,
                    linkEndLongitude,
                    linkEndLatitude,
                    curPoint.lon,
                    curPoint.lat
                )
            KMPLogUtils.offlineLog(
                TAG,
                "link[$mmIdx]: (${KMPFmt(linkStartLongitude)},${KMPFmt(linkStartLatitude)})-(" +
                        "${KMPFmt(linkEndLongitude)},${KMPFmt(linkEndLatitude)})" +
                        ", dis:${KMPFmt(dist2PV[0], 1)}, projV:${KMPFmt(dist2PV[1], 0)}"
            )
            // A NaN distance, or one at or beyond the range, drops the candidate.
            if (!dist2PV[0].isNaN() && dist2PV[0] < distanceRange) {
                val mmPointInfo: Pair<Double, Double> =
                    if (Math.abs(dist2PV[1]) < 1e-6) {
                        val mmPoint: DoubleArray = KMPGeoCalculator.getProjectedCoordinates(
                            linkStartLongitude, linkStartLatitude, linkEndLongitude, linkEndLatitude,
                            curPoint.lon, curPoint.lat
                        )
                        Pair(mmPoint[0], mmPoint[1])
                    } else if (Math.abs(dist2PV[1] - 1) < 1e-6) {
                        Pair(linkStartLongitude, linkStartLatitude)
                    } else {
                        Pair(linkEndLongitude, linkEndLatitude)
                    }
                val mmLon: Double = mmPointInfo.first
                val mmLat: Double = mmPointInfo.second

                //计算发射概率
                val startDistProb: Double =
                    KMPGeoCalculator.getEmissionProbability(8.0, dist2PV[0], 0.0)

                val linkAngle =
                    KMPGeoCalculator.getLinkAngle(
                        linkStartLongitude,
                        linkStartLatitude,
                        linkEndLongitude,
                        linkEndLatitude
                    )
                // With no device heading (NaN), the link angle is used, so the deflection is zero
                // and the heading term below is 1.
                val mmYaw: Double =
                    if (curPoint.direction.isNaN()) {
                        linkAngle
                    } else {
                        curPoint.direction
                    }
                val yawDeflection =
                    KMPGeoCalculator.yawRegularization(linkAngle - mmYaw)
                //计算航向偏转
                val speed: Double =
                    if (curPoint.speed > 9.0) {
                        9.0
                    } else if (curPoint.speed > 0) {
                        curPoint.speed
                    } else {
                        0.1
                    }
                // The degrees are converted to radians. Dividing by the value at zero deflection
                // scales the term so a heading aligned with the link scores 1.
                val startYawProb: Double =
                    KMPGeoCalculator.getVonmisesProbability(
                        speed,
                        yawDeflection / 180.0 * Math.PI,
                        0.0
                    ) / KMPGeoCalculator.getVonmisesProbability(speed, 0.0, 0.0)

                //发射概率
                val startProb = startDistProb * startYawProb

                //计算转移概率
                var transProb = 1.0
                // The along-route transition needs a continuous path, a non-negative previous
                // index and a previous longitude away from zero, which an earlier real match would
                // have.
                if (isContinued && prePoint.mmIdx >= 0 && prePoint.lon.absoluteValue > 1E-6) {
                    val curEuclideanDistance: Double = KMPGeoCalculator.ll2Distance(
                        prePoint.lon,
                        prePoint.lat,
                        curPoint.lon,
                        curPoint.lat
                    )
                    // On the same segment, the route distance is the straight line from the
                    // previous point. Otherwise it runs from the previous point to the end of its
                    // segment, then along dist2os, then from the candidate segment's start to the
                    // matched point. For example, 20 + (250 − 100) + 10 = 180 m against a straight
                    // line of 175 m gives |5| for the transition.
                    val path2mmDistance = if (mmIdx == prePoint.mmIdx) {
                        KMPGeoCalculator.ll2Distance(prePoint.lon, prePoint.lat, mmLon, mmLat)
                    } else {
                        val linkDis = dist2os[mmIdx] - dist2os[prePoint.mmIdx + 1]
                        val edt = KMPGeoCalculator.ll2Distance(
                            prePoint.lon,
                            prePoint.lat,
                            path.polyline[prePoint.mmIdx + 1].longitude,
                            path.polyline[prePoint.mmIdx + 1].latitude
                        ) + linkDis + KMPGeoCalculator.ll2Distance(
                            mmLon,
                            mmLat,
                            path.polyline[mmIdx].longitude,
                            path.polyline[mmIdx].latitude
                        )
                        edt
                    }
                    transProb = KMPGeoCalculator.getEmissionProbability(
                        8.0, (path2mmDistance - curEuclideanDistance).absoluteValue, 0.0
                    )
                } else {
                    // The fallback compares the reported share of the route remaining (dist2e /
                    // distance) with the candidate's share. For example, 300/1000 = 0.3 against
                    // 320/1000 = 0.32 gives 0.02. transProb stays 1 when either total is zero.
                    val edaMm: Double = (eda(mmIdx, path, dist2os))
                    val eta: Double = (eda(dist2os))
                    if (path.distance != 0.0 && eta != 0.0) {
                        transProb = KMPGeoCalculator.getEmissionProbability(8.0,
                            (curPoint.dist2e / path.distance - edaMm / eta).absoluteValue, 0.0)
                    }
                }

                KMPLogUtils.offlineLog(
                    TAG,
                    "startDistProb:$startDistProb * startYawProb:$startYawProb = startProb:$startProb, transProb:$transProb"
                )
                // The stored yaw is the link's bearing after yawUnify, not the device heading.
                val tmpMmIdxProb =
                    MmIdxProb(mmIdx, startProb * transProb, mmLat, mmLon, KMPGeoCalculator.yawUnify(linkAngle))
                mmIdxProbs.add(tmpMmIdxProb)
            }
        }
        KMPLogUtils.offlineLog(TAG, "mmIdxProbs size:${mmIdxProbs.size}, $mmIdxProbs")
        val result = Position()
        if (mmIdxProbs.isNotEmpty()) {
            val bestInfo = mmIdxProbs.maxByOrNull { it.prob }

            if (bestInfo != null) {
                result.pathId = curPoint.pathId
                result.speed = curPoint.speed
                result.mmIdx = bestInfo.mmIdx
                result.lon = bestInfo.mmLon
                result.lat = bestInfo.mmLat
                result.direction = bestInfo.mmYaw
                // The remaining distance is measured from the snapped point along the rest of the
                // route.
                result.dist2e = (eda(result, path, dist2os))
                //dist2e/eda = time2e/time
                val eta: Double = (eda(dist2os))
                // Scales the route duration by the share of distance left. For example, 600 s ×
                // 300 m / 1200 m = 150 s. A NaN result keeps the input's time2e.
                val time2e: Double = eta(result.dist2e, path.duration, eta)
                if (time2e.isNaN()) {
                    result.time2e = curPoint.time2e
                } else {
                    result.time2e = time2e
                }
            }

            // A remaining distance larger than the last accepted one means moving back toward the
            // start. That result is marked Rollback and m_prePoint keeps the older match. A NaN
            // previous dist2e skips the check.
            if (!m_prePoint.dist2e.isNaN() && result.dist2e > m_prePoint.dist2e) {
                KMPLogUtils.offlineLog(
                    TAG,
                    "bad mm:$result" +
                            " the link:${toString(m_pathInfo.getPath().polyline[result.mmIdx])} -- " +
                            toString(m_pathInfo.getPath().polyline[result.mmIdx + 1]) +
                            ", ${result.dist2e} < ${m_prePoint.dist2e}"
                )
                result.status = Position.Status.Rollback
            } else {
                KMPLogUtils.offlineLog(
                    TAG,
                    "best mm:$result" +
                            ", the link:${toString(m_pathInfo.getPath().polyline[result.mmIdx])} -- " +
                            toString(m_pathInfo.getPath().polyline[result.mmIdx + 1])
                )
                result.status = Position.Status.Matched
                m_prePoint = result
            }

        }
        // With no surviving candidate, this is a default Position and m_prePoint is unchanged.
        return result
    }

    private fun updatePathInfo(path: Path) {
        // An empty polyline leaves the previous route, tree, distances and m_prePoint untouched.
        if (path.polyline.isEmpty()) {
            return
        }
        KMPLogUtils.offlineLog(
            TAG,
            "updatePath old:${m_pathInfo.getPath().id}, new:${path.id}," +
                    " len:${path.polyline.size}"
        )
        // Logs the vertices ten per line, flushing the last partial batch when the end is reached.
        var i = 0
        var strPathItems = ""
        for (point in path.polyline) {
            strPathItems += "${point.longitude},${point.latitude};"
            i++
            if (i % 10 == 0 || i >= path.polyline.size) {
                KMPLogUtils.offlineLog(TAG, "[$i/${path.polyline.size}): $strPathItems")
                strPathItems = ""
            }
        }
        // dist2os[i] is the distance from vertex 0 to vertex i. Consecutive vertices within 1e-6
        // degrees add nothing. For example, vertices 0, 100 and 250 m apart give [0, 100, 250].
        val dist2os = ArrayList<Double>()
        dist2os.ensureCapacity(path.polyline.size)
        run {
            // preIndex trails the loop by one, so on every pass after the first it points at the
            // previous vertex.
            var preIndex = -1
            var dist = 0.0
            for (item in path.polyline) {
                if (preIndex == -1) {
                    dist = 0.0
                } else {
                    val preItem = path.polyline[preIndex]
                    if (Math.abs(item.longitude - preItem.longitude) > 1e-6 ||
                        Math.abs(item.latitude - preItem.latitude) > 1e-6
                    ) {
                        dist += KMPGeoCalculator.ll2Distance(
                            preItem.longitude, preItem.latitude,
                            item.longitude, item.latitude
                        )
                    }
                }

                dist2os.add(dist)
                preIndex++
            }
        }
        // Clears the old match so its index cannot filter candidates on the new route.
        m_prePoint = Position()

        m_pathInfo.setPath(path)
        m_pathInfo.setRTree(link2rTree(path.polyline))
        m_pathInfo.setDist2os(dist2os)
    }

    /**
     * Inserts one rectangle per segment, keyed by its start index, so n vertices give n − 1
     * entries and a single vertex gives an empty tree.
     */
    private fun link2rTree(navPath: List<KMPLatLng>?): RTree<Int>? {
        if (navPath == null) {
            return null
        }
        val rt: RTree<Int> = RTree(30)
        val itemCount = navPath.size - 1
        for (i in 0 until itemCount) {
            val start = navPath[i]
            val end = navPath[i + 1]
            rt.insert(
                Geometries.rectangleGeographic(
                    start.longitude, start.latitude,
                    end.longitude, end.latitude
                ), i
            )
        }
        return rt
    }

    /**
     * 取经纬度附近的正方形边界区域内的路段索引
     * @param lon
     * @param lat
     * @param distance 米
     * @return 与该区域相交的路段索引
     */
    private fun getLinks(
        lon: Double,
        lat: Double,
        distance: Double,
        pathTree: RTree<Int>?
    ): List<Int>? {
        // The corners are placed on the diagonals, at distance × √2, so the square's half side is
        // about the requested distance. For example, 50 m gives corners 70.7 m away and a square
        // about 100 m wide.
        val dist = distance * sqrt(2.0)
        val leftBottomDir = 225.0
        val leftBottomCoord: DoubleArray =
            KMPGeoCalculator.computePosition(lon, lat, leftBottomDir, dist)
        val rightTopDir = 45.0
        val rightTopCoord: DoubleArray =
            KMPGeoCalculator.computePosition(lon, lat, rightTopDir, dist)
        val rectangleGeographic: Rectangle = Geometries.rectangleGeographic(
            leftBottomCoord[0],
            leftBottomCoord[1],
            rightTopCoord[0],
            rightTopCoord[1]
        )
        return pathTree?.query(rectangleGeographic)
    }

    /**
     * The remaining distance is the total, minus the cumulative distance at the next vertex, plus
     * the gap from the point to that vertex. For example, 1000 − 400 + 30 = 630. The result is 0
     * when there is no next vertex and NaN for a negative index.
     */
    private fun eda(point: Position, path: Path, dist2os: ArrayList<Double>): Double {
        if (point.mmIdx < 0) {
            return Double.NaN
        }
        var eta: Double
        if (point.mmIdx + 1 < dist2os.size && point.mmIdx + 1 < path.polyline.size) {
            eta = dist2os.last()
            eta -= dist2os[point.mmIdx + 1]
            eta += KMPGeoCalculator.ll2Distance(
                point.lon, point.lat,
                path.polyline[point.mmIdx + 1].longitude, path.polyline[point.mmIdx + 1].latitude
            )
        } else {
            eta = 0.0
        }
        return eta
    }

    /**
     * Same as the point overload, but it counts only from the candidate segment's end vertex,
     * ignoring the position within the segment.
     */
    private fun eda(mmIdx: Int, path: Path, dist2os: ArrayList<Double>): Double {
        if (mmIdx < 0) {
            return Double.NaN
        }
        var eta: Double
        if (mmIdx + 1 < dist2os.size) {
            eta = dist2os.last()
            eta -= dist2os[mmIdx + 1]
        } else {
            eta = 0.0
        }
        return eta
    }

    /**
     * Returns the total route length, which is the last cumulative value, or NaN when the list is
     * empty.
     */
    private fun eda(dist2os: ArrayList<Double>): Double {
        if (dist2os.isEmpty()) {
            return Double.NaN
        }
        return dist2os.last()
    }

    /**
     * Returns NaN for a zero or NaN route length, and the caller then keeps the reported time.
     */
    private fun eta(dist2e: Double, timeAll: Double, distAll: Double): Double {
        if (KMPGeoCalculator.floatEqual(distAll, 0.0) || distAll.isNaN()) {
            return Double.NaN
        }
        return timeAll / distAll * dist2e
    }

    private fun toString(latLng: KMPLatLng): String {
        return KMPFmt(latLng.longitude) + "," + KMPFmt(latLng.latitude)
    }

    // endregion of private methods


    private class PathInfo() {
        /**
         * Starts with an empty tree, a default Path and no distances until updatePathInfo replaces
         * all three.
         */
        private var rTree: RTree<Int>? = RTree()
        private var path: Path = Path()
        private var dist2os: ArrayList<Double> = ArrayList()

        fun getRTree(): RTree<Int>? {
            return rTree
        }

        fun setRTree(value: RTree<Int>?) {
            this.rTree = value
        }

        fun getPath(): Path {
            return path
        }

        fun setPath(path: Path) {
            this.path = path
        }

        fun getDist2os(): ArrayList<Double> {
            return dist2os
        }

        fun setDist2os(value: ArrayList<Double>) {
            this.dist2os = value
        }

        /**
         * The id and vertex count are checked first as cheap rejections before the full list
         * comparison.
         */
        fun equals(path: Path): Boolean {
            if (path.id != this.path.id) {
                return false
            }
            if (path.polyline.size != this.path.polyline.size) {
                return false
            }
            return path.polyline == this.path.polyline
        }
    }

    /**
     * One candidate segment with its combined probability, snapped coordinates and unified link
     * bearing. The best one by prob becomes the result.
     */
    private data class MmIdxProb(
        var mmIdx: Int = -1,
        var prob: Double = Double.NaN,
        var mmLat: Double = Double.NaN,
        var mmLon: Double = Double.NaN,
        var mmYaw: Double = Double.NaN
    ) {
        /**
         * Prints the longitude before the latitude, matching the order used in the route logs.
         */
        override fun toString(): String {
            return "{$mmIdx, ${KMPFmt(mmLon)},${KMPFmt(mmLat)}, ${KMPFmt(mmYaw, 1)}, $prob" + "}"
        }
    }
}
