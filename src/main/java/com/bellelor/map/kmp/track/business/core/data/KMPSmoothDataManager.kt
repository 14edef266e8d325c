/*
 * Drives the smooth movement of a driver's car along a track on the map. Polled track points
 * arrive from KMPTrackQueryManager. If polling fails, a single driver location is fetched instead
 * and wrapped as a track point. Each batch first gets ETA/EDA info from the optional handler, then
 * is matched to navigation paths by pathId or to a backup route, and is handed to
 * KMPSmoothManager. Its onCarMove callback stores the latest smooth state, which later
 * backup-route and zoom queries read. start or startTryLoopNewData must run before data flows, and
 * onDestroy releases every collaborator.
 */
package com.bellelor.map.kmp.track.business.core.data

import com.bellelor.map.kmp.common.core.delagate.control.KMPControlUtils
import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.map.KMPPolylineCallBack
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerDelegate
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineDelegate
import com.bellelor.map.kmp.common.core.delagate.time.KMPTimeUtils
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils
import com.bellelor.map.kmp.track.base.driver.KMPDriverLocationQueryCallback
import com.bellelor.map.kmp.track.base.driver.model.KMPDriverLocationOptions
import com.bellelor.map.kmp.track.base.driver.model.KMPLocateDriver
import com.bellelor.map.kmp.track.base.interfaces.IKMPDriverLocationManager
import com.bellelor.map.kmp.track.base.interfaces.KMPShipmentStrategy
import com.bellelor.map.kmp.track.base.loop.KMPTrackQueryCallback
import com.bellelor.map.kmp.track.base.loop.model.KMPFindOneData
import com.bellelor.map.kmp.track.base.loop.model.KMPOrderPathData
import com.bellelor.map.kmp.track.business.core.data.model.KMPSmoothData
import com.bellelor.map.kmp.track.business.core.loop.KMPTrackInterceptor
import com.bellelor.map.kmp.track.business.core.loop.KMPTrackQueryManager
import com.bellelor.map.kmp.track.business.core.route.KMPTrackRouteCallBack
import com.bellelor.map.kmp.track.business.core.route.KMPTrackRouteManager
import com.bellelor.map.kmp.track.business.core.route.KMPTrackRouteOption
import com.bellelor.map.kmp.track.business.core.route.model.KMPTrackRouteModel
import com.bellelor.map.kmp.track.business.core.smooth.KMPSmoothManager
import com.bellelor.map.kmp.track.common.model.KMPEtaEdaInfo
import com.bellelor.map.kmp.track.common.report.KMPTrackReport
import com.bellelor.map.kmp.track.common.utils.KMPTrackDiagnosisLogUtils
import kotlin.math.abs

/**
 * The map delegate and shipment strategy are passed to the route and smooth managers. The strategy
 * also supplies the trace query manager and the driver location manager.
 */
class KMPSmoothDataManager(
    trackOptions: KMPTrackOptions,
    private var dmkMap: KMPMapDelegate?,
    private val shipmentStrategy: KMPShipmentStrategy
) {
    /**
     * Latest state reported by the smooth manager through onCarMove; null until the first move and
     * after a reset. queryZoomPathPoint reads its mmIdx, and the backup-route force check reads
     * its distance and route uuid.
     */
    private var currentSmoothData: KMPSmoothData? = null
    /**
     * First route of the most recent backup-route answer. It is only replaced when an answer has
     * at least one route, so an empty answer keeps the previous one.
     */
    internal var lastBackRoute: KMPTrackRouteModel? = null
    /**
     * Time of the last successful track poll. queryDriverLocation compares against it to throttle
     * the fallback location query.
     */
    private var lastDriverLocationTime: Long = 0
    private var listener: KMPSmoothListener? = null
    /**
     * Optional ETA/EDA processor; when null, processEdaEta finishes at once with null info.
     */
    private var trackDataProcessHandler: KMPEdaEtaProcessHandler? = null
    internal val TAG = "KMPSmoothDataManager"
    internal var trackOptions: KMPTrackOptions = trackOptions
    /**
     * Its callback, registered in init, is the entry point for polled track data.
     */
    private var trackQueryManager: KMPTrackQueryManager =
        KMPTrackQueryManager(trackOptions, shipmentStrategy.traceQueryManager);
    private var driverLocationManager: IKMPDriverLocationManager = shipmentStrategy.driverLocationManager //查询司机位置管理类
    private var routeManager =  KMPTrackRouteManager(dmkMap, shipmentStrategy) //路径管理类
    internal var smoothManager =  KMPSmoothManager(dmkMap, this.trackOptions) //平滑管理类
    /**
     * Shared mutable option object; every change is pushed to routeManager again via
     * updateRouteOption.
     */
    internal var trackRouteOption = KMPTrackRouteOption()

    //是否开启绑路
    internal val isBindRouteOpen =
        KMPControlUtils.boolForKey("map_sdk_shtx_match_switch", true)
    /**
     * Distance gap, in meters, between the stored backup route and the current smooth distance
     * that forces a fresh backup-route query.
     */
    private val limitDistance =
        KMPControlUtils.integerForKey("map_sdk_shtx_back_route_update_distance", 500)
    /**
     * Only read by onlySmoothWithEdaEta, to decide whether missing distance or duration should be
     * filled from a backup route.
     */
    private var isNeedEdaEta = true

    init {
        //请求司机最新位置回调
        trackQueryManager.setCallBack(object : KMPTrackQueryCallback {
            override fun handlePointResult(
                resultCode: Int,
                isFirstRequest: Boolean,
                findOneData: KMPFindOneData?
            ) {
                KMPLogUtils.info(
                    TAG,
                    "trackQueryManager callback " +
                            "findOneData = ${findOneData} pathList size = ${findOneData?.orderPathList?.size} resultCode:$resultCode"
                )
                // A poll counts as usable only with result code 0 and a non-empty path list. Any
                // other result falls back to a direct driver location query, which is itself
                // throttled.
                if (findOneData != null && findOneData.orderPathList.isNullOrEmpty().not() && resultCode == 0) {
                    lastDriverLocationTime = KMPTimeUtils.currentTimeMillis()
                    // The polled traffic refresh frequency is copied into the route option, so the
                    // route manager follows the server's interval.
                    updateRefreshTrafficInfoInterval(findOneData.roadConditFreq)
                    onGetTrack(findOneData.orderPathList, false)
                } else {
                    queryDriverLocation()
                }
            }
        })

        trackRouteOption.driverId = this.trackOptions.driverId
        trackRouteOption.orderId = this.trackOptions.orderId
        // In onlySmooth mode no polyline is requested at all.
        trackRouteOption.needPolyline = !this.trackOptions.onlySmooth
        trackRouteOption.lineWidth = this.trackOptions.lineWidth
        trackRouteOption.backupStrategy = this.trackOptions.backupStrategy
        trackRouteOption.appId = this.trackOptions.appId
        trackRouteOption.strategyFlags = this.trackOptions.strategyFlags
        trackRouteOption.fulfillmentPlatform = this.trackOptions.fulfillmentPlatform
        routeManager.updateRouteOption(trackRouteOption)
        // Forwards each finished route polyline to the listener, which may be null at that point.
        routeManager.setRouteUpdateCallback(object : KMPPolylineCallBack {
            override fun onFinish(polyline: KMPPolylineDelegate) {
                KMPLogUtils.offlineLog(TAG, "onDrawRoute finish")
                listener?.onDrawRoute(polyline)
            }
        })
    }

    private fun updateRefreshTrafficInfoInterval(fred: Int) {
        trackRouteOption.refreshTrafficInfoInterval = fred
        routeManager.updateRouteOption(trackRouteOption)
    }


    /**
     * The flag only matters in onlySmooth mode, where it decides whether missing distance or
     * duration is filled from a backup route.
     */
    fun updateShowEtaEda(show: Boolean) {
        isNeedEdaEta = show
    }

    /**
     * startTryLoopNewData calls this with both flags off, so a cleared session stops requesting
     * polylines and traffic.
     */
    fun updateRouteInfo(needPolyline: Boolean, needTrafficInfo: Boolean) {
        KMPLogUtils.offlineLog(
            TAG,
            "updateRouteInfo  needPolyline = $needPolyline needTrafficInfo = $needTrafficInfo"
        )
        trackRouteOption.needPolyline = needPolyline
        trackRouteOption.needTrafficInfo = needTrafficInfo
        routeManager.updateRouteOption(trackRouteOption)
    }

    /**
     * Registered with smoothManager.start. Each move replaces currentSmoothData, notifies the
     * listener and, unless onlySmooth is set, extends the driver path drawn by the route manager.
     */
    private val onCarMove: (KMPSmoothData?, KMPMarkerDelegate?) -> Unit = { data, markerDelegate ->
        if (currentSmoothData == null) {
            KMPLogUtils.offlineLog(
                TAG,
                "first start $data listener is null =${listener == null}"
            )
        }
        currentSmoothData = data
        listener?.onCarMove(data, markerDelegate)
        if (trackOptions.onlySmooth.not()) {
            routeManager.drawDriverPath(data)
        }
    }

    /**
     * Returns the route points still ahead of the car, for zooming the map. The current route
     * comes from routeManager, and the cut point is the current smooth data's matched index.
     * Example: a polyline of 10 points with mmIdx 3 yields the points at indexes 4 to 9, six
     * points. With no smooth data, or a negative mmIdx, the cut starts after index 0. A remainder
     * of one point or none gives an empty list.
     */
    fun queryZoomPathPoint(): MutableList<KMPLatLng> {
        val list = mutableListOf<KMPLatLng>()
        val model = routeManager.queryCurrentPathPoint()
        if (model != null) {
            val polyline =
                model.polyline
            if (polyline != null) {
                val index =
                    currentSmoothData?.mmIdx
                        ?.toInt()
                        ?: 0
                val current = if (index < 0) 0 else index
                if (polyline.size > current + 1) {
                    val subList = polyline.subList(current + 1, polyline.size)
                    if (subList.size > 1) {
                        list.addAll(subList)
                    }
                }

            }
        }
        KMPLogUtils.offlineLog(TAG, "queryZoomPathPoint ${list.size}")
        return list
    }
    /**
     * Info is passed on only when the handler reports ret 0. Any other answer, or a missing
     * handler, reaches onFinish as null, so callers must accept null info.
     */
    private fun processEdaEta(
        distance: Double,
        time: Int,
        onFinish: (KMPEtaEdaInfo?) -> Unit,
    ) {
        KMPLogUtils.offlineLog(
            TAG,
            "trackDataProcessHandler is null  ${trackDataProcessHandler == null}"
        )
        if (trackDataProcessHandler == null) {
            onFinish.invoke(null)
            return
        }
        trackDataProcessHandler?.processEdaEta(distance, time, object : IEdaEtaProcessCallBack {
            override fun onFinish(etaEdaInfo: KMPEtaEdaInfo?) {
                KMPLogUtils.offlineLog(TAG, "processEdaEta = $etaEdaInfo")
                if (etaEdaInfo != null && etaEdaInfo.ret == 0) {
                    onFinish.invoke(etaEdaInfo)
                } else {
                    onFinish.invoke(null)
                }
            }
        })
    }

    /**
     * The smooth data is added with no navigation routes and with polyline and route binding both
     * off.
     */
    internal fun addOnlySmoothData(
        originTrack: MutableList<KMPOrderPathData>?,
        distance: Double,
        time: Int,
    ) {
        processEdaEta(distance, time) { info ->
            smoothManager.addNaviSmoothData(
                originTrack,
                null,
                info,
                false,
                false
            )
        }
    }

    /**
     * For onlySmooth mode, ETA/EDA values come from the last track point. If that point lacks a
     * positive distance or duration and ETA/EDA is wanted, a forced backup-route query supplies
     * them. The first route's distance and duration are then written into every track point. When
     * no route comes back, the original values, possibly -1, are used unchanged.
     */
    private fun onlySmoothWithEdaEta(originTrack: MutableList<KMPOrderPathData>?) {
        var last = originTrack?.lastOrNull()
        val distance = last?.distance ?: -1
        val duration = last?.duration ?: -1
        //有原始车辆数据或者不需要走eta的计算，就直接用原始车辆数据处理
        if ((distance <= 0 || duration <= 0) && isNeedEdaEta) {
            queryBackPaths(originTrack, true) { _, list ->
                if (list.isNullOrEmpty().not()) {
                    val model = list?.firstOrNull()
                    val d = model?.distance ?: -1.0
                    var t = model?.duration ?: -1
                    originTrack?.forEach {
                        it.duration = t
                        it.distance = d.toInt()
                    }
                    addOnlySmoothData(originTrack, d, t)
                } else {
                    addOnlySmoothData(originTrack, distance.toDouble(), duration)
                }
            }
        } else {
            addOnlySmoothData(originTrack, distance.toDouble(), duration)
        }
    }

    /**
     * Shared entry for polled tracks and fallback locations. The listener sees every batch, even
     * an empty one, before the empty check returns. The last point's distance and duration feed
     * the ETA/EDA step.
     */
    private fun onGetTrack(originTrack: MutableList<KMPOrderPathData>?, isFakeTrack: Boolean) {
        KMPLogUtils.offlineLog(TAG, "onGetTrack ${originTrack?.size}")
        listener?.onGetCarTrack(originTrack)
        if (originTrack.isNullOrEmpty()) {
            return
        }
        val last = originTrack?.lastOrNull()
        //只做平滑移动,
        if (this.trackOptions.onlySmooth) {
            onlySmoothWithEdaEta(originTrack)
            return
        }

        processEdaEta(last?.distance?.toDouble() ?: 0.0, last?.duration ?: 0) {
            handleTrackData(originTrack, isFakeTrack, it)
        }
    }

    /**
     * Routes with a polyline are smoothed with the requested binding. If that fails and the route
     * came from cache, the backup route is queried again with binding off, which makes that query
     * forced. A failing route that was not cached is added once more without binding and with no
     * result callback. Without a polyline, smoothing runs with no route.
     */
    internal fun handlerBackPaths(
        isFakeTrack: Boolean,
        route: KMPTrackRouteModel?,
        originTrack: MutableList<KMPOrderPathData>?,
        bindRoute: Boolean,
        etaEdaDataInfo: KMPEtaEdaInfo?,
    ) {
        if (route?.polyline.isNullOrEmpty().not()) {
            smoothManager.addBackPathSmoothData(
                originTrack,
                route,
                etaEdaDataInfo,
                bindRoute,
                trackRouteOption.needPolyline
            ) { result ->
                if (!result) {
                    val isCache = route?.isCachePath
                    KMPLogUtils.offlineLog(
                        TAG,
                        "back route fail isCache$isCache isBindRouteOpen =$isBindRouteOpen"
                    )
                    if (route?.isCachePath == true) {
                        queryBackPaths(isFakeTrack, originTrack, false, etaEdaDataInfo)
                    } else {
                        smoothManager.addBackPathSmoothData(
                            originTrack,
                            route,
                            etaEdaDataInfo,
                            false,
                            trackRouteOption.needPolyline,
                            null
                        )
                    }
                }
            }
        } else {
            smoothManager.addBackPathSmoothData(
                originTrack,
                null,
                etaEdaDataInfo,
                false,
                trackRouteOption.needPolyline,
                null
            )
        }
    }


    /**
     * Builds the destination list and asks the route manager for backup routes. The caller's
     * callback runs before the result is logged, reported and stored in lastBackRoute, so inside
     * that callback lastBackRoute still holds the previous route.
     */
    private fun queryBackPaths(
        originTrack: MutableList<KMPOrderPathData>?,
        forcedUpdate: Boolean,
        trackRouteFinish: (Int, MutableList<KMPTrackRouteModel>?) -> Unit,
    ) {
        //如果这次返回的轨迹，是回退路径套出来的。并且距离跟上次请求的距离相差limitDistance米就是强制更新。
        var isForce = forcedUpdate
        // A non-forced query becomes forced when the car is still on the last backup route and the
        // distances drift apart. Example: lastBackRoute distance 3000 and current smooth distance
        // 2400 give a gap of 600, which is above the default 500, so the query is forced.
        val c = if (isForce.not() && lastBackRoute != null &&
            currentSmoothData?.trackRouteModel?.uuid == lastBackRoute?.uuid &&
            abs(
                (lastBackRoute?.distance ?: 0.0)
                        - (currentSmoothData?.distance ?: 0.0)
            ) > limitDistance
        ) {
            true
        } else {
            false
        }
        if (c) {
            isForce = true
        }
        val destinations = mutableListOf<KMPLatLng>()
        // Depending on the option, either only the last track point or every track point becomes a
        // waypoint; invalid coordinates are dropped. Pass-through destinations and then the final
        // destination are appended last.
        if (trackOptions.usedLastTrackForBackRoute) {
            val l = originTrack?.lastOrNull()
            KMPLatLng.create(l?.lat ?: 0.0, l?.lon ?: 0.0).let { d ->
                if (KMPLatLonUtils.isValid(d.latitude, d.longitude)) {
                    destinations.add(d)
                }
            }
        } else {
            originTrack?.forEach { p ->
                KMPLatLng.create(p.lat, p.lon).let { d ->
                    if (KMPLatLonUtils.isValid(d.latitude, d.longitude)) {
                        destinations.add(d)
                    }
                }
            }
        }
        trackOptions.trackDataDelegate?.getPassDestination()?.let(destinations::addAll)
        trackOptions.trackDataDelegate?.getToDestination()?.let(destinations::add)
        this.routeManager.queryBackUpPaths(
            destinations.toList(),
            isForce,
            object : KMPTrackRouteCallBack() {
                override fun onTrackRouteFinish(
                    resultCode: Int,
                    data: MutableList<KMPTrackRouteModel>?,
                ) {
                    trackRouteFinish.invoke(resultCode, data)
                    val routeModel = data?.getOrNull(0)
                    KMPTrackDiagnosisLogUtils.queryBackPath(routeModel)
                    KMPTrackReport.reportBackPathResult(resultCode, trackOptions)
                    if (routeModel != null) {
                        lastBackRoute = routeModel
                    }
                }
            })
    }

    /**
     * Track points are first stripped of match index, pathId, distance and duration, because they
     * are about to be smoothed against a different route. With polylines off, no route is
     * requested. Otherwise the query is forced only when bindRoute is false, and ETA/EDA is
     * recomputed from the first returned route.
     */
    internal fun queryBackPaths(
        isFakeTrack: Boolean,
        originTrack: MutableList<KMPOrderPathData>?,
        bindRoute: Boolean,
        trackEtaEdaInfoData: KMPEtaEdaInfo?,
    ) {
        originTrack?.forEach {
            it.mmIdx = -1
            it.pathId = ""
            it.distance = -1
            it.duration = -1
        }
        if (trackRouteOption.needPolyline.not()) {
            smoothManager.addBackPathSmoothData(
                originTrack,
                null,
                null,
                false,
                trackRouteOption.needPolyline,
                null
            )
            return
        }
        //只有强制刷新才调刷新路径接口， 不然就去本地取路径
        queryBackPaths(originTrack, !bindRoute) { resultCode, list ->
            val model = list?.firstOrNull()
            processEdaEta(model?.distance ?: 0.0, model?.duration ?: 0) {
                kotlin.run {
                    handlerBackPaths(isFakeTrack, model, originTrack, bindRoute, it)
                    KMPTrackReport.reportTrackBackPath(resultCode, isFakeTrack, trackOptions)
                }
            }
        }
    }

    /**
     * Navigation paths are queried only when every point has a pathId and a non-negative mmIdx and
     * at least one pathId exists. A single unmatched point, a null track or an empty nav answer
     * sends the whole batch to the backup-route path.
     */
    private fun handleTrackData(
        originTrack: MutableList<KMPOrderPathData>?,
        isFakeTrack: Boolean,
        etaEdaInfo: KMPEtaEdaInfo?,
    ) {
        val isHasLbsPoint = originTrack?.any {
            (it.pathId.isNullOrEmpty()) || it.mmIdx < 0
        } ?: false
        // The distinct pathIds keep their first-seen order.
        val pathIds =
            originTrack?.filter { !it.pathId.isNullOrEmpty() }?.mapNotNull { it.pathId }?.distinct()
        KMPLogUtils.offlineLog(
            TAG,
            "isHasLbsPoint $isHasLbsPoint pathIds $pathIds"
        )
        if (isHasLbsPoint.not() && pathIds.isNullOrEmpty().not()) {
            routeManager.queryNavPaths(
                pathIds,
                object : KMPTrackRouteCallBack() {
                    override fun onTrackRouteFinish(
                        resultCode: Int,
                        list: MutableList<KMPTrackRouteModel>?,
                    ) {
                        KMPLogUtils.offlineLog(
                            TAG,
                            "queryNavPaths onTrackRouteFinish  ${list?.size}"
                        )
                        KMPTrackReport.reportNaviRouteComplete(resultCode, trackOptions)
                        if (list.isNullOrEmpty()) {
                            queryBackPaths(isFakeTrack, originTrack, isBindRouteOpen, etaEdaInfo)
                        } else {
                            KMPTrackReport.reportRealTrackNaviPath(trackOptions)
                            smoothManager.addNaviSmoothData(
                                originTrack,
                                list,
                                etaEdaInfo,
                                trackRouteOption.needPolyline,
                                isBindRouteOpen
                            )
                        }
                    }
                })
        } else {
            queryBackPaths(isFakeTrack, originTrack, isBindRouteOpen, etaEdaInfo)
        }
    }

    /** 设置数据处理器，用来处理eda/eta */
    fun setTrackDataProcessHandler(handler: KMPEdaEtaProcessHandler?) {
        KMPLogUtils.offlineLog(TAG, "setTrackDataProcessHandler $handler")
        this.trackDataProcessHandler = handler
    }


    /**
     * The interceptor is handed to the track query manager.
     */
    fun setTrackLoopInterceptor(trackInterceptor: KMPTrackInterceptor) {
        trackQueryManager.setTrackInterceptor(trackInterceptor)
    }

    /**
     * The interceptor is handed to the route manager.
     */
    fun setTrafficInterceptor(trafficInterceptor: KMPTrafficInterceptor) {
        routeManager.setTrafficInterceptor(trafficInterceptor)
    }

    /**
     * The interceptor is handed to the smooth manager.
     */
    fun setTrackSmoothInterceptor(smoothInterceptor: KMPTrackInterceptor) {
        smoothManager.setTrackSmoothInterceptor(smoothInterceptor)
    }

    /**
     * The listener is replaced, not added to; null stops all listener callbacks.
     */
    fun setSmoothListener(listener: KMPSmoothListener?) {
        this.listener = listener
    }

    /**
     * Starts polling with true passed to the query manager, and starts smoothing with onCarMove as
     * the move callback.
     */
    fun start() {
        KMPLogUtils.offlineLog(TAG, "start ${"Turn on smooth movement"}")
        trackQueryManager.start(true)
        smoothManager.start(this.onCarMove)
    }

    /**
     * Clears the route, duration and distance on the object itself before dropping the reference.
     * The next onCarMove then logs a first start again.
     */
    fun resetCurrentSmoothData() {
        currentSmoothData?.trackRouteModel = null
        currentSmoothData?.duration = -1
        currentSmoothData?.distance = -1.0
        currentSmoothData = null
    }

    /**
     * Starts the limited retry polling and restarts smoothing with true. By default this also
     * clears the smooth state and turns off polyline and traffic requests.
     */
    fun startTryLoopNewData(freq: Long, maxTimes: Int, clearRoute: Boolean = true) {
        KMPLogUtils.offlineLog(TAG, "start ${"startTryLoopNewData"}")
        trackQueryManager.tryLoopNewData(freq, maxTimes)
        smoothManager.start(this.onCarMove, true)
        if (clearRoute) {
            resetCurrentSmoothData()
            updateRouteInfo(needPolyline = false, needTrafficInfo = false)
        }
    }

    /**
     * Stops the smooth, query and route managers. It then drops the listener, handler, cached
     * route, smooth state and map reference, so later callbacks find null state.
     */
    fun onDestroy() {
        KMPTrackDiagnosisLogUtils.trackEnd(trackOptions.orderId)
        smoothManager.onDestroy()
        trackQueryManager.onDestroy()
        routeManager.onDestroy()
        listener = null
        trackDataProcessHandler = null
        lastBackRoute = null
        currentSmoothData = null
        dmkMap = null
    }


    /**
     * Fallback when a poll gives no usable track. It is skipped while fewer than three refresh
     * intervals have passed since the last good poll. Example: a refresh frequency of 5000 gives a
     * 15000 window. Because lastDriverLocationTime starts at 0, the first fallback is not
     * throttled.
     */
    private fun queryDriverLocation() {
        KMPLogUtils.offlineLog(
            TAG,
            "queryDriverLocation"
        )
        if (KMPTimeUtils.currentTimeMillis() - lastDriverLocationTime <
            3 * trackQueryManager.getRefreshFreq()
        ) {
            return
        }
        val locationOptions = KMPDriverLocationOptions()
        locationOptions.orderId = trackOptions.orderId
        locationOptions.driverId = trackOptions.driverId
        locationOptions.fulfillmentPlatform = trackOptions.fulfillmentPlatform
        driverLocationManager.queryDriverLocation(
            locationOptions,
            object : KMPDriverLocationQueryCallback {
                override fun handleDriverLocationResult(
                    resultCode: Int,
                    locateDriver: KMPLocateDriver?,
                ) {
                    // A success code with invalid coordinates is reported as -1, so such results
                    // do not count as successful locations.
                    if (resultCode == 0 && !KMPLatLonUtils.isValid(
                            locateDriver?.lat,
                            locateDriver?.lon
                        )
                    ) {
                        KMPTrackReport.reportDriverLocation(-1, trackOptions)
                    } else {
                        KMPTrackReport.reportDriverLocation(resultCode, trackOptions)
                    }
                    if (resultCode == 0 && KMPLatLonUtils.isValid(
                            locateDriver?.lat,
                            locateDriver?.lon
                        )
                    ) {
                        listener?.onDriverLocationUpdated(locateDriver)
                        // The location becomes a one-point fake track. Distance and duration are
                        // -1, so later steps treat them as missing, and it is passed to onGetTrack
                        // with isFakeTrack true.
                        val list = mutableListOf<KMPOrderPathData>()
                        val data = KMPOrderPathData()
                        data.lat = locateDriver?.lat ?: 0.0
                        data.lon = locateDriver?.lon ?: 0.0
                        data.distance = -1
                        data.duration = -1
                        data.direction = null
                        data.locTime =
                            KMPTimeUtils.string2Millis(locateDriver?.loc_ts ?: "")
                        list.add(data)
                        KMPLogUtils.offlineLog(
                            TAG,
                            "queryDriverLocation data $data"
                        )
                        if (KMPLatLonUtils.isValid(data.lat, data.lon)) {
                            onGetTrack(list, true)
                        } else {
                            onGetTrack(null, true)
                        }
                    } else {
                        // A failed code or invalid coordinates only report and log; no track is
                        // produced, and the next poll result decides what happens next.
                        KMPTrackReport.reportFakeTrackFail(resultCode, trackOptions)
                        KMPLogUtils.offlineLog(
                            TAG,
                            "queryDriverLocation data invalid"
                        )
                    }
                }
            })
    }

}
