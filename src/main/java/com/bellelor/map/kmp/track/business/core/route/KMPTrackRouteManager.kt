/*
 * Thin facade over one KMPTrackRouteCore built from the same map delegate and shipment strategy.
 * Every public method forwards straight to that core, so call order and route state are handled
 * there. Only updateRouteOption and queryBackUpPaths do work of their own: each writes an offline
 * log line before delegating.
 */
package com.bellelor.map.kmp.track.business.core.route

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.map.KMPPolylineCallBack
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.track.base.interfaces.KMPShipmentStrategy
import com.bellelor.map.kmp.track.business.core.data.KMPTrafficInterceptor
import com.bellelor.map.kmp.track.business.core.data.model.KMPSmoothData
import com.bellelor.map.kmp.track.business.core.route.model.KMPTrackRouteModel

/**
 * 导航服务
 */
class KMPTrackRouteManager(private val dmk: KMPMapDelegate?, private val shipmentStrategy: KMPShipmentStrategy) {
    private val TAG = "KMPTrackRouteManager"
    /**
     * Created once at construction and never replaced, so every call, including any made after
     * onDestroy, reaches this same core instance.
     */
    private val mTrackRouteCore = KMPTrackRouteCore(dmk, shipmentStrategy)

    fun updateRouteOption(option: KMPTrackRouteOption?) {
        // The option is logged through KMPTrackRouteOption.toString, which prints strategyFlags
        // element by element.
        KMPLogUtils.offlineLog(TAG, "updateRouteOption ${option}")
        mTrackRouteCore.updateRouteOption(option)
    }

    fun queryCurrentPathPoint(): KMPTrackRouteModel? {
        return mTrackRouteCore.queryCurrentPathPoint()
    }

    fun drawDriverPath(data: KMPSmoothData?) {
        mTrackRouteCore.drawDriverPath(data)
    }

    fun queryNavPaths(track: List<String>?, callBack: KMPTrackRouteCallBack?) {
        mTrackRouteCore.queryNavPaths(track, callBack)
    }

    fun queryBackUpPaths(track: List<KMPLatLng>?, forcedUpdate: Boolean, callBack: KMPTrackRouteCallBack?) {
        // Points are logged as longitude,latitude pairs joined by semicolons, so two points give
        // "120.1,30.2;120.3,30.4"; a null track prints the text null.
        KMPLogUtils.offlineLog(TAG,"Inquire about the bottom line${track?.joinToString(";") { "${it.longitude},${it.latitude}" }} forcedUpdate $forcedUpdate")
        mTrackRouteCore.queryBackUpPaths(track, forcedUpdate, callBack)
    }

    /**
     * 路线发生更新时回调
     */
    fun setRouteUpdateCallback(callBack: KMPPolylineCallBack?) {
        mTrackRouteCore.setRouteUpdateCallback(callBack)
    }

    fun onDestroy() {
        mTrackRouteCore.onDestroy()
    }

    fun setTrafficInterceptor(trafficInterceptor: KMPTrafficInterceptor) {
        mTrackRouteCore.setTrafficInterceptor(trafficInterceptor)
    }
}
