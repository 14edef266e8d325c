/*
 * Converts route responses in two formats into KMPNaviRoute objects and builds traffic status
 * arrays for drawing a route line. Coordinate strings are parsed as ';'-separated pairs, read as
 * 'lng,lat' by every caller in this class. For KMPNavPathResultDetail, the first path's steps are
 * flattened into one polyline, and the route-wide roadcondit list, whose startPointIndex values
 * index that polyline, is cut into TMC pieces attached to the first segment. For
 * KMPDMKRouteResultData, each step carries its own polyline and TMCs. convertTextureIndexes or
 * convertTrafficInfoToList yield status values, which modifyTrafficData then trims or pads to one
 * value per gap between points.
 */
package com.bellelor.map.kmp.track.business.core.route.utils

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.route.response.KMPNaviRoute
import com.bellelor.map.kmp.common.core.delagate.route.response.KMPRouteSegment
import com.bellelor.map.kmp.common.core.delagate.route.response.KMPTmc
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.utils.KMPJsonUtils
import com.bellelor.map.kmp.track.base.navpath.model.KMPNavPathResultDetail
import com.bellelor.map.kmp.track.base.navpath.model.KMPNaviStepDetail
import com.bellelor.map.kmp.track.base.traffic.model.KMPTrafficInfo
import com.bellelor.map.kmp.track.business.core.route.model.KMPDMKRouteResultData
import com.bellelor.map.kmp.track.business.core.route.model.KMPDMKRouteStep
import com.bellelor.map.kmp.track.business.core.route.model.KMPDMKRouteTmc
import com.bellelor.map.kmp.track.common.report.KMPTrackReport
import kotlinx.serialization.encodeToString

class KMPNaviRouteUtil {
    companion object {
        const val TAG = "KMPNaviRouteUtil"

        /**
         * Returns null only for a null or empty string; pairs that fail to parse are dropped, so a
         * string with no valid pair gives an empty list, not null.
         */
        fun convertPolylineStrToLatLngList(polylineStr: String?, isLatLng: Boolean): List<KMPLatLng>? {
            if (polylineStr.isNullOrEmpty()) {
                return null
            }
            val sourceList = polylineStr.split(";")
            if (sourceList.isEmpty()) {
                return null
            }
            // Example: "116.3,39.9;bad;116.4,40.0" with isLatLng false gives two points, (39.9,
            // 116.3) and (40.0, 116.4), passed to create as latitude then longitude.
            return sourceList.mapNotNull { item ->
                convertLatLngStrToObj(item, isLatLng)
            }
        }

        private fun convertLatLngStrToObj(latLngStr: String?, isLatLng: Boolean): KMPLatLng? {
            if (latLngStr.isNullOrEmpty() || !latLngStr.contains(",")) {
                return null
            }
            val sourceList = latLngStr.split(",")
            // A pair with a third value, such as "1,2,3", is rejected rather than cut to two
            // numbers.
            if (sourceList.size != 2) {
                return null
            }
            return try {
                if (isLatLng) {
                    KMPLatLng.create(sourceList[0].toDouble(), sourceList[1].toDouble())
                } else {
                    KMPLatLng.create(sourceList[1].toDouble(), sourceList[0].toDouble())
                }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Returns a non-null empty route when data or paths is missing; only a null input gives
         * null.
         */
        fun convertKMPNavPathResultDetail(result: KMPNavPathResultDetail?): KMPNaviRoute? {
            if (result == null) {
                return null
            }
            val route = KMPNaviRoute()
            result.data?.paths?.firstOrNull()?.let { path ->
                route.duration = path.duration
                route.distance = path.distance
                val polyline = convertStepPointToAll(path.steps)
                route.polyline = polyline
                // The traffic list is only used for TMCs when the flag is 1 and its start indexes
                // are strictly increasing and fit inside the flattened polyline.
                val trafficDataValid = result.hasRoadcondit == 1
                        && isTrafficDataValidate(result.roadcondit, polyline?.size ?: 0)
                // This flag follows hasRoadcondit alone, so it can be true while segmentList
                // carries no TMCs because validation failed.
                route.hasTrafficInfo = result.hasRoadcondit == 1
                route.segmentList = convertKMPRouteSegment(result, polyline, trafficDataValid)
            }
            return route
        }

        /**
         * Concatenates the coords of every link of every step in order, with no removal of
         * repeated boundary points; null steps or links add nothing, and an empty step array gives
         * null.
         */
        private fun convertStepPointToAll(stepList: Array<KMPNaviStepDetail?>?): Array<KMPLatLng>? {
            return stepList?.takeIf { it.isNotEmpty() }?.flatMap { step ->
                step?.naviLink?.mapNotNull { link ->
                    link?.coords
                }?.flatMap { item ->
                    convertPolylineStrToLatLngList(item, false).orEmpty()
                }.orEmpty()
            }?.toTypedArray()
        }

        private fun convertKMPRouteSegment(
            result: KMPNavPathResultDetail?,
            polyline: Array<KMPLatLng>?,
            hasTrafficInfo: Boolean
        ): Array<KMPRouteSegment>? {
            if (result == null || polyline == null) {
                return null
            }
            val tempLists = mutableListOf<KMPRouteSegment>()
            // get(0) is reached only from convertKMPNavPathResultDetail, which runs inside
            // firstOrNull()?.let, so paths is not empty here.
            result.data?.paths?.get(0)?.steps?.let { steps ->
                for (item in steps) {
                    val segment = KMPRouteSegment()
                    // Each segment gets only its own step's points, while the route polyline is
                    // the flattened whole.
                    segment.polyline = convertStepPointToAll(arrayOf(item))
                    tempLists.add(segment)
                }
            }
            // The roadcondit indexes refer to the whole route polyline, so all TMCs go on the
            // first segment rather than being split per step.
            if (tempLists.isNotEmpty() && hasTrafficInfo) {
                tempLists.get(0).TMCs = convertKMPTrafficInfo(result.roadcondit, polyline)
            }
            return tempLists.toTypedArray()
        }

        /**
         * Each traffic entry runs from its own startPointIndex to the next entry's
         * startPointIndex, or to the last polyline point for the final entry.
         */
        private fun convertKMPTrafficInfo(
            trafficInfoList: List<KMPTrafficInfo>?,
            polyline: Array<KMPLatLng>?
        ): Array<KMPTmc>? {
            if (trafficInfoList == null || polyline == null) {
                return null
            }
            val tempLists = mutableListOf<KMPTmc>()
            for (index in trafficInfoList.indices) {
                // One null entry discards the whole TMC array, not just that entry.
                val trafficInfo = trafficInfoList.get(index) ?: return null
                val endPointIndex = if (index == trafficInfoList.size - 1) {
                    polyline.size - 1
                } else {
                    trafficInfoList.get(index + 1)?.startPointIndex ?: -1
                }
                // An entry is skipped when its end is missing (next entry null gives -1), zero or
                // out of range, or its start is out of range.
                if (endPointIndex <= 0 || endPointIndex >= polyline.size) {
                    continue
                }
                if (trafficInfo.startPointIndex < 0 || trafficInfo.startPointIndex >= polyline.size) {
                    continue
                }
                val tmc = KMPTmc()
                tmc.status = trafficInfo.status
                val lng = mutableListOf<KMPLatLng>()
                // Points from start+1 to end are added, so neighbouring TMCs do not share their
                // boundary point; the first TMC adds point 0 to start the line. Example: 10 points
                // with starts 0 and 4 give points 0..4 and 5..9.
                if (index == 0) {
                    lng.add(polyline[0])
                }
                for (j  in (trafficInfo.startPointIndex + 1)..endPointIndex) {
                    if (j < polyline.size) {
                        lng.add(polyline[j])
                    }
                }
                tmc.polyline = lng.toTypedArray()
                tempLists.add(tmc)
            }
            return tempLists.toTypedArray()
        }

        fun convertTrafficInfoToList(
            trafficInfoList: List<KMPTrafficInfo>?,
            polyline: List<KMPLatLng>?
        ): Array<Int>? {
            if (trafficInfoList == null || polyline == null) {
                return null
            }
            // Validation runs first here, unlike convertKMPTrafficInfo, whose caller checks it
            // instead.
            val isDataValidate = isTrafficDataValidate(trafficInfoList, polyline.size)
            if (!isDataValidate) {
                return null
            }
            val tempLists = mutableListOf<Int>()
            for (index in trafficInfoList.indices) {
                val trafficInfo = trafficInfoList.get(index) ?: return null
                val endPointIndex = if (index == trafficInfoList.size - 1) {
                    polyline.size - 1
                } else {
                    trafficInfoList.get(index + 1)?.startPointIndex ?: -1
                }
                if (endPointIndex <= 0 || endPointIndex >= polyline.size) {
                    continue
                }
                if (trafficInfo.startPointIndex < 0 || trafficInfo.startPointIndex >= polyline.size) {
                    continue
                }
                val convertStatus = convertTrafficStatusIndex(trafficInfo.status)
                // Example: 10 points with starts 0 and 4 and statuses 2 and 3 give five 2s and
                // then five 3s, one value per point. A first start above 0 gives fewer values than
                // points, which modifyTrafficData later pads.
                if (index == 0) {
                    tempLists.add(convertStatus)
                }
                for (j  in (trafficInfo.startPointIndex + 1)..endPointIndex) {
                    tempLists.add(convertStatus)
                }
            }
            return tempLists.toTypedArray()
        }

        /**
         * Valid means not empty, no null entry, strictly increasing startPointIndex, and a last
         * start no greater than length - 1. The first start is not checked against 0.
         */
        private fun isTrafficDataValidate(trafficInfoList: List<KMPTrafficInfo>?, length: Int): Boolean {
            if (trafficInfoList.isNullOrEmpty()) {
                return false
            }
            for (index in trafficInfoList.indices) {
                val trafficInfo = trafficInfoList.get(index) ?: return false
                if (index == trafficInfoList.size - 1) {
                    if (trafficInfo.startPointIndex > length - 1 ) {
                        return false
                    }
                } else {
                    val next = trafficInfoList.get(index + 1) ?: return false
                    if (trafficInfo.startPointIndex >= next.startPointIndex) {
                        return false
                    }
                }
            }
            return true
        }

        /**
         * Produces one status per gap between consecutive distinct points across all segments'
         * TMCs, in order.
         */
        fun convertTextureIndexes(routeSegments: Array<KMPRouteSegment>?): List<Int> {
            val result = mutableListOf<Int>()
            if (routeSegments.isNullOrEmpty()) {
                return result
            }
            // Holds the last point that received a status, so a TMC whose first point repeats the
            // previous TMC's last point does not count that shared point twice.
            var filter: KMPLatLng? = null
            var tmcFilter = true
            for (segment in routeSegments) {
                val tmcList = segment.TMCs
                if (tmcList.isNullOrEmpty()) {
                    continue
                }
                for (tmc in tmcList) {
                    val points = tmc.polyline
                    if (points.isNullOrEmpty()) {
                        continue
                    }
                    for (index in points.indices) {
                        // the very first point starts the line and gets no index
                        if (tmcFilter) {
                            tmcFilter = false
                            continue
                        }
                        // Example: TMC A with points p0, p1, p2 and status 2, then TMC B with
                        // points p2, p3 and status 3, gives [2, 2, 3]: p0 is skipped as the line
                        // start, and B's p2 is skipped as a repeat.
                        if (index == 0 && filter != null && filter == points[index]) {
                            continue
                        }
                        filter = points[index]
                        // The status is mapped here as well; mapping is stable for 0..4, so
                        // statuses already converted by convertDMKTmcsToTMCs are unchanged.
                        result.add(convertTrafficStatusIndex(tmc.status))
                    }
                }
            }
            return result
        }

        /**
         * Forces the result to pointSize - 1 values, one per gap between points. With no input,
         * every gap gets status 1, and a pointSize below 2 gives an empty array.
         */
        fun modifyTrafficData(textureIndexes: Array<Int>?, pointSize: Int): Array<Int> {
            val result = mutableListOf<Int>()
            if (textureIndexes.isNullOrEmpty()) {
                for (index in 0 until pointSize - 1) {
                    result.add(1)
                }
            } else {
                val desIndexCount = pointSize - 1
                if (textureIndexes.size > desIndexCount) {
                    // Keeps the last desIndexCount values and drops the front. Example: pointSize
                    // 5 and [2, 3, 3, 1, 1, 4] give subIndex 2 and [3, 1, 1, 4].
                    val subIndex = textureIndexes.size - pointSize + 1
                    KMPTrackReport.reportTrafficSizeModify(0, subIndex)
                    KMPLogUtils.offlineLog(TAG,"textureIndexes sublist $subIndex")
                    for (index in subIndex until textureIndexes.size) {
                        result.add(textureIndexes[index])
                    }
                } else if (textureIndexes.size < desIndexCount) {
                    // Pads the front with copies of the first value. Example: pointSize 5 and [2,
                    // 3] give [2, 2, 2, 3].
                    val addIndex = desIndexCount - textureIndexes.size
                    KMPTrackReport.reportTrafficSizeModify(1, addIndex)
                    KMPLogUtils.offlineLog(TAG,"textureIndexes add $addIndex")
                    val firstIndex = textureIndexes[0]
                    for (index in 0 until addIndex) {
                        result.add(firstIndex)
                    }
                    result.addAll(textureIndexes)
                } else {
                    result.addAll(textureIndexes)
                }
            }
            printTrafficInfoIndex(result)
            return result.toTypedArray()
        }

        /**
         * Logs a compact index-to-value map holding the first position, the last position and
         * every position where the value changes. Example: [1, 1, 2, 2, 2, 1] logs {0:1, 2:2,
         * 5:1}. Exceptions are caught so logging cannot break modifyTrafficData.
         */
        private fun printTrafficInfoIndex(result: MutableList<Int>) {
            try {
                val temp = mutableMapOf<Int, Int>()
                var index = 0
                var lastItem = -1
                result.forEach {
                    if (index == 0 || index == result.size - 1 || lastItem != it) {
                        temp[index] = it
                    }
                    lastItem = it
                    index += 1
                }
                val json = try {
                    KMPJsonUtils.json.encodeToString(temp)
                } catch (e: Exception) {
                    KMPLogUtils.offlineLog(KMPJsonUtils.TAG, "json encodeToString Parsing exceptions" + e.message)
                    null
                }
                KMPLogUtils.offlineLog(TAG,"trafficInfoIndex=$json")
            } catch (e: Exception) {
                KMPLogUtils.offlineLog(TAG,"printTrafficInfoIndex$e")
            }

        }

        /// data 格式转换
        fun convertDMKRouteResultData(resultData: KMPDMKRouteResultData?): KMPNaviRoute? {
            // Unlike convertKMPNavPathResultDetail, this returns null when the first path is
            // missing or has a non-positive duration or distance. Missing values default to -1 and
            // so fail the check.
            if (resultData == null) {
                return null
            }
            val path = resultData.paths?.firstOrNull()
            val duration = path?.duration ?: -1
            val distance = path?.distance ?: -1

            if (duration <= 0 || distance <= 0) {
                return null
            }
            val route = KMPNaviRoute()
            route.duration = duration
            route.distance = distance.toDouble()
            route.polyline = convertDMKStepsToPolyline(path?.steps)
            route.segmentList = convertDMKStepsToSegments(path?.steps)
            // True if any step has a non-empty tmcs list, whether or not its polylines parsed.
            route.hasTrafficInfo = path?.steps?.any { !it.tmcs.isNullOrEmpty() } == true
            return route
        }

        /**
         * Step polylines are joined as given, so a point shared by two adjacent steps appears
         * twice. Returns null if no point parses.
         */
        private fun convertDMKStepsToPolyline(steps: List<KMPDMKRouteStep>?): Array<KMPLatLng>? {
            if (steps.isNullOrEmpty()) {
                return null
            }
            val result = mutableListOf<KMPLatLng>()
            steps.forEach { step ->
                val ll = convertPolylineStrToLatLngList(step.polyline, false)
                ll?.let {
                    result.addAll(it)
                }
            }
            return if (result.isEmpty()) null else result.toTypedArray()
        }

        /**
         * One segment per step, each with its own polyline and TMCs, in contrast to the
         * first-segment-only TMCs of convertKMPRouteSegment.
         */
        private fun convertDMKStepsToSegments(steps: List<KMPDMKRouteStep>?): Array<KMPRouteSegment>? {
            if (steps.isNullOrEmpty()) {
                return null
            }
            val result = mutableListOf<KMPRouteSegment>()
            steps.forEach { step ->
                val segment = KMPRouteSegment()
                segment.polyline = convertPolylineStrToLatLngList(step.polyline, false)?.toTypedArray()
                if (!step.tmcs.isNullOrEmpty()) {
                    segment.TMCs = convertDMKTmcsToTMCs(step.tmcs)
                }
                result.add(segment)
            }
            return if (result.isEmpty()) null else result.toTypedArray()
        }

        private fun convertDMKTmcsToTMCs(tmcs: List<KMPDMKRouteTmc>?): Array<KMPTmc>? {
            if (tmcs.isNullOrEmpty()) {
                return null
            }
            val result = mutableListOf<KMPTmc>()
            tmcs.forEach { tmc ->
                val status = tmc.status ?: 1
                val item = KMPTmc()
                item.status = convertTrafficStatusIndex(status)
                item.polyline = convertPolylineStrToLatLngList(tmc.polyline, false)?.toTypedArray()
                result.add(item)
            }
            return if (result.isEmpty()) null else result.toTypedArray()
        }

        // 0 and 5 map to 0, values outside 1..4 fall back to 1
        private fun convertTrafficStatusIndex(trafficStatus: Int): Int {
            // The output always lies in 0..4, so applying this mapping again leaves the value
            // unchanged.
            if (trafficStatus == 0 || trafficStatus == 5) {
                return 0
            } else if (trafficStatus > 4 || trafficStatus < 1) {
                return 1
            }
            return trafficStatus
        }
    }
}
