/*
 * Drives the map for an order in its in-progress statuses. Each updateOrder call refreshes the
 * track options, creates the smoothing manager once, and redraws the route, markers, countdown and
 * user dotted line. The smoothing manager reports car movement, fetched track and drawn route
 * through smoothListener. Movement becomes driver data carrying an ETA from bizCallback, while
 * track and route events trigger a map zoom. The countdown listener and smoothed car data both
 * report through bizCallback.onDriverCarMove, and isInEdaEtaUpdateModel records which of them
 * spoke last, so updateOrder can replay the latest smoothed point. Zoom points and padding are
 * chosen per order status.
 */
package com.bellelor.map.kmp.track.business.page

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerDelegate
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineDelegate
import com.bellelor.map.kmp.common.core.delagate.time.KMPTimeUtils
import com.bellelor.map.kmp.common.core.location.KMPLocationListener
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.model.KMPRect
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils
import com.bellelor.map.kmp.track.base.countdown.KMPCountDownTimerManager
import com.bellelor.map.kmp.track.base.countdown.KMPICountDownListener
import com.bellelor.map.kmp.track.base.countdown.KMPServerTimeProvider
import com.bellelor.map.kmp.track.base.driver.model.KMPLocateDriver
import com.bellelor.map.kmp.track.base.interfaces.KMPShipmentStrategy
import com.bellelor.map.kmp.track.base.interfaces.KMPShipmentStrategyImpl
import com.bellelor.map.kmp.track.base.loop.model.KMPOrderPathData
import com.bellelor.map.kmp.track.business.core.data.KMPSmoothDataManager
import com.bellelor.map.kmp.track.business.core.data.KMPSmoothListener
import com.bellelor.map.kmp.track.business.core.data.KMPTrackDataDelegate
import com.bellelor.map.kmp.track.business.core.data.KMPTrackOptions
import com.bellelor.map.kmp.track.business.core.data.KMPTrafficInterceptor
import com.bellelor.map.kmp.track.business.core.data.model.KMPSmoothData
import com.bellelor.map.kmp.track.business.core.loop.KMPTrackInterceptor
import com.bellelor.map.kmp.track.business.core.route.model.KMPBackupRouteStrategy
import com.bellelor.map.kmp.track.business.core.userdottedLine.KMPUserDottedPolyline
import com.bellelor.map.kmp.track.business.core.userlocation.KMPUserLocationManager
import com.bellelor.map.kmp.track.common.enums.KMPBusinessModel
import com.bellelor.map.kmp.track.common.enums.KMPBusinessType
import com.bellelor.map.kmp.track.common.model.KMPMapOrderBusinessOption
import com.bellelor.map.kmp.track.common.model.KMPOrder
import com.bellelor.map.kmp.track.common.model.KMPOrderPoiItem
import com.bellelor.map.kmp.track.common.utils.KMPConvertDataUtils
import com.bellelor.map.kmp.track.common.utils.KMPOrderUtils
import com.bellelor.map.kmp.track.common.utils.KMPTrackDiagnosisLogUtils

// KMPInProgressOrder 是用于小车、小哥订单执行中状态的定制化业务逻辑类
open class KMPInProgressOrder(var dmkMap: KMPMapDelegate?) : KMPBaseOrder(dmkMap) {

    /**
     * Log tag passed to every offlineLog call in this class.
     */
    private val TAG = "KMPInProgressOrder"

    //小车平滑构造者
    private val shipmentStrategy: KMPShipmentStrategy = KMPShipmentStrategyImpl()

    //小车、平滑配置
    private val trackOption: KMPTrackOptions = KMPTrackOptions()

    //平滑绘制
    private var smoothManager: KMPSmoothDataManager? = null

    //最近一次轨迹的末尾点
    private var currentLastPathData: KMPOrderPathData? = null

    //当前位置平滑点
    private var currentSmoothData: KMPSmoothData? = null

    //当前小车Marker
    private var carMarker: KMPMarkerDelegate? = null

    //定位虚线
    private var userDottedPolyline: KMPUserDottedPolyline? = KMPUserDottedPolyline(dmkMap)

    /**
     * Location the dotted line was last drawn from. The location listener compares each new fix
     * against it to skip repeats, and it changes only when a line is actually drawn.
     */
    private var userLocation: KMPLatLng? = null

    //是否展示用户位置到起点的虚线
    private var showUserStartLine: Boolean = false

    // 是否处于由平滑数据驱动的 ETA/EDA 更新模式
    private var isInEdaEtaUpdateModel: Boolean = false

    //仅在于bizCallback不为空的情况才会出现
    private var lastOptimizeEtaNum: Int? = null

    /**
     * Smoothed point whose distance and duration produced lastOptimizeEtaNum. onDriverCarMove
     * reuses the cached number only while both fields still match, so bizCallback.optimizeEta is
     * not asked again for an unchanged point.
     */
    private var lastOptimizeEta: KMPSmoothData? = null

    // 当前执行中状态的途经点
    open fun getPassList(): List<KMPLatLng?>? = emptyList()

    //当前小车导航的终点
    open fun getDestination(): KMPLatLng? = null

    //是否轮询轨迹
    open fun isLoopTrack(): Boolean = true

    //是否只使用远端下发轨迹进行平滑
    open fun isOnlySmooth(): Boolean = false

    /**
     * Subclass hook copied into trackOption.usedLastTrackForBackRoute on each updateOrder; it
     * defaults to false.
     */
    open fun isUsedLastTrackForBackRoute(): Boolean = false

    /**
     * Subclass hook copied into trackOption.usedServerTrackAngleForBack on each updateOrder; it
     * defaults to false.
     */
    open fun isUsedServerTrackAngleForBack(): Boolean = false

    /**
     * Returns true whatever the order. updateOrder passes the result to
     * smoothManager.updateShowEtaEda.
     */
    private fun isNeedShowEtaEda(order: KMPOrder?): Boolean = true

    //倒计时管理
    private var countDownTimerManager: KMPCountDownTimerManager? = KMPCountDownTimerManager(
        object : KMPServerTimeProvider {
            // Clock for the countdown. It uses bizCallback's getAerialSecond and falls back to
            // local KMPTimeUtils seconds when that expression is null.
            override fun getServerTimeSecond(): Int {
                return bizCallback?.getAerialSecond() ?: KMPTimeUtils.currentTimeSecond()
            }
        }
    )

    /**
     * The init block registers locationListener on this manager. onResume, onPause and onDestroy
     * forward to it.
     */
    private var userLocationManager: KMPUserLocationManager? = KMPUserLocationManager(dmkMap)

    private val locationListener = object : KMPLocationListener {
        // Draws only while showUserStartLine is set, which doUserStartPointLine does for status 3
        // or 4. The fix must also be non-null and differ from the last drawn one. The line runs
        // from the fix to the current order's fromPoiItem point.
        override fun onLocationChange(latLng: KMPLatLng?) {
            if (showUserStartLine && latLng != null && latLng != userLocation) {
                userDottedPolyline?.drawDottedLine(latLng, getCurrentOrder()?.fromPoiItem?.latLng)
                userLocation = latLng
            }
        }
    }

    /**
     * Registered on smoothManager by both startSmooth and startTrySmooth.
     */
    private val smoothListener = object : KMPSmoothListener {

        // Logs only when the distance differs from the previous point. The marker and data are
        // stored before forwarding, so a later updateOrder replay and getCurrentSmoothData see the
        // newest values.
        override fun onCarMove(data: KMPSmoothData?, carMarker: KMPMarkerDelegate?) {
            if (data?.distance != currentSmoothData?.distance) {
                KMPLogUtils.offlineLog(TAG, "onCarMove $data currentOrderStatus= ${getCurrentOrderStatus()}")
            }
            this@KMPInProgressOrder.carMarker = carMarker
            currentSmoothData = data
            onDriverCarMove(data, carMarker)
        }

        // Keeps only the final point of the track, which is null for a null or empty list.
        // getCurrentSmoothData adds this point to the zoom set.
        override fun onGetCarTrack(track: List<KMPOrderPathData>?) {
            KMPLogUtils.offlineLog(TAG, "onGetCarTrack")
            currentLastPathData = track?.lastOrNull()
            doZoomMap()
        }

        override fun onDriverLocationUpdated(locateDriver: KMPLocateDriver?) {
            KMPLogUtils.offlineLog(TAG, "onDriverLocationUpdated$locateDriver")
        }

        // Re-zooms after a route is drawn, so the new route is taken into account.
        override fun onDrawRoute(polyline: KMPPolylineDelegate?) {
            KMPLogUtils.offlineLog(TAG, "onDrawRoute")
            doZoomMap()
        }
    }

    /**
     * Ignores null data and statuses 4, 6, 7 and 8. The cached ETA counts only when it is non-null
     * and at least 0, so a cached null or -1 always triggers a new optimizeEta call. Example: if
     * the last point and this one both have distance 1200 and duration 300, and the cache holds 5,
     * then 5 is reused. If the duration becomes 280, optimizeEta is called and both cache fields
     * are replaced.
     */
    private fun onDriverCarMove(data: KMPSmoothData?, carMarker: KMPMarkerDelegate?) {
        val data = data ?: return
        if (getCurrentOrderStatus() == 4 ||
            getCurrentOrderStatus() == 6 ||
            getCurrentOrderStatus() == 7 ||
            getCurrentOrderStatus() == 8
        ) {
            return
        }
        var optimizeEta: Int? = null
        if (lastOptimizeEtaNum != null && lastOptimizeEtaNum!! >= 0 &&
            lastOptimizeEta != null &&
            lastOptimizeEta!!.distance == data.distance &&
            lastOptimizeEta!!.duration == data.duration
        ) {
            optimizeEta = lastOptimizeEtaNum
        } else {
            optimizeEta = bizCallback?.optimizeEta(data.distance, data.duration)
            KMPLogUtils.offlineLog(
                TAG,
                "optimizeEta${optimizeEta} " + " bizCallback is null ${bizCallback == null}"
            )
            lastOptimizeEtaNum = optimizeEta
            lastOptimizeEta = data
        }
        // Marks smoothed-data mode, so updateOrder will replay currentSmoothData through this
        // method.
        val driverCarData = KMPConvertDataUtils.convertSmoothDataToTrackDriverLocation(data, getCurrentOrder(), optimizeEta)
        isInEdaEtaUpdateModel = true
        bizCallback?.onDriverCarMove(driverCarData, carMarker)
    }

    /**
     * Does nothing while paused or before smoothManager exists. It is called on first manager
     * creation and on every onResume.
     */
    private fun startSmooth() {
        KMPLogUtils.offlineLog(TAG, "startSmooth ${isPause()}")
        if (isPause()) {
            return
        }
        smoothManager?.start()
        smoothManager?.setSmoothListener(smoothListener)
    }

    /**
     * Runs on entry to status 5 and on every destination change. It clears ETA mode and sends
     * empty driver data, so the callback shows nothing until onCarMove delivers a new point.
     * Unlike startSmooth, it does not check isPause.
     */
    private fun startTrySmooth() {
        KMPLogUtils.offlineLog(TAG, "startTrySmooth ${isPause()}")
        smoothManager?.startTryLoopNewData(1000, 3)
        smoothManager?.setSmoothListener(smoothListener)
        isInEdaEtaUpdateModel = false
        bizCallback?.onDriverCarMove(KMPConvertDataUtils.createEmptyData(), carMarker)
    }

    /**
     * super.updateOrder runs first so getCurrentOrder and getCurrentOrderStatus reflect the new
     * order for every step below. trackOption is filled before initSmoothManager, which passes it
     * to the manager constructor on first creation.
     */
    override fun updateOrder(order: KMPOrder?) {
        super.updateOrder(order)
        updateTrackOptions(order)
        initSmoothManager(order)
        updateRouteInfo()
        smoothManager?.updateShowEtaEda(isNeedShowEtaEda(order) )
        userLocationManager?.updateOrder(order)
        doCountDown(order)
        doUserStartPointLine()
        // True only when the new status is 6 and the previous order's was not, or there was no
        // previous order. For example, 5 then 6 gives true, and 6 then 6 gives false.
        val fromCompleted = (order?.orderStatus == 6 &&
                getPrevOrder()?.orderStatus != 6)
        showOrderMarker(order, fromCompleted)
        // Replays the last smoothed point against the new order, but only when car-driven data,
        // not the countdown, was the last thing sent.
        if (isInEdaEtaUpdateModel) {
            onDriverCarMove(currentSmoothData, carMarker)
        }
    }

    /**
     * Only a move into status 5 restarts smoothing; all other transitions are ignored here.
     */
    override fun orderStatusChange(currentOrderStatus: Int?, newOrderStatus: Int?) {
        if (newOrderStatus == 5) {
            startTrySmooth()
        }
    }

    /**
     * Any destination change restarts smoothing, whatever the old and new values are.
     */
    override fun destinationChange(currentDestination: KMPOrderPoiItem?, newDestination: KMPOrderPoiItem?) {
        startTrySmooth()
    }

    private var countDownListener = object : KMPICountDownListener {

        // Acts only in status 4. It clears ETA mode so a following updateOrder does not overwrite
        // the countdown with a replayed smoothed point.
        override fun onCountDownUpdate(
            progress: Float?,
            remainingTime: Int,
            formattedTime: String
        ) {
            if (getCurrentOrderStatus() != 4) {
                return
            }
            val data = KMPConvertDataUtils.createCountDownTimerData(
                getCurrentOrder()?.businessType,
                false,
                progress,
                formattedTime
            )
            isInEdaEtaUpdateModel = false
            bizCallback?.onDriverCarMove(data, carMarker)
        }

        // Same guard and mode reset as the update callback, but sends the finished flag as true
        // with no progress or text.
        override fun onCountDownFinished() {
            if (getCurrentOrderStatus() != 4) {
                return
            }
            val data = KMPConvertDataUtils.createCountDownTimerData(getCurrentOrder()?.businessType, true)
            isInEdaEtaUpdateModel = false
            bizCallback?.onDriverCarMove(data, carMarker)
        }
    }

    /**
     * Property initializers and init blocks run in declaration order. Both listeners are declared
     * above this block and are therefore already set; placed below it, they would still be null
     * here.
     */
    init {
        countDownTimerManager?.setListener(countDownListener)
        userLocationManager?.addLocationListener(locationListener)
    }

    /**
     * 显示订单marker
     *
     * @param order 订单
     * @param fromCompleted 是否是刚从completed状态过来的
     */
    private fun showOrderMarker(order: KMPOrder?, fromCompleted: Boolean = false) {
        // Statuses 3 and 4 show only the pickup marker, and status 5 shows waypoints and the
        // destination. Status 6 shows only the destination, passing fromCompleted on. Any other
        // status leaves the markers as they are.
        when (getCurrentOrderStatus()) {
            3 -> {
                addFromMarker(order)
                cleanToMarker()
                cleanPassMarkers()
            }
            4 -> {
                addFromMarker(order)
                cleanToMarker()
                cleanPassMarkers()
            }
            5 -> {
                cleanStartMarker()
                addPassMarkers(order)
                addToMarker(order)
            }
            6 -> {
                cleanStartMarker()
                cleanPassMarkers()
                addToMarker(order, fromCompleted)
            }
        }
    }

    /**
     * Status 3 or 4 only enables drawing, and the line first appears on the next location change.
     * Any other status disables drawing and removes the existing line.
     */
    private fun doUserStartPointLine() {
        if (getCurrentOrderStatus() == 3 ||
            getCurrentOrderStatus() == 4
        ) {
            showUserStartLine = true
        } else {
            showUserStartLine = false
            userDottedPolyline?.removeRouteLine()
        }
    }

    /**
     * Runs on every updateOrder, so the start call repeats on each update while the status stays
     * 4. Ride hailing uses the total and remaining times; any other business type counts from
     * useCarTime, or 0 when that is null. Every other status stops the timer.
     */
    private fun doCountDown(order: KMPOrder?) {
        if (order?.orderStatus == 4) {
            if (order?.businessType == KMPBusinessType.RIDE_HAILING) {
                countDownTimerManager?.startRideHailingCountDown(
                    order.totalCountDownTime,
                    order.remainCountDownTime
                )
            } else {
                countDownTimerManager?.startCarpoolCountDown(order?.useCarTime ?: 0)
            }
        } else {
            countDownTimerManager?.stop()
        }
    }

    /**
     * 是否展示 polyline
     *
     * @param order 订单
     */
    private fun showPolyline(order: KMPOrder?): Boolean {
        // Returns false for a null order or when isOnlySmooth is true; otherwise KMPOrderUtils
        // decides.
        if (order == null) {
            return false
        }
        if (isOnlySmooth()) {
            return false
        }
        return KMPOrderUtils.showPolyline(order)
    }

    private fun updateRouteInfo() {
        // Passes the polyline decision for the current order, with the second argument fixed at
        // true.
        smoothManager?.updateRouteInfo(showPolyline(getCurrentOrder()), true  )
    }

    /**
     * A null order leaves the previous option values untouched, and a null orderId becomes an
     * empty string. The backup route strategy is always DMK, and the line width comes from the
     * business option.
     */
    private fun updateTrackOptions(order: KMPOrder?) {
        if (order == null) {
            return
        }
        trackOption.orderId = order.orderId ?: ""
        trackOption.driverId = order.driverId
        trackOption.onlySmooth = isOnlySmooth()
        val businessOptions = getBusinessOption()
        trackOption.lineWidth = businessOptions?.logicDensityWidth
        trackOption.backupStrategy = KMPBackupRouteStrategy.DMK
        trackOption.usedLastTrackForBackRoute = isUsedLastTrackForBackRoute()
        trackOption.usedServerTrackAngleForBack = isUsedServerTrackAngleForBack()
        trackOption.isLoopTrack = isLoopTrack()
        trackOption.trackDataDelegate = trackDataDelegate
        trackOption.serviceType = getTrackQueryServiceType()
        trackOption.fulfillmentPlatform = order.fulfillmentPlatform
    }

    /**
     * A pending shared-goods next destination forces 7 before businessModel is consulted. An
     * unmatched model falls back to 3 for CARPOOL and 1 otherwise. For example, a null
     * businessModel on a CARPOOL order gives 3.
     */
    private fun getTrackQueryServiceType(): Int {
        if (KMPOrderUtils.ongoingSharingGoodsNextDestination(getCurrentOrder()) != null) {
            return 7
        }
        return when (businessModel) {
            KMPBusinessModel.RIDE_HAILING_EXCLUSIVE -> 1
            KMPBusinessModel.RIDE_HAILING_MULTI_WAYPOINT -> 2
            KMPBusinessModel.CARPOOL_EXCLUSIVE -> 3
            KMPBusinessModel.CARPOOL_MULTI_WAYPOINT -> 4
            KMPBusinessModel.RIDE_HAILING_RELAY -> 5
            KMPBusinessModel.CARPOOL_SHARED_SEAT -> 6
            else -> {
                if (getCurrentOrder()?.businessType == KMPBusinessType.CARPOOL) {
                    3
                } else {
                    1
                }
            }
        }
    }

    /**
     * Passed through trackOption. It answers each query from the current order at call time, not
     * from a snapshot. getPassDestination drops null entries and returns an empty list when
     * getPassList returns null.
     */
    private val trackDataDelegate = object : KMPTrackDataDelegate {
        override fun getToDestination(): KMPLatLng? = getDestination()

        override fun getPassDestination(): List<KMPLatLng> = getPassList()?.filterNotNull() ?: emptyList()

        override fun getStatusUpdateTime(): Long {
            // The outer class is named explicitly because this object defines its own
            // getCurrentOrderStatus. Only status 5 reports a status update time; every other
            // status reports 0.
            if (this@KMPInProgressOrder.getCurrentOrderStatus() == 5) {
                return getUpdateStatusTime()
            }
            return 0L
        }

        override fun getCurrentOrderStatus(): Int? = getCurrentOrder()?.orderStatus

    }

    /**
     * Creates the manager once and returns the existing one on later calls. If the order is null
     * before creation, nothing is built and null is returned. The loop interceptor blocks when the
     * car is hidden or paused, the smoothing interceptor when the car is hidden, and the traffic
     * interceptor when paused. The diagnosis trackStart log fires only on creation.
     */
    private fun initSmoothManager(order: KMPOrder?): KMPSmoothDataManager? {
        KMPLogUtils.offlineLog(TAG, "initSmoothManager ${smoothManager}")
        if (smoothManager != null) {
            return smoothManager
        }

        if (order == null) {
            KMPLogUtils.offlineLog(TAG, "order = null")
            return null
        }
        smoothManager = KMPSmoothDataManager(trackOption, dmkMap, shipmentStrategy)
        KMPLogUtils.offlineLog(TAG, "create KMPSmoothDataManager init")
        smoothManager?.setTrackLoopInterceptor(object : KMPTrackInterceptor {
            override fun onInterceptor(): Boolean {
                return isNeedHideCar() || isPause()
            }
        })
        KMPLogUtils.offlineLog(TAG, "create setTrackLoopInterceptor ")
        smoothManager?.setTrackSmoothInterceptor(object : KMPTrackInterceptor {
            override fun onInterceptor(): Boolean {
                return isNeedHideCar()
            }
        })
        KMPLogUtils.offlineLog(TAG, "create setTrafficInterceptor ")
        smoothManager?.setTrafficInterceptor(object : KMPTrafficInterceptor {
            override fun onInterceptor(): Boolean {
                return isPause()
            }
        })
        KMPLogUtils.offlineLog(TAG, "initSmoothManager startSmooth ${smoothManager == null}")
        startSmooth()
        KMPTrackDiagnosisLogUtils.trackStart(order)
        return smoothManager
    }

    /**
     * modifyMapView reads its padding from the business option, so zoom is redone after the option
     * changes.
     */
    override fun updateMapBusinessOption(options: KMPMapOrderBusinessOption) {
        super.updateMapBusinessOption(options)
        doZoomMap()
    }

    // 只有状态 3、4、5 时展示小车
    private fun isNeedHideCar(): Boolean {
        // 3 until 6 covers 3, 4 and 5. A null status is not in that range, so the car is hidden.
        return getCurrentOrderStatus() !in 3 until 6
    }

    override fun onResume() {
        super.onResume()
        // startSmooth still returns early if isPause reports true after super.onResume.
        startSmooth()
        userLocationManager?.onResume()
    }

    override fun onPause() {
        super.onPause()
        userLocationManager?.onPause()
    }

    /**
     * Child components are destroyed before super.onDestroy, and dmkMap is cleared only after
     * super returns. The cleared smoothing fields mean getCurrentSmoothData adds no car or track
     * points afterwards.
     */
    override fun onDestroy() {
        smoothManager?.onDestroy()
        userLocationManager?.onDestroy()
        countDownTimerManager?.onDestroy()
        userDottedPolyline?.onDestroy()
        smoothManager = null
        currentSmoothData = null
        currentLastPathData = null
        super.onDestroy()
        dmkMap = null
    }

    /**
     * Returns up to two points: the smoothed car position first, then the last track point. Each
     * is added only if KMPLatLonUtils.isValid accepts its coordinates.
     */
    private fun getCurrentSmoothData(): List<KMPLatLng> {
        val points = mutableListOf<KMPLatLng>()
        val validSmoothData =
            KMPLatLonUtils.isValid(currentSmoothData?.lat, currentSmoothData?.lon)
        val validTrackData =
            KMPLatLonUtils.isValid(currentLastPathData?.lat, currentLastPathData?.lon)
        KMPLogUtils.offlineLog(TAG, "addCurrentSmoothData $validSmoothData $validTrackData")
        if (!validSmoothData || !validTrackData) {
            KMPLogUtils.offlineLog(
                TAG,
                "addCurrentSmoothData $currentSmoothData $currentLastPathData"
            )
        }
        if (validSmoothData) {
            points.add(
                KMPLatLng.create(
                    currentSmoothData?.lat ?: 0.0,
                    currentSmoothData?.lon ?: 0.0
                )
            )
        }
        if (validTrackData) {
            points.add(
                KMPLatLng.create(
                    currentLastPathData?.lat ?: 0.0,
                    currentLastPathData?.lon ?: 0.0
                )
            )
        }
        return points
    }

    //决定地图缩放点的范围
    open fun getZoomPoints(): Array<KMPLatLng> {
        // Status 3 uses pickup, car and track path points, and status 4 uses pickup and car.
        // Status 5 uses destination, unpassed waypoints, car and path. Status 6 uses only the
        // destination. Any other status yields an empty array, which makes modifyMapView skip
        // zooming.
        KMPLogUtils.offlineLog(TAG, "getZoomPoints currentOrderStatus ${getCurrentOrderStatus()}")

        val points = mutableListOf<KMPLatLng>()
        when (getCurrentOrderStatus()) {
            3 -> {
                //展示 车辆-起点-轨迹
                getCurrentOrder()?.fromPoiItem?.latLng?.let {
                    if (KMPLatLonUtils.isValid(it.latitude, it.longitude)) {
                        points.add(it)
                    }
                }
                points.addAll(getCurrentSmoothData())
                smoothManager?.queryZoomPathPoint()?.also {
                    points.addAll(it)
                }
            }

            4 -> {
                //展示 车辆-起点

                getCurrentOrder()?.fromPoiItem?.latLng?.let {
                    if (KMPLatLonUtils.isValid(it.latitude, it.longitude)) {
                        points.add(it)
                    }
                }
                points.addAll(getCurrentSmoothData())
            }

            5 -> {
                //展示 车辆-途经点-终点-轨迹
                getCurrentOrder()?.toPoiItem?.latLng?.let {
                    if (KMPLatLonUtils.isValid(it.latitude, it.longitude)) {
                        points.add(it)
                    }
                }

                val unPassedWaypoints = KMPOrderUtils.getUnPassedWaypoint(getCurrentOrder())
                if (!unPassedWaypoints.isNullOrEmpty()) {
                    points.addAll(unPassedWaypoints)
                }
                points.addAll(getCurrentSmoothData())
                smoothManager?.queryZoomPathPoint()?.also {
                    points.addAll(it)
                }
            }

            6 -> {
                getCurrentOrder()?.toPoiItem?.latLng?.let {
                    if (KMPLatLonUtils.isValid(it.latitude, it.longitude)) {
                        points.add(it)
                    }
                }
            }
        }
        return points.toTypedArray()
    }

    override fun modifyMapView() {
        // With no points, the method returns before zooming and before super.modifyMapView.
        val points = getZoomPoints()
        if (points.isEmpty()) {
            return
        }

        var padding = getBusinessOption()?.mapLogicDensityPadding
        // Widening applies only when shouldAddMapPadding holds. Example: with left 80 and right
        // 150, the result is 120 and 150, and top and bottom stay unchanged.
        if (padding != null && shouldAddMapPadding(points)) {
            //左右 padding 至少为 120
            val left = if (padding.left < 120) {
                120
            } else {
                padding.left
            }
            val right = if (padding.right < 120) {
                120
            } else {
                padding.right
            }
            padding = KMPRect.create(left, padding.top, right, padding.bottom)
            KMPLogUtils.offlineLog(TAG, "modifyMapView fixMapPadding,sourcePadding=$padding")
        }

        // Points and padding are passed with the fixed arguments 200 and 16.
        dmkMap?.zoomFitMap(
            points,
            padding,
            200,
            16
        )
        super.modifyMapView()
    }

    // 订单 marker 是否全部落在缩放点经度范围的同一侧边缘（左右各 20%）
    private fun shouldAddMapPadding(points: Array<KMPLatLng>): Boolean {
        // Applies only in status 3 or 5. It also needs markers, at least two points and a non-zero
        // longitude span.
        if (getCurrentOrderStatus() != 3 &&
            getCurrentOrderStatus() != 5
        ) {
            return false
        }
        val orderMarkerArray = KMPOrderUtils.getOrderMarkerArray(getCurrentOrder())
        if (orderMarkerArray.isEmpty() || points.isEmpty()) {
            return false
        }
        if (points.size < 2) {
            return false
        }
        var lastIsRight: Boolean? = null

        var minLon = points[0].longitude
        var maxLon = points[0].longitude
        for (i in 1 until points.size) {
            val longitude = points[i].longitude
            if (longitude < minLon) {
                minLon = longitude
            }
            if (longitude > maxLon) {
                maxLon = longitude
            }
        }
        if (maxLon - minLon <= 0) {
            return false
        }
        // Edge bands are the outer 20% of the span. Example: for longitudes 114.0 to 115.0, left
        // means at most 114.2 and right means at least 114.8.
        val leftLon =
            minLon + (maxLon - minLon) * 0.2
        val rightLon =
            maxLon - (maxLon - minLon) * 0.2
        // Every marker must fall in the same band. Markers at 114.1 and 114.15 give true, 114.1
        // and 114.9 give false, and any marker at 114.5 returns false at once.
        for (latLng in orderMarkerArray) {

            val isRight: Boolean = if (latLng.longitude <= leftLon) {
                false
            } else if (latLng.longitude >= rightLon) {
                true
            } else {
                return false
            }
            if (lastIsRight == null) {
                lastIsRight = isRight
            } else if (lastIsRight != isRight) {
                return false
            }
        }
        return true
    }
}
