/*
 * Animates a car marker along a driver's track. Callers hand in batches of order path points
 * through addNaviSmoothData or addBackPathSmoothData; these are mapped to route models, optionally
 * snapped to the route polyline with KMPRpUtils, stripped of duplicate or backward points, padded
 * with route vertices, and appended to trackDataList. A loop launched by start wakes every
 * refreshFrequency milliseconds and takes one point from smoothDataList; when that list runs dry,
 * it expands the next queued track point into evenly spaced points leading from the last shown
 * point. Dequeued points are applied to the marker on the main dispatcher, and the marker is
 * created once through an asynchronous map call guarded by a token. The two queues, lastSmoothData
 * and the shared rpUtils are read and changed inside mutex by the add paths and the loop's dequeue
 * step, and onDestroy ends the loop and cancels the scope.
 */
package com.bellelor.map.kmp.track.business.core.smooth

import com.bellelor.map.kmp.common.core.delagate.control.KMPControlUtils
import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.map.KMPMarkerCallBack
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerDelegate
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerExtra
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerOptions
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils
import com.bellelor.map.kmp.common.core.utils.KMPSafeList
import com.bellelor.map.kmp.track.base.loop.model.KMPOrderPathData
import com.bellelor.map.kmp.track.base.match.KMPGeoCalculator
import com.bellelor.map.kmp.track.base.match.KMPRpUtils
import com.bellelor.map.kmp.track.base.match.Path
import com.bellelor.map.kmp.track.base.match.Position
import com.bellelor.map.kmp.track.business.core.data.KMPTrackOptions
import com.bellelor.map.kmp.track.business.core.data.model.KMPSmoothData
import com.bellelor.map.kmp.track.business.core.erase.KMPEraseManager
import com.bellelor.map.kmp.track.business.core.loop.KMPTrackInterceptor
import com.bellelor.map.kmp.track.business.core.route.model.KMPTrackRouteModel
import com.bellelor.map.kmp.track.common.model.KMPEtaEdaInfo
import com.bellelor.map.kmp.track.common.report.KMPTrackReport
import com.bellelor.map.kmp.track.common.utils.KMPTrackDiagnosisLogUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * dmkMap is set to null in onDestroy, after which the safe-call addMarker in move does nothing.
 */
class KMPSmoothManager(
    private var dmkMap: KMPMapDelegate?,
    private val trackOptions: KMPTrackOptions
) {
    /**
     * Set by onDestroy; checked by the loop condition and by the marker callback, which then
     * removes a marker that arrives late.
     */
    private var isStop = false
    /**
     * Assigned only in the addMarker callback and cleared by removeCarMarker; while it is null,
     * move requests a new marker instead of moving one.
     */
    private var carMarker: KMPMarkerDelegate? = null
    /**
     * Incremented by removeCarMarker so that any addMarker callback captured with an older value
     * discards its marker.
     */
    private var markerToken = 0
    /**
     * Holds the token of an addMarker request still in flight, or -1. While it equals markerToken,
     * move skips points rather than request a second marker.
     */
    private var pendingMarkerToken = -1
    /**
     * Loop tick in milliseconds, and also the step width used to split a time span into
     * interpolated points in addToSmoothList.
     */
    private var refreshFrequency = 40L
    /**
     * Points ready for display in order; the loop removes one per tick.
     */
    private var smoothDataList = KMPSafeList<KMPSmoothData>()
    /**
     * Matched and padded track points waiting to be expanded into smoothDataList, one at a time,
     * when it is empty.
     */
    private var trackDataList = KMPSafeList<KMPSmoothData>()

    /**
     * SupervisorJob keeps one failed child, such as an add batch, from cancelling the drawing loop
     * or other adds.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Last point taken by the loop; it serves as the start of the next interpolation and as the
     * reference for filtering backward points.
     */
    private var lastSmoothData: KMPSmoothData? = null
    /**
     * Recorded by start; when true the launched job empties both queues before looping.
     */
    internal var willClear = false
    /**
     * The running drawing loop; start cancels it before launching a replacement.
     */
    private var startJob: Job? = null
    /**
     * When its onInterceptor returns true, the loop removes the marker and skips that tick.
     */
    private var smoothInterceptor: KMPTrackInterceptor? = null
    /**
     * Serializes the add calls and the drawing loop's dequeue and interpolation step.
     */
    private val mutex = Mutex()

    /**
     * Upper bound in milliseconds for an interpolation time span and for the time spread over
     * patched vertices.
     */
    private var maxTimeOffset = 6 * 1000L
    internal val TAG = "KMPSmoothManager"


    /**
     * If padding adds more than this many points to a batch, the queue is reset to the batch's
     * last point instead.
     */
    private var maxSize:Long=150

    /**
     * Matching distance passed to rpUtils before each bind; read from a control key with a default
     * of 50.
     */
    private val bindRouteDistance = KMPControlUtils.integerForKey(
        "map_sdk_kmp_match_distance",
        50
    )
    /**
     * Polylines longer than this fail binding for the whole batch; read from a control key with a
     * default of 10000.
     */
    private val maxMmPolylineSize = KMPControlUtils.integerForKey(
        "map_sdk_kmp_match_max_polyline_size",
        10 * 1000
    )

    /**
     * Shared matcher whose path is replaced for every track in bindTrackToRoute; it is used only
     * from code holding mutex.
     */
    private val rpUtils = KMPRpUtils()

    /**
     * Starts or restarts the drawing loop. onCarMove receives every point that reaches the marker,
     * on the main dispatcher.
     */
    fun start(onCarMove: (KMPSmoothData?, KMPMarkerDelegate?) -> Unit, willClear: Boolean = false) {
        this.willClear = willClear
        // Relaunches when no loop is running or when a clear is asked for; otherwise a repeated
        // call keeps the current loop and only updates willClear.
        if (!scope.isActive || startJob?.isActive != true || this.willClear) {
            KMPLogUtils.offlineLog(TAG, "start willClear=${this.willClear}")
            startJob?.cancel()
            // The clear runs inside the new job, after the old job's cancel, so it does not race
            // with a dequeue of the cancelled loop.
            startJob = scope.launch(Dispatchers.Default) {
                if (willClear) {
                    clear()
                }
                startLoopMove(onCarMove)
            }
        }
    }

    /**
     * Runs until onDestroy sets isStop or the scope is cancelled. Every tick moves the marker at
     * most one point, so the queue length sets how far behind the car is drawn.
     */
    internal suspend fun startLoopMove(onCarMove: (KMPSmoothData?, KMPMarkerDelegate?) -> Unit) {
        while (!isStop && scope.isActive) {
            delay(refreshFrequency)
            // Interception removes the marker but leaves both queues intact, so drawing resumes
            // from the same place once the interceptor returns false.
            if (smoothInterceptor?.onInterceptor() == true) {
                KMPLogUtils.offlineLog(TAG, "Smooth motion interception")
                withContext(Dispatchers.Main) {
                    removeCarMarker()
                }
                continue
            }
            // Dequeue, expansion and the update of lastSmoothData are done under the same lock as
            // the add paths, so a batch is never seen half appended.
            val smoothDescription = mutex.withLock {
                var smoothDescription = smoothDataList.removeFirstOrNull()
                if (smoothDescription == null) {
                    if (!trackDataList.isEmpty()) {
                        val first = trackDataList.removeFirstOrNull()
                        if (first != null) {
                            //Move backward for the same path
                            if (isSamePath(first, lastSmoothData) && (lastSmoothData?.mmIdx ?: -1) > first.mmIdx) {
                                KMPLogUtils.offlineLog(TAG, "Smooth back remove")
                                // Returning null drops this track point for the tick; move then
                                // does nothing and the next tick pulls the following track.
                                return@withLock null
                            }
                            // Expands the gap between the last shown point and this track into
                            // smoothDataList, using the time and distance rules in
                            // addTrackToSmoothList.
                            addTrackToSmoothList(lastSmoothData, first)
                            KMPLogUtils.offlineLog(
                                TAG,
                                "add new track track list size is  ${trackDataList.size()} smoothDataList size is ${smoothDataList.size()}"
                            )
                        }

                        // Takes the first freshly expanded point in the same tick so the car does
                        // not pause for one extra tick.
                        smoothDescription = smoothDataList.removeFirstOrNull()
                    }
                }
                // A null result leaves lastSmoothData unchanged, so the next expansion still
                // starts from the last point actually taken.
                smoothDescription?.let {
                    lastSmoothData = it
                }
                smoothDescription
            }

            if (smoothDescription != null && smoothDescription.mmIdx >= 0 && !KMPEraseManager.isCanErase(
                    dmkMap
                )
            ) {
                val list = smoothDescription.trackRouteModel?.polyline
                // The remaining line starts after the matched vertex with the car's own position
                // first, e.g. polyline size 5 and mmIdx 1 give the car position plus vertices 2, 3
                // and 4. When mmIdx is the last vertex, fromIndex equals the size and
                // remainLineList is left as is.
                val fromIndex = smoothDescription.mmIdx + 1
                if (!list.isNullOrEmpty() && fromIndex >= 0 && fromIndex < list.size) {
                    val subList = list.subList(fromIndex, list.size).toMutableList()
                    subList.add(
                        0,
                        KMPLatLng.create(smoothDescription.lat, smoothDescription.lon)
                    )
                    smoothDescription.remainLineList = subList.toTypedArray()
                }
            }

            // Marker work runs on the main dispatcher; the loop waits for it before the next
            // delay.
            withContext(Dispatchers.Main) {
                move(smoothDescription, onCarMove)
            }
        }

    }

    /**
     * Points with invalid coordinates are dropped without calling onCarMove. The first valid point
     * creates the marker, and onCarMove for it is called from the addMarker callback, not here.
     */
    internal fun move(
        firstDesc: KMPSmoothData?,
        onCarMove: (KMPSmoothData?, KMPMarkerDelegate?) -> Unit
    ) {
        if (firstDesc == null || !KMPLatLonUtils.isValid(
                firstDesc.lat,
                firstDesc.lon
            )
        ) {
            return
        }
        if (carMarker == null) {
            // A request is already in flight for the current token; points arriving meanwhile are
            // skipped instead of starting a second add.
            if (pendingMarkerToken == markerToken) {
                return
            }
            //Add a driver car marker
            KMPLogUtils.offlineLog(TAG, "Add a driver car marker $firstDesc")
            val options = KMPMarkerOptions()
            val latLng = KMPLatLng.create(firstDesc.lat, firstDesc.lon)
            options.position = latLng
            options.anchorV = 0.5
            options.anchorU = 0.5
            options.isVisible = true
            options.iconId = 2
            // Falls back to 0 degrees when the point has no usable angle.
            options.rotateAngle = firstDesc.getAngle(trackOptions.usedServerTrackAngleForBack) ?: 0.0
            options.zIndex = 90

            val extra = KMPMarkerExtra()
            extra.isToTop = true
            options.extra = extra
            // Captures the token so the callback can tell whether removeCarMarker ran while the
            // add was pending.
            val token = markerToken
            pendingMarkerToken = token
            dmkMap?.addMarker(options, object : KMPMarkerCallBack {
                override fun onFinish(marker: KMPMarkerDelegate) {
                    KMPLogUtils.offlineLog(TAG, "add car marker  finish ")
                    // A marker that arrives after removeCarMarker or onDestroy is removed at once
                    // and pendingMarkerToken is left as is, which a later removeCarMarker has
                    // already invalidated.
                    if (token != markerToken || isStop) {
                        marker.remove()
                        return
                    }
                    pendingMarkerToken = -1
                    carMarker = marker
                    onCarMove(firstDesc, carMarker)
                }
            })
        } else {
            val position = KMPLatLng.create(firstDesc.lat, firstDesc.lon)
            if (KMPLatLonUtils.isValid(position.latitude, position.longitude)) {
                carMarker?.position = position
                firstDesc.getAngle(trackOptions.usedServerTrackAngleForBack)?.let { angle ->
                    if (abs((carMarker?.rotateAngle ?: 0.0) - angle) > 90) {
                        KMPLogUtils.offlineLog(TAG, "angle setRotateAngle exception $firstDesc")
                    }
                    carMarker?.rotateAngle = angle
                }
            }
            onCarMove(firstDesc, carMarker)
        }
    }

    /**
     * Drops the last shown point and both queues, so the next track point is placed directly
     * without interpolation.
     */
    internal suspend fun clear() {
        KMPLogUtils.offlineLog(TAG, "clear data")
        resetLastSmoothData()
        trackDataList.clear()
        smoothDataList.clear()
    }

    fun setTrackSmoothInterceptor(smoothInterceptor: KMPTrackInterceptor) {
        this.smoothInterceptor = smoothInterceptor
    }


    /**
     * Clears the route, duration and distance on the instance itself, not only the reference, so
     * other holders of that same object see them reset.
     */
    fun resetLastSmoothData() {
        lastSmoothData?.trackRouteModel = null
        lastSmoothData?.duration = -1
        lastSmoothData?.distance = -1.0
        lastSmoothData = null
    }

    /**
     * Fills smoothDataList from from to to over avgTime milliseconds. The from point is added only
     * in the short-span and no-motion branches; the interpolating branch assumes it was already
     * shown.
     */
    private suspend fun addToSmoothList(from: KMPSmoothData, to: KMPSmoothData, avgTime: Long) {
        val isSamePath = isSamePath(from, to)
        // On one route the remaining distance must not grow, e.g. from 500 and to 520 sets
        // to.distance to 500.
        if (isSamePath && to.distance > from.distance && from.distance >= 0) {
            KMPLogUtils.offlineLog(TAG, "distance back ${to.distance}  ${from.distance}")
            to.distance = from.distance
        }
        if (!from.isSamePoint(to) && avgTime > 0) {
            from.trackAngle = getTrackAngle(from, to)
            KMPLogUtils.offlineLog(TAG, "angle isSamePath2 =$isSamePath ${from.trackAngle} ${from.routeAngle}  ${from.serverAngle}  ${from.getAngle(trackOptions.usedServerTrackAngleForBack)}")
            // Number of ticks the move should take, e.g. 400 ms at 40 ms gives 10: nine points at
            // one tenth steps of the lat and lon difference, then to.
            val timeOffset = avgTime / max(1, refreshFrequency)
            if (timeOffset <= 1) {
                smoothDataList.add(from)
                to.trackAngle = from.trackAngle
                smoothDataList.add(to)
                return
            }
            val dl1 = (to.lat - from.lat) / timeOffset.toDouble()
            val dl2 = (to.lon - from.lon) / timeOffset.toDouble()
            // Route point that follows the matched index of the start point
            val size = from.trackRouteModel?.polyline?.size ?: 0
            val routePos =
                from.trackRouteModel?.polyline?.getOrNull(if (size > (from.mmIdx + 1)) (from.mmIdx + 1) else size)
            val curPos = KMPLatLng.create(from.lat, from.lon)
            for (i in 1 until timeOffset) {
                // Intermediate points copy the start point on the same route and the end point
                // across routes, so route data switches at the first step of a jump.
                val smoothData = if (isSamePath) KMPSmoothData(from) else KMPSmoothData(to)
                smoothData.trackAngle = from.trackAngle
                smoothData.lat = from.lat + dl1 * i
                smoothData.lon = from.lon + dl2 * i
                // While an intermediate point still lies between the start and the next route
                // vertex, it keeps the start's mmIdx; after that, or across routes, it takes the
                // end's mmIdx.
                if (KMPLatLonUtils.isBetween(
                        curPos, routePos, KMPLatLng.create(smoothData.lat, smoothData.lon)
                    ) && isSamePath
                ) {
                    smoothData.mmIdx = from.mmIdx
                } else {
                    smoothData.mmIdx = to.mmIdx
                }
                smoothDataList.add(smoothData)
            }
            to.trackAngle = from.trackAngle
            smoothDataList.add(to)
        } else {
            // With no movement, the heading comes from the route segment at the matched vertex;
            // with zero time, the heading of the jump is used and both points are queued with no
            // steps between.
            val trackAngle =
                if (from.isSamePoint(to)) getRouteAngle(from, from.mmIdx) else getTrackAngle(from, to)
            from.trackAngle = trackAngle
            to.trackAngle = trackAngle
            smoothDataList.add(from)
            smoothDataList.add(to)
            KMPLogUtils.offlineLog(TAG, "angle isSamePath1 =$isSamePath ${from.trackAngle} ${from.routeAngle}  ${from.serverAngle}  ${from.getAngle(trackOptions.usedServerTrackAngleForBack)}")
        }
    }

    /**
     * Returns null for identical coordinates; a NaN from the calculator is logged but still
     * returned.
     */
    private fun getTrackAngle(from: KMPSmoothData, to: KMPSmoothData): Double? {
        if (from.lat == to.lat && from.lon == to.lon) {
            KMPLogUtils.offlineLog(TAG, "same point getTrackAngle null  angle = null")
            return null
        }
        val angle = KMPGeoCalculator.getAngle(
            from.lon,
            from.lat,
            to.lon,
            to.lat,
            KMPGeoCalculator.ClockwiseType.Counterclockwise
        )
        if (angle.isNaN()) {
            KMPLogUtils.offlineLog(TAG, "getTrackAngle exception  angle = $angle")
        }
        return angle
    }

    /**
     * Heading of the route segment from vertex mmIdx to mmIdx+1, e.g. with 3 vertices only mmIdx 0
     * and 1 qualify. Returns null when there is no route, no such segment or the two vertices
     * coincide.
     */
    private fun getRouteAngle(from: KMPSmoothData?, mmIdx: Int): Double? {
        if (from == null || from.trackRouteModel == null) {
            KMPLogUtils.offlineLog(TAG, "getRouteAngle null  angle = 0")
            return null
        }
        val points = from.trackRouteModel?.polyline ?: return null
        if (points.size < 2 || mmIdx < 0 || mmIdx >= points.size - 1) {
            KMPLogUtils.offlineLog(TAG, "getRouteAngle mmidx= $mmIdx angle = 0, size=${points.size}")
            return null
        }
        val from = points[mmIdx]
        val to = points[mmIdx + 1]
        if (from.longitude == to.longitude && from.latitude == to.latitude) {
            KMPLogUtils.offlineLog(TAG, "same point getRouteAngle null  angle = null")
            return null
        }
        val angle = KMPGeoCalculator.getAngle(
            from.longitude,
            from.latitude,
            to.longitude,
            to.latitude,
            KMPGeoCalculator.ClockwiseType.Counterclockwise
        )
        if (angle.isNaN()) {
            KMPLogUtils.offlineLog(TAG, "getRouteAngle exception  angle = $angle")
        }
        return angle
    }

    /**
     * Replaces everything queued with this one point, heading along the first route segment and
     * with the server angle removed; lastSmoothData is kept, so the next track still starts from
     * the shown position.
     */
    private suspend fun resetSingFirstPointToList(subPathData: KMPSmoothData) {
        trackDataList.clear()
        subPathData.trackAngle = getRouteAngle(subPathData, 0)
        subPathData.serverAngle = null
        KMPLogUtils.offlineLog(
            TAG,
            "addSmoothBackPathStartData data = $subPathData"
        )
        smoothDataList.clear()
        smoothDataList.add(subPathData)
        KMPTrackDiagnosisLogUtils.smoothStart(lastSmoothData, trackDataList)
    }

    /**
     * Like resetSingFirstPointToList, but the heading follows the segment at the point's own mmIdx
     * and the server angle is kept.
     */
    private suspend fun resetSingOrderPathToList(subPathData: KMPSmoothData) {
        trackDataList.clear()
        subPathData.trackAngle = getRouteAngle(subPathData, subPathData.mmIdx)
        KMPLogUtils.offlineLog(
            TAG,
            "resetSingOrderPathToList data = $subPathData"
        )
        smoothDataList.clear()
        smoothDataList.add(subPathData)
        KMPTrackDiagnosisLogUtils.smoothStart(lastSmoothData, trackDataList)

    }


    /**
     * Interpolation path
     */
    private fun patchSmoothData(
        from: KMPSmoothData?,
        to: KMPSmoothData?,
        path: KMPTrackRouteModel?
    ): List<KMPSmoothData> {
        val smoothDataList = mutableListOf<KMPSmoothData>()
        if (from == null || to == null) return smoothDataList
        if (path?.polyline.isNullOrEmpty()) return smoothDataList
        val fromMmIdx = from.mmIdx
        val toMmIdx = to.mmIdx

        //There are jump points on this segment of the trajectory to try to generate some smoothing points
        if (fromMmIdx >= 0 &&
            toMmIdx >= 0 &&
            (toMmIdx - fromMmIdx) > 1
        ) {
            KMPLogUtils.offlineLog(
                TAG,
                "Jump points appear currentIdx =$fromMmIdx  trackIdx = $toMmIdx"
            )
            val size = path?.polyline?.size ?: 0
            // The vertices after from.mmIdx up to and including to.mmIdx are inserted, e.g. mmIdx
            // 3 to 6 yields vertices 4, 5 and 6 with mmIdx 4, 5 and 6, followed later by to
            // itself.
            val fromIdx = fromMmIdx + 1
            val toIdx = toMmIdx + 1
            if (fromIdx < 0 || size <= fromIdx || size < toIdx || fromIdx >= toIdx) {
                return smoothDataList
            }
            smoothDataList.clear()
            val paths = path?.polyline?.subList(fromIdx, toIdx)
            val allCount = paths?.size ?: 0
            if (allCount == 0) {
                return smoothDataList
            }
            // Time between the points, capped at maxTimeOffset and never negative, is split
            // evenly, e.g. 3000 ms over 3 vertices gives from.locTime, +1000 and +2000.
            val timeSpan =
                max(0L, max(0L, min(maxTimeOffset, to.locTime - from.locTime)) / allCount)
            paths?.forEachIndexed { index, latLng ->
                val smoothData = KMPSmoothData(to)
                smoothData.lat = latLng.latitude
                smoothData.lon = latLng.longitude
                smoothData.mmIdx = fromMmIdx + index + 1
                smoothData.locTime = (from.locTime + index * timeSpan)
                smoothDataList.add(smoothData)
            }
        }
        return smoothDataList
    }


    /**
     * Pads a batch of tracks with skipped route vertices. routes is only checked for emptiness;
     * when it is empty the tracks are returned as they are.
     */
    private suspend fun patchSmoothData(
        tracks: List<KMPSmoothData>?,
        paths: List<KMPTrackRouteModel>?
    ): List<KMPSmoothData> {
        val list = mutableListOf<KMPSmoothData>()
        if (tracks.isNullOrEmpty()) {
            return list
        }
        val trackList = tracks.toMutableList()
        if (paths.isNullOrEmpty()) {
            return trackList
        }
        val first = getLastSmooth()
        // Index -1 pairs the newest queued or shown point with the first track, so a gap from
        // before this batch is padded too; that anchor itself is not added to the result.
        for (i in -1 until trackList.size - 1) {
            val from = if (i == -1) first else trackList.getOrNull(i)
            val to = trackList.getOrNull(i + 1)
            if (from == null || to == null) {
                continue
            }
            // Pairs on different routes are left unpadded. Equal uuids include two missing routes,
            // which the polyline check in the pair version then rejects.
            val smoothDataList = if (from.trackRouteModel?.uuid == to.trackRouteModel?.uuid) {
                patchSmoothData(from, to, from.trackRouteModel)
            } else {
                null
            }
            KMPLogUtils.offlineLog(TAG, "Supplement the trajectory points $smoothDataList")
            if (i != -1) {
                list.add(from)
            }
            if (!smoothDataList.isNullOrEmpty()) {
                list.addAll(smoothDataList)
            }
        }
        trackList.lastOrNull()?.let {
            list.add(it)
        }
        return list
    }

    /**
     * Picks the first route whose non-empty pathId equals the order path's pathId; a missing
     * pathId matches nothing.
     */
    private fun getTrackRouteModel(
        subPathData: KMPOrderPathData?,
        paths: List<KMPTrackRouteModel>?
    ): KMPTrackRouteModel? {
        if (paths == null) {
            return null
        }
        return paths.firstOrNull {
            !it.pathId.isNullOrEmpty() && (it.pathId == subPathData?.pathId)
        }
    }

    /**
     * True only when from has a route uuid and to's route has the same uuid.
     */
    internal fun isSamePath(from: KMPSmoothData, to: KMPSmoothData?): Boolean {
        val uuid = from.trackRouteModel?.uuid
        if (uuid != null) {
            val toUuid = to?.trackRouteModel?.uuid
            if (uuid == toUuid) {
                return true
            }
        }
        return false
    }

    /**
     * Same uuid rule with the route given directly; a null uuid or null data gives false.
     */
    internal fun isSamePath(trackRoute: KMPTrackRouteModel?, data: KMPSmoothData?): Boolean {
        return if (trackRoute?.uuid != null && data != null) {
            trackRoute.uuid == data.trackRouteModel?.uuid
        } else false
    }

    /**
     * Exact equality of latitude, longitude and mmIdx; the same spot at another vertex index
     * counts as different.
     */
    internal fun isSamePoint(data: KMPSmoothData?, smoothData: KMPSmoothData?): Boolean {
        //There are the same points, maybe they are the same locations
        return data != null && smoothData != null &&
                (data.lon == smoothData.lon && data.lat == smoothData.lat && data.mmIdx == smoothData.mmIdx)
    }

    /**
     * True means the point should be dropped: it repeats the last shown, last queued or any queued
     * point on the same route, or steps back in mmIdx from one of them. Points with mmIdx below 0
     * pass the backward checks; a gtime going backward is only logged.
     */
    private suspend fun isContainsTrack(data: KMPSmoothData?): Boolean {
        var result = false
        val trackRouteModel = data?.trackRouteModel
        if (isSamePoint(data, lastSmoothData)
            && isSamePath(trackRouteModel, lastSmoothData)
        ) {
            KMPLogUtils.offlineLog(TAG, "current  same, filtered")
            return true
        }
        val lastSmoothData = this.lastSmoothData
        if (lastSmoothData != null && data != null
            && lastSmoothData.mmIdx > data.mmIdx
            && data.mmIdx >= 0 && isSamePath(trackRouteModel, lastSmoothData)
        ) {
            KMPLogUtils.offlineLog(TAG, "current  The track point mmidx has fallback, filtered")
            return true
        }
        // Compared with the tail of both queues because the batch will be appended after them.
        val lastSmooth = smoothDataList.lastOrNull()
        if (lastSmooth != null && data != null
            && data.mmIdx >= 0
            && lastSmooth.mmIdx > data.mmIdx && isSamePath(trackRouteModel, lastSmooth)
        ) {
            KMPLogUtils.offlineLog(TAG, "last The track point mmidx has fallback, filtered")
            return true
        }
        if (isSamePoint(data, lastSmooth) && isSamePath(trackRouteModel, lastSmooth)) {
            KMPLogUtils.offlineLog(TAG, "last The track point isSamePoint has fallback, filtered")
            return true
        }
        val lastTrack = trackDataList.lastOrNull()
        if (lastTrack != null && data != null
            && lastTrack.mmIdx > data.mmIdx
            && data.mmIdx >= 0 && isSamePath(trackRouteModel, lastTrack)
        ) {
            KMPLogUtils.offlineLog(TAG, "lastTrack The track point mmidx has fallback, filtered")
            return true
        }
        if (isSamePoint(data, lastTrack) && isSamePath(trackRouteModel, lastTrack)) {
            KMPLogUtils.offlineLog(TAG, "lastTrack The track point isSamePoint has fallback, filtered")
            return true
        }
        if (lastSmooth != null && data != null &&
            lastSmooth.gtime > data.gtime
        ) {
            KMPLogUtils.offlineLog(TAG, "last Occurs time gtime fallback trajectory points Not yet processed")
        }
        if (lastTrack != null && data != null &&
            lastTrack.gtime > data.gtime
        ) {
            KMPLogUtils.offlineLog(TAG, "lastTrack Occurs time gtime fallback trajectory points Not yet processed")
        }
        // The loops keep running after a match but stop changing result once it is true.
        smoothDataList.forEach { smooth ->
            if (!result) {
                result = isSamePoint(smooth, data) && isSamePath(trackRouteModel, smooth)
            }
        }
        trackDataList.forEach { trackData ->
            if (!result) {
                result = isSamePoint(trackData, data) && isSamePath(trackRouteModel, trackData)
            }
        }
        return result
    }

    /**
     * With no previous point, the track is queued alone with its route heading. Otherwise a time
     * span is chosen and handed to addToSmoothList.
     */
    private suspend fun addTrackToSmoothList(
        lastTrack: KMPSmoothData?,
        track: KMPSmoothData
    ) {
        if (lastTrack == null) {
            track.trackAngle = getRouteAngle(track, track.mmIdx)
            smoothDataList.add(track)
            KMPLogUtils.offlineLog(TAG, "from is null")
            return
        }
        var lastTimeSpan = 0L
        var lastAllDistance = 1.0
        val lastSmooth = this.lastSmoothData
        // Called after this track was removed, so the tail is the last remaining queued point;
        // lastTimeSpan is how much time is still waiting behind the car.
        val lastTrackData = trackDataList.lastOrNull()
        if (lastSmooth != null && lastTrackData != null) {
            lastTimeSpan = abs(lastTrackData.locTime - lastSmooth.locTime)
            val lastSmoothLatLng = KMPLatLng.create(lastSmooth.lat, lastSmooth.lon)
            val lastTrackLatLng = KMPLatLng.create(lastTrackData.lat, lastTrackData.lon)
            lastAllDistance = lastTrackLatLng.distanceTo(lastSmoothLatLng)
        }

        var timeSpan: Long
        if (lastTimeSpan > maxTimeOffset) {
            // Scale the maximum offset by this step's distance relative to the last queued step
            val allDistance = max(1.0, lastAllDistance)
            val fromLatLng = KMPLatLng.create(lastTrack.lat, lastTrack.lon)
            val distance = KMPLatLng.create(track.lat, track.lon).distanceTo(fromLatLng)
            // When the backlog exceeds maxTimeOffset, this step gets time in proportion to its
            // share of the backlog distance, e.g. 50 m of 200 m gives 6000 × 0.25 = 1500 ms.
            timeSpan = (maxTimeOffset * (distance / allDistance)).toLong()
        } else {
            timeSpan = abs(track.locTime - lastTrack.locTime)
        }
        KMPLogUtils.offlineLog(
            TAG,
            "addToSmoothList avg time = $timeSpan  allDistance= $lastAllDistance"
        )
        if (timeSpan > maxTimeOffset) {
            timeSpan = maxTimeOffset
        }
        // A zero span from the scaling, e.g. no movement, falls back to the real time difference,
        // still capped.
        if (timeSpan <= 0) {
            timeSpan = min(abs(track.locTime - lastTrack.locTime), maxTimeOffset)
        }
        // A change of route yields a span of 0, so the car jumps instead of gliding across.
        if (!isSamePath(lastTrack, track)) {
            timeSpan = 0
        }
        KMPLogUtils.offlineLog(TAG, "addToSmoothList avg time result is  $timeSpan")
        timeSpan = min(timeSpan, maxTimeOffset)
        addToSmoothList(lastTrack, track, timeSpan)
    }

    /**
     * Snaps every track to its route polyline. The batch succeeds only if all tracks match; any
     * failure reports -1 and returns null, so positionList lines up index by index with tracks
     * when it succeeds.
     */
    private suspend fun bindTrackToRoute(tracks: List<KMPSmoothData>?): List<KMPSmoothData>? {
        if (tracks == null || tracks.isEmpty()) {
            return null
        }
        val toSmoothDataList = mutableListOf<KMPSmoothData>()
        val positionList = mutableListOf<Position>()
        rpUtils.apply {
            setMmDistance(bindRouteDistance)
        }
        var isBindRouteSuc = true
        var isRollback = false

        for (track in tracks) {
            track.run {
                val trackRouteModel = trackRouteModel
                // return@run ends only this track's block; the loop goes on, but the failed flag
                // already rules out the batch.
                if (trackRouteModel == null || trackRouteModel.polyline.isNullOrEmpty()) {
                    isBindRouteSuc = false
                    return@run
                }
                val uuid = trackRouteModel.uuid
                val poiRouteLine = trackRouteModel.polyline ?: emptyList()
                if (poiRouteLine.size > maxMmPolylineSize) {
                    KMPLogUtils.offlineLog(
                        TAG,
                        "current polyline($uuid)'s size:${poiRouteLine.size} > maxSupported:$maxMmPolylineSize, return"
                    )
                    isBindRouteSuc = false
                    return@run
                }
                val path = Path(
                    uuid, poiRouteLine, trackRouteModel.distance, trackRouteModel.duration.toDouble()
                )

                rpUtils.setPath(path)

                // The server angle is passed as 360 minus its value, and the matched direction is
                // converted back the same way further down.
                val position = Position(
                    lat,
                    lon,
                    360 - (serverAngle ?: 0.0),
                    speed,
                    mmIdx,
                    uuid,
                    distance,
                    duration.toDouble()
                )
                val resultPos = rpUtils.getMmResult(position)
                if (resultPos.mmIdx >= 0
                    && !resultPos.dist2e.isNaN()
                    && resultPos.status != Position.Status.Unmatched
                ) {
                    // Differences of more than 2 vertices or 10 metres from the server's values
                    // are logged but still accepted.
                    if (abs(mmIdx - resultPos.mmIdx) > 2 && mmIdx >= 0) {
                        KMPLogUtils.offlineLog(
                            TAG,
                            " Bind Route mmidx exception origin mmidx=$mmIdx pathid=$serverPathId uuid= $uuid result mmidx=${resultPos.mmIdx} result pathid=${resultPos.pathId}"
                        )
                    }
                    if (abs(distance - resultPos.dist2e) > 10 && distance >= 0) {
                        KMPLogUtils.offlineLog(
                            TAG,
                            "Bind Route  distance exception $this" + "  resultPos dis =${resultPos.dist2e}"
                        )
                    }
                    positionList.add(resultPos)
                    if (resultPos.status == Position.Status.Rollback) {
                        KMPLogUtils.offlineLog(
                            TAG,
                            "Bind Route  Rollback exception $this" + "  resultPos  =${resultPos}"
                        )
                        // Any rollback is only reported; rolled-back points are dropped in the
                        // loop below.
                        isRollback = true
                    }
                } else {
                    isBindRouteSuc = false
                    return@run
                }
            }
        }
        KMPLogUtils.offlineLog(
            TAG,
            "Bind Route  result =$isBindRouteSuc size = ${positionList.size} track size = ${tracks.size} ${
                positionList.joinToString(";") { "【mmidx ${it.mmIdx} ,dis ${it.dist2e} lat ${it.lat}  lon ${it.lon} status ${it.status} angle ${it.direction}】" }
            }"
        )
        if (!isBindRouteSuc) {
            KMPTrackReport.reportBindRouteTraceComplete(-1, trackOptions, isRollback)
            return null
        }
        // The output can be shorter than the input because rolled-back tracks are skipped.
        tracks.forEachIndexed { index, data ->
            positionList.getOrNull(index)?.run {
                if (status == Position.Status.Rollback) {
                    //回退的直接移除掉
                    return@forEachIndexed
                }
                val back = data.trackRouteModel?.isBackUpPath ?: false

                val cachePath = data.trackRouteModel?.isCachePath ?: false
                // For a cached backup route, the distance becomes the matched distance truncated
                // to 0.1, e.g. 123.47 gives 123.4.
                if (!dist2e.isNaN()) {
                    if (cachePath && back) {
                        //是本地路线则修改距离
                        data.distance = (dist2e * 10).toInt().toDouble() / 10
                    }
                }
                // Position and vertex index are replaced by the snapped values, which later
                // padding and interpolation rely on.
                data.lat = lat
                data.lon = lon
                data.mmIdx = mmIdx

                // Without a direction, routeAngle and the bound flag stay as they were.
                if (!direction.isNaN()) {
                    data.isBindRouteSuc = true
                    data.routeAngle = 360 - direction
                }

                toSmoothDataList.add(data)
            }
        }
        KMPTrackReport.reportBindRouteTraceComplete(0, trackOptions, isRollback)
        return toSmoothDataList
    }


    /**
     * Gives new ETA data to every point waiting in smoothDataList; trackDataList is not updated,
     * and lastSmoothData only when it has none.
     */
    private suspend fun updateEdaEtaInfo(etaEdaInfo: KMPEtaEdaInfo?) {
        if (etaEdaInfo == null) {
            return
        }
        smoothDataList.forEach { it.etaEdaInfo = etaEdaInfo }
        if (lastSmoothData?.etaEdaInfo == null) {
            lastSmoothData?.etaEdaInfo = etaEdaInfo
        }
    }

    /**
     * Bumping the token first makes any pending addMarker callback throw its marker away.
     */
    internal fun removeCarMarker() {
        markerToken++
        carMarker?.remove()
        carMarker = null
    }

    /**
     * Handles a back path: only the last track point is used without binding, while binding runs
     * the whole batch through filtering, matching and padding.
     */
    private suspend fun addBackPathSmoothDataAsyn(
        trackData: List<KMPSmoothData>?,
        route: KMPTrackRouteModel?,
        etaEdaInfo: KMPEtaEdaInfo?,
        bindRoute: Boolean,
        bindRouteCallBack: ((isMatched: Boolean) -> Unit)?
    ) {
        val subPathData = trackData?.lastOrNull() ?: return
        val lastPathData = KMPSmoothData(subPathData)
        // Without a route, a copy of the last point with valid coordinates is shown alone.
        if (route == null) {
            if (KMPLatLonUtils.isValid(subPathData.lat, subPathData.lon)) {
                resetSingFirstPointToList(lastPathData)
            }
            return
        }
        // Without binding, the last point is moved onto the route start with the full route
        // distance and duration, and the queue is reset to it.
        if (!bindRoute) {
            val firstPoint = route.polyline?.firstOrNull()
            if (firstPoint != null) {
                subPathData.distance = route.distance
                subPathData.lat = firstPoint.latitude
                subPathData.lon = firstPoint.longitude
                subPathData.duration = route.duration
                subPathData.mmIdx = 0
                resetSingFirstPointToList(subPathData)
            }
            return
        }
        //Bind route
        var tracks = trackData.filter { !isContainsTrack(it) }
        // Every point gets the full route distance and duration before matching; for a cached
        // backup route, binding replaces the distance with the matched value.
        tracks.forEach {
            it.distance = route.distance
            it.duration = route.duration
        }
        var isBindRouteSuc = false
        bindTrackToRoute(tracks)?.let {
            tracks = patchRouteSmoothData(it)
            isBindRouteSuc = true
        }

        //Callback to machine matching status
        bindRouteCallBack?.invoke(isBindRouteSuc)

        // A failed bind adds nothing, so the car stays on what was already queued.
        if (!isBindRouteSuc) {
            return
        }
        addValidSmoothDataToList(tracks, listOf(route), etaEdaInfo)
    }

    // 打印
    private fun logTrackData(logStr: String, trackData: List<KMPSmoothData?>?) {
        if (trackData.isNullOrEmpty()) {
            KMPLogUtils.offlineLog(TAG, "$logStr track is empty ")
        } else {
            KMPLogUtils.offlineLog(
                TAG, "add track data is " +
                        trackData.joinToString(";") {
                            "【uuid=${
                                it?.trackRouteModel?.uuid
                            },mmIdx=${it?.mmIdx} serverPathId=${
                                it?.serverPathId
                            } gtime=${it?.gtime} lat=${it?.lat} lon=${
                                it?.lon
                            }】"
                        }
            )
        }
    }

    // Latest queued point, falling back to the last shown one
    private suspend fun getLastSmooth(): KMPSmoothData? {
        // Serves as the start of the first pair in both padding passes, linking a new batch to
        // whatever precedes it.
        return trackDataList.lastOrNull() ?: smoothDataList.lastOrNull() ?: lastSmoothData
    }

    //补充道路点
    private suspend fun patchRouteSmoothData(tracks: List<KMPSmoothData>?): List<KMPSmoothData> {
        val list = mutableListOf<KMPSmoothData>()

        if (tracks.isNullOrEmpty()) {
            KMPLogUtils.offlineLog(TAG, "track isNullOrEmpty")
            return list
        }

        val trackList = tracks.toMutableList()

        val first = getLastSmooth()
        for (i in -1 until trackList.size - 1) {
            val from = if (i == -1) first else trackList.getOrNull(i)
            val to = trackList.getOrNull(i + 1)
            if (from == null || to == null) {
                KMPLogUtils.offlineLog(
                    TAG,
                    "patchRouteSmoothData exception from $from to $to  i=$i"
                )
                continue
            }
            val smooth = if (from.trackRouteModel?.uuid == to.trackRouteModel?.uuid &&
                (to.mmIdx - from.mmIdx) == 1
            ) {
                val smoothPos = from.trackRouteModel?.polyline?.getOrNull(to.mmIdx)
                if (smoothPos != null) {
                    val smoothDataBean = KMPSmoothData(from)
                    smoothDataBean.lat = smoothPos.latitude
                    smoothDataBean.lon = smoothPos.longitude
                    smoothDataBean.locTime = from.locTime + (to.locTime - from.locTime) / 2
                    smoothDataBean
                } else null
            } else {
                null
            }
            KMPLogUtils.offlineLog(TAG, "patchRouteSmoothData Supplement the trajectory points $smooth")
            if (i != -1) {
                list.add(from)
            }
            if (smooth != null) {
                list.add(smooth)
            }
        }
        trackList.lastOrNull()?.let {
            list.add(it)
        }
        return list
    }


    /**
     * Navigation path: duplicates are filtered, and binding is tried only in navigation status. A
     * failed bind still queues the unsnapped tracks.
     */
    private suspend fun addNaviSmoothDataAsyn(
        trackData: List<KMPSmoothData>?,
        routes: List<KMPTrackRouteModel>?,
        etaEdaInfo: KMPEtaEdaInfo?,
        isNaviStatus: Boolean
    ) {
        val tracks = trackData?.filter { !isContainsTrack(it) }
        logTrackData("addNaviSmoothDataAsyn", tracks)

        var isBindRouteSuc = false
        var lastTrackList: List<KMPSmoothData>? = tracks

        if (isNaviStatus) {
            bindTrackToRoute(tracks)?.let {
                lastTrackList = patchRouteSmoothData(it)
                isBindRouteSuc = true
            }
        }


        KMPLogUtils.offlineLog(
            TAG,
            "isBindRouteSuc $isBindRouteSuc track size= ${lastTrackList?.size} ${
                lastTrackList?.joinToString(";") { "【uuid=${it.trackRouteModel?.uuid},size=${it.trackRouteModel?.polyline?.size},mmIdx=${it.mmIdx} bindsuc =${it.isBindRouteSuc}(${it.locTime}) lat=${it.lat} lon=${it.lon}】" }
            }"
        )
        addValidSmoothDataToList(lastTrackList, routes, etaEdaInfo)
    }

    /**
     * The single place where batches enter trackDataList; ETA is refreshed first in either case.
     */
    private suspend fun addValidSmoothDataToList(
        lastTrackList: List<KMPSmoothData>?,
        routes: List<KMPTrackRouteModel>?,
        etaEdaInfo: KMPEtaEdaInfo?
    ) {
        //Update eta information
        updateEdaEtaInfo(etaEdaInfo)
        if (lastTrackList.isNullOrEmpty()) {
            // An empty batch with nothing queued re-queues the last shown point, so the loop
            // redraws it and onCarMove sees the refreshed ETA.
            if (trackDataList.isEmpty() && smoothDataList.isEmpty()) {
                lastSmoothData?.let { smoothDataList.add(it) }
            }
            return
        } else {
            val list = patchSmoothData(lastTrackList, routes)
            // If padding grew the batch by more than maxSize points, e.g. 151 extra vertices, the
            // queue is reset to the last track point so the car jumps instead of crawling through
            // them.
            if(list.size -  lastTrackList.size > maxSize){
                if (lastTrackList.lastOrNull() != null) {
                    resetSingOrderPathToList(lastTrackList.lastOrNull()!!)
                }
                return
            }
            list.forEach { trackDataList.add(it) }
        }
        KMPTrackDiagnosisLogUtils.smoothStart(lastSmoothData, trackDataList)
    }

    /**
     * Returns at once; mapping, filtering, binding and queuing happen on a background coroutine
     * under mutex. Order points are paired with routes by pathId, and null entries are dropped.
     */
    fun addNaviSmoothData(
        trackData: List<KMPOrderPathData?>?,
        lines: List<KMPTrackRouteModel>?,
        etaEdaInfo: KMPEtaEdaInfo?,
        showLine: Boolean,
        bindRoute: Boolean
    ) {
        scope.launch(Dispatchers.Default) {
            mutex.withLock {
                val smoothDataList = trackData?.filterNotNull()?.map { orderPathData ->
                    val trackRouteModel = getTrackRouteModel(orderPathData, lines)
                    KMPSmoothData(
                        orderPathData,
                        etaEdaInfo,
                        trackRouteModel,
                        showLine
                    )
                }
                addNaviSmoothDataAsyn(smoothDataList, lines, etaEdaInfo, bindRoute)
            }
        }
    }

    /**
     * Like addNaviSmoothData but with one route for all points; bindRouteCallBack receives the
     * match result only when binding is asked for and a route and at least one point are given.
     */
    fun addBackPathSmoothData(
        trackData: List<KMPOrderPathData?>?,
        route: KMPTrackRouteModel?,
        etaEdaInfo: KMPEtaEdaInfo?,
        bindRoute: Boolean,
        showLine: Boolean,
        bindRouteCallBack: ((isMatched: Boolean) -> Unit)?
    ) {
        scope.launch(Dispatchers.Default) {
            mutex.withLock {
                val smoothDataList = trackData?.filterNotNull()?.map {
                    KMPSmoothData(it, etaEdaInfo, route, showLine)
                }
                addBackPathSmoothDataAsyn(
                    smoothDataList,
                    route,
                    etaEdaInfo,
                    bindRoute,
                    bindRouteCallBack
                )
            }
        }
    }


    /**
     * Removes the marker before setting isStop, so a pending add sees a changed token; cancelling
     * the scope also ends add batches that have not yet finished.
     */
    fun onDestroy() {
        removeCarMarker()
        isStop = true
        startJob?.cancel()
        startJob = null
        lastSmoothData = null
        smoothInterceptor = null
        dmkMap = null
        scope.cancel()
    }
}
