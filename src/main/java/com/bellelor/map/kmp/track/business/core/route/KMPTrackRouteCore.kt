/*
 * Keeps the driver's route line on the map in step with incoming smoothed track data, and answers
 * queries for planned nav paths and locally computed backup routes. drawDriverPath redraws the
 * line only when the route uuid changes and otherwise just updates the erased part. A timer
 * listener registered at construction queries traffic for the drawn route and applies the result
 * only if that route is still current. Every asynchronous callback checks the isDestroy flag set
 * by onDestroy, so results that arrive after teardown are dropped. Backup queries fail with -1
 * until updateRouteOption has supplied an option.
 */
package com.bellelor.map.kmp.track.business.core.route

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.map.KMPPolylineCallBack
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineDelegate
import com.bellelor.map.kmp.common.core.delagate.route.RouteScene
import com.bellelor.map.kmp.common.core.delagate.route.response.KMPNaviRoute
import com.bellelor.map.kmp.common.core.delagate.time.KMPTimeUtils
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils
import com.bellelor.map.kmp.track.base.interfaces.KMPShipmentStrategy
import com.bellelor.map.kmp.track.base.traffic.KMPTrafficInfoQuery
import com.bellelor.map.kmp.track.base.traffic.KMPTrafficInfoQueryCallback
import com.bellelor.map.kmp.track.base.traffic.model.KMPTrafficInfoResult
import com.bellelor.map.kmp.track.business.core.data.KMPTrafficInterceptor
import com.bellelor.map.kmp.track.business.core.data.model.KMPSmoothData
import com.bellelor.map.kmp.track.business.core.erase.KMPEraseManager
import com.bellelor.map.kmp.track.business.core.route.backup.KMPBackupRouteCallback
import com.bellelor.map.kmp.track.business.core.route.backup.KMPBackupRouteManager
import com.bellelor.map.kmp.track.business.core.route.backup.KMPBackupRouteOption
import com.bellelor.map.kmp.track.business.core.route.line.KMPRoutePolyline
import com.bellelor.map.kmp.track.business.core.route.line.KMPRoutePolylineCallback
import com.bellelor.map.kmp.track.business.core.route.model.KMPBackupRouteStrategy
import com.bellelor.map.kmp.track.business.core.route.model.KMPTrackRouteModel
import com.bellelor.map.kmp.track.business.core.route.navpath.KMPNavPathCallback
import com.bellelor.map.kmp.track.business.core.route.navpath.KMPNavPathManager
import com.bellelor.map.kmp.track.business.core.route.traffic.KMPTrafficInfoManager
import com.bellelor.map.kmp.track.business.core.route.traffic.KMPTrafficTimerListener
import com.bellelor.map.kmp.track.business.core.route.utils.KMPNaviRouteUtil
import com.bellelor.map.kmp.track.business.core.route.utils.KMPTrackRouteModelUtil
import com.bellelor.map.kmp.track.common.report.KMPTrackReport
import com.bellelor.map.kmp.track.common.utils.KMPTrackDiagnosisLogUtils

/**
 * Draws the driver route on the map and handles nav path, backup route and traffic queries.
 * dmk   : map delegate
 */
class KMPTrackRouteCore(private val dmk: KMPMapDelegate?,
                        private val shipmentStrategy: KMPShipmentStrategy,
                        ) {
    /**
     * The nav path and traffic managers share the shipment strategy, and the erase manager and
     * route polyline share the same map delegate.
     */
    private val navPathManager = KMPNavPathManager(shipmentStrategy)
    private val trafficInfoManager = KMPTrafficInfoManager(shipmentStrategy)
    private val backupPathManager = KMPBackupRouteManager()
    private val eraseManager = KMPEraseManager(dmk)
    private val routePolyline = KMPRoutePolyline(dmk)

    /**
     * Most recent backup route result, reused by hitBackupRouteCache and cleared in onDestroy.
     */
    private var lastBackupRoute: KMPTrackRouteModel? = null

    /**
     * Told once a newly drawn route polyline is ready, never for erase-only updates.
     */
    private var routePolylineCallback: KMPPolylineCallBack? = null
    /**
     * Set once in onDestroy and never reset, so this instance cannot be revived.
     */
    private var isDestroy = false

    /**
     * Stays null until updateRouteOption is called and is nulled again on destroy; it is passed to
     * the nav path query and read by backup route building.
     */
    private var routeOption: KMPTrackRouteOption? = null

    /**
     * When its onInterceptor returns true, the timer tick skips that traffic query.
     */
    private var trafficInterceptor:KMPTrafficInterceptor?=null
    fun setTrafficInterceptor(trafficInterceptor: KMPTrafficInterceptor){
        this.trafficInterceptor=trafficInterceptor
    }

    companion object {
        const val TAG = "KMPTrackRouteCore"
    }

    init {
        KMPLogUtils.offlineLog(TAG, "KMPTrackRouteCore init")
        trafficInfoManager.setTimerListener(object : KMPTrafficTimerListener {
            override fun onTimerUpdate() {
                if(!isDestroy){
                    if(trafficInterceptor?.onInterceptor()==true){
                        return
                    }
                    // Queries traffic for whatever route is drawn at tick time, which may be null
                    // if nothing is drawn.
                    doUpdateTrafficInfo(routePolyline.getCurrentRoute())
                }
            }
        })
    }

    /**
     * Forwards the option to the traffic manager and the polyline, and removes the line at once if
     * polylines are turned off; a null option leaves the current line in place.
     */
    fun updateRouteOption(option: KMPTrackRouteOption?) {
        this.routeOption = option
        trafficInfoManager.updateOption(routeOption)
        routePolyline.updateOption(option)
        option?.let {
            if (!it.needPolyline) {
                removePolyline()
            }
        }
        KMPLogUtils.offlineLog(TAG, "updateRouteOption option=$routeOption")
    }

    //query the route currently drawn on the map
    fun queryCurrentPathPoint(): KMPTrackRouteModel? {
        return routePolyline.getCurrentRoute()
    }


    /**
     * The line is removed when there is no route model, isShowLine is false, the option explicitly
     * disables polylines (a null option counts as enabled because null == false is false), or the
     * remaining distance is under 20.
     */
    fun drawDriverPath(data: KMPSmoothData?) {
        if (data?.trackRouteModel == null || !data.isShowLine
            || routeOption?.needPolyline == false || isDestination(data)
        ) {
            KMPLogUtils.offlineLog(TAG, "removeRouteLine needPolyline = ${routeOption?.needPolyline}")
            removePolyline()
            return
        }
        // Empty-string fallbacks never match, because the check below needs a non-empty current
        // uuid, so a route without a uuid is redrawn on every call.
        val newUuId = data.trackRouteModel?.uuid ?: ""
        val curUuid = routePolyline.getCurrentRoute()?.uuid ?: ""
        val trackRouteModel=data.trackRouteModel
        if (curUuid.isNotEmpty() && curUuid == newUuId) {
            // Same route as drawn: only the erased portion is updated, with no redraw.
            eraseManager.updateEraseLine(data, routePolyline.getCurrentRoutePolyline())
            return
        }
        KMPLogUtils.offlineLog(TAG, "The route is changed curUuid=$curUuid newUuid =$newUuId" +
                "path_id = ${data.trackRouteModel?.pathId}")
        // The traffic show time for the new pathId is reset before the redraw starts.
        trafficInfoManager.updateTrafficShowTime(trackRouteModel?.pathId, null)
        routePolyline.drawRoute(trackRouteModel,object :KMPRoutePolylineCallback{
            override fun onRoutePolylineFinish(delegate: KMPPolylineDelegate?) {
                if (isDestroy){
                    return
                }
                KMPTrackDiagnosisLogUtils.drawMainPath(trackRouteModel)
                // The erase step runs only after drawing finishes, because it needs the polyline
                // that drawRoute has just created.
                eraseManager.updateEraseLine(data, routePolyline.getCurrentRoutePolyline())
                delegate?.let { routePolylineCallback?.onFinish(it) }
            }
        })
    }

    /**
     * Checks whether distance falls in the half-open range 0 up to 20, so 15.0 is a destination
     * and 20.0 is not; a missing distance becomes -1.0 and is never treated as a destination.
     */
    private fun isDestination(data: KMPSmoothData?): Boolean {
        val distanceDest=data?.distance?:-1.0
        return distanceDest in 0.0..<20.0
    }

    /**
     * Null and empty ids are dropped before joining, so ["a", null, "", "b"] becomes "a,b"; if
     * nothing is left, the callback gets -1 with no list.
     */
    fun queryNavPaths(track: List<String?>?, callBack: KMPTrackRouteCallBack?) {
        val pathIds = track?.filter { !it.isNullOrEmpty() }?.joinToString(",")
        if (pathIds.isNullOrEmpty()) {
            callBack?.onTrackRouteFinish(-1, null)
            return
        }
        updateNavPath(pathIds, callBack)
    }

    /**
     * Fails with -1 and an empty option when no route option is set or fewer than two points are
     * given. Otherwise it uses the first point as origin, the last as destination and any points
     * between as waypoints, so [A,B,C,D] gives from A, to D and waypoints [B,C]. The strategy
     * defaults to DMK.
     */
    private fun updateBackUpPath(latLngList: List<KMPLatLng>, callBack: KMPBackupRouteCallback) {
        if (routeOption == null || latLngList.size < 2) {
            KMPLogUtils.offlineLog(TAG, "updateBackUpPath params error")
            callBack.handleBackupRouteResult(-1, KMPBackupRouteOption(), null)
            return
        }
        val option = KMPBackupRouteOption()
        option.backupStrategy = routeOption?.backupStrategy ?: KMPBackupRouteStrategy.DMK
        option.from = latLngList.firstOrNull()
        option.to = latLngList.lastOrNull()
        if (latLngList.size >= 3) {
            option.wayPoints =
                latLngList.subList(1, latLngList.size - 1)
                    .toTypedArray()
        }
        option.scene = RouteScene.TRACK_ROUTE
        option.fulfillmentPlatform = routeOption?.fulfillmentPlatform
        backupPathManager.queryBackupRoute(option, callBack)
        KMPLogUtils.offlineLog(TAG, "updateBackUpPath=$option")
    }

    /**
     * Maps result codes for the caller: 0 gives models marked as not cached, -2 is reported as 0
     * with models marked as cached, and any other code is passed through with a null list.
     */
    private fun updateNavPath(pathIds: String, callBack: KMPTrackRouteCallBack?) {
        navPathManager.queryNavPath(pathIds, routeOption, object : KMPNavPathCallback {
            override fun handleNavPathResult(resultCode: Int) {
                if (isDestroy) {
                    return
                }
                when (resultCode) {
                    0 -> {
                        val result = getNavPathCallbackResult(pathIds, false)
                        callBack?.onTrackRouteFinish(resultCode, result)
                    }

                    // -2: result served from the path cache
                    -2 -> {
                        val result = getNavPathCallbackResult(pathIds, true)
                        callBack?.onTrackRouteFinish(0, result)
                    }

                    else -> {
                        callBack?.onTrackRouteFinish(resultCode, null)
                    }
                }
            }

        })
    }

    /**
     * Looks up each id in the nav path manager after its query has finished, and skips ids whose
     * conversion yields null, so the list can be shorter than the id string or empty.
     */
    private fun getNavPathCallbackResult(pathIds: String, isCachePath: Boolean): MutableList<KMPTrackRouteModel> {
        val result = mutableListOf<KMPTrackRouteModel>()
        pathIds.split(",")
            .filter { it.isNotEmpty() }
            .forEach {
                val route = navPathManager.findPathById(it)
                val model = KMPTrackRouteModelUtil.convertKMPTrackRouteModel(it, route, false, isCachePath, null)
                model?.let { item ->
                    result.add(item)
                }
            }
        return result
    }

    /**
     * Traffic is applied only on success and only if the queried route's uuid still matches the
     * drawn route, so results for a route replaced mid-query are discarded.
     */
    private fun doUpdateTrafficInfo(routeModel: KMPTrackRouteModel?) {
        trafficInfoManager.updateTrafficInfo(routeModel, object : KMPTrafficInfoQueryCallback {
            override fun handleTrafficInfoResult(
                resultCode: Int,
                query: KMPTrafficInfoQuery,
                result: KMPTrafficInfoResult?
            ) {
                if (isDestroy) {
                    return
                }
                if (resultCode == 0
                    && routeModel?.uuid == routePolyline.getCurrentRoute()?.uuid
                ) {
                    routeModel?.trafficInfoList =
                        KMPNaviRouteUtil.convertTrafficInfoToList(result?.roadcondit, routeModel?.polyline)
                    routePolyline.updateTrafficInfo(routeModel)
                    // An empty converted traffic list is reported along with the path id and the
                    // query's fulfillment platform.
                    if (routeModel?.trafficInfoList.isNullOrEmpty()){
                        KMPTrackReport.reportTrafficResult(routeModel?.pathId?:"",query.fulfillmentPlatform?:"",
                            "-1","1","1")
                    }
                }
                // On any failure the show time for this path is set to 0.
                if (resultCode != 0) {
                    trafficInfoManager.updateTrafficShowTime(routeModel?.pathId, 0)
                }
            }
        })
    }

    fun removePolyline() {
        routePolyline.removeRouteLine()
    }

    /**
     * Steps run in order: an empty track fails, the cache is checked unless forcedUpdate is set,
     * points are cleaned, and only then is a new backup route queried.
     */
    fun queryBackUpPaths(track: List<KMPLatLng>?, forcedUpdate: Boolean,
                         callBack: KMPTrackRouteCallBack?) {
        if (track.isNullOrEmpty()) {
            KMPLogUtils.offlineLog(TAG, "queryBackUpPaths track is Empty")
            callBack?.onTrackRouteFinish(-1, null)
            return
        }
        if (!forcedUpdate && hitBackupRouteCache(track.lastOrNull())) {
            // A cache hit returns the same stored model object with isCachePath set to true.
            lastBackupRoute?.isCachePath = true
            KMPLogUtils.offlineLog(TAG, "queryBackUpPaths hitCache uuid=${lastBackupRoute?.uuid},endPoint=${track.lastOrNull()}")
            callBack?.onTrackRouteFinish(
                if (lastBackupRoute == null) -1
                else 0,
                lastBackupRoute?.let {
                    mutableListOf(it)
                }
            )
            return
        }
        // Cleaning can leave fewer than two points, for example [A, A] becomes [A], which fails
        // here with -1.
        val latLngList = getNoDuplicateList(track)
        if (latLngList.size < 2) {
            KMPLogUtils.offlineLog(TAG, "queryBackUpPaths latLngList.size < 2")
            callBack?.onTrackRouteFinish(-1, null)
            return
        }
        updateBackUpPath(latLngList, object : KMPBackupRouteCallback {
            override fun handleBackupRouteResult(
                resultCode: Int,
                option: KMPBackupRouteOption,
                result: KMPNaviRoute?
            ) {
                KMPLogUtils.offlineLog(TAG, "handleBackupRouteResult:resultCode$resultCode,result=$result")
                if (isDestroy) {
                    return
                }
                // The stored backup route is replaced by every callback, whatever the resultCode,
                // and it keeps the cleaned point list that was sent.
                lastBackupRoute = KMPTrackRouteModelUtil.convertKMPTrackRouteModel(
                    "",
                    result,
                    true,
                    false,
                    latLngList
                )
                callBack?.onTrackRouteFinish(resultCode, lastBackupRoute?.let {
                    mutableListOf(it)
                })
            }
        })
    }

    // the cached backup route is reused when it ends at the same point and is at most 60 seconds old
    private fun hitBackupRouteCache(end: KMPLatLng?): Boolean {
        // Compares against the last point of the stored model's backup track list. With a dataTime
        // of 1000, a current time of 1060 gives 60 and a hit, while 1061 misses; a missing
        // dataTime counts as 0 and so misses.
        val lastPoint = lastBackupRoute?.backupTrackList?.lastOrNull()
        if (lastPoint == null || lastPoint != end) {
            return false
        }
        return KMPTimeUtils.currentTimeSecond() - (lastBackupRoute?.dataTime ?: 0) <= 60
    }

    /**
     * Drops points with invalid coordinates and only consecutive repeats, so [A, A, B, A] becomes
     * [A, B, A]; each kept point is rebuilt through KMPLatLng.create.
     */
    private fun getNoDuplicateList(track: List<KMPLatLng>?): MutableList<KMPLatLng> {
        val latLngList = mutableListOf<KMPLatLng>()
        track?.forEach {
            if (!KMPLatLonUtils.isValid(it.latitude, it.longitude)) {
                return@forEach
            }
            val latLng = KMPLatLng.create(it.latitude, it.longitude)
            if (latLngList.isNotEmpty() && latLng == latLngList.lastOrNull()) {
                return@forEach
            }
            latLngList.add(latLng)
        }
        return latLngList
    }

    fun setRouteUpdateCallback(callBack: KMPPolylineCallBack?) {
        routePolylineCallback = callBack
    }

    fun onDestroy() {
        // The flag is set first so that callbacks already in flight return early; after this,
        // backup queries fail because routeOption is null.
        isDestroy = true
        trafficInfoManager.onDestroy()
        navPathManager.onDestroy()
        this.routePolylineCallback = null
        this.routeOption = null
        lastBackupRoute = null
    }

}
