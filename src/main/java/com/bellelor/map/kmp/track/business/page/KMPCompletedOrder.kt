/*
 * Shows a finished order on the map. Each updateOrder call adds the order's markers, and the first
 * one also requests the recorded path; a successful answer becomes a traffic-styled polyline.
 * modifyMapView fits the view over the order's addresses plus any path points, and it runs again
 * once the path arrives. onDestroy sets a flag before removing the polyline, so query and polyline
 * callbacks that finish later drop their results, and a polyline drawn too late is removed at
 * once.
 */
package com.bellelor.map.kmp.track.business.page

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.map.KMPPolylineCallBack
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineDelegate
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineOptions
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.track.base.recordPath.KMPRecordPathQueryManager
import com.bellelor.map.kmp.track.base.recordPath.KMPRecordPathQueryParams
import com.bellelor.map.kmp.track.business.core.route.utils.KMPNaviRouteUtil
import com.bellelor.map.kmp.track.common.model.KMPMapOrderBusinessOption
import com.bellelor.map.kmp.track.common.model.KMPOrder

class KMPCompletedOrder(dmkMap: KMPMapDelegate?) : KMPBaseOrder(dmkMap) {
    internal val TAG = "KMPCompletedOrder"

    private val recordPathManager: KMPRecordPathQueryManager = KMPRecordPathQueryManager()
    // Points of the recorded path, kept for fitting the map view
    private var recordPathPoints: List<KMPLatLng>? = null
    /**
     * Set before the query is sent, so only the first updateOrder call queries; later order
     * updates never query again, even if the order id changes.
     */
    private var hasRequestPath = false

    // Set once the page is destroyed, so late query or polyline results are dropped
    private var hasDestroyed = false

    /**
     * Assigned only when the map reports the polyline drawn, and cleared by removeRecordPolyline.
     */
    internal var recordPathPolyline: KMPPolylineDelegate? = null

    private var dmkMap: KMPMapDelegate? = dmkMap

    override fun updateOrder(order: KMPOrder?) {
        super.updateOrder(order)
        addMarkers(order)
        queryRecordRoute()
    }

    override fun updateMapBusinessOption(options: KMPMapOrderBusinessOption) {
        super.updateMapBusinessOption(options)
        doZoomMap()
    }

    override fun modifyMapView() {
        // Example: an order with 3 addresses and a 50-point path is fitted over 53 points; with
        // neither, nothing is zoomed and super.modifyMapView is skipped as well.
        val latLngAll: MutableList<KMPLatLng> = ArrayList<KMPLatLng>()
        val currentOrder = currentOrder

        currentOrder?.wholeAddress?.let { latLngAll.addAll(it) }
        recordPathPoints?.let { latLngAll.addAll(it) }

        if (latLngAll.isEmpty()) {
            return
        }
        dmkMap?.zoomFitMap(
            latLngAll.toTypedArray<KMPLatLng>(),
            businessOption?.mapLogicDensityPadding,
            0,
            17
        )
        super.modifyMapView()
    }

    override fun onDestroy() {
        KMPLogUtils.offlineLog(TAG, "on destroy")
        // Set before removal so that callbacks still pending see it and discard their results.
        hasDestroyed = true
        removeRecordPolyline()
        super.onDestroy()
    }

    private fun addMarkers(order: KMPOrder?) {
        addFromMarker(order);
        addPassMarkers(order)
        addToMarker(order)
    }

    private fun queryRecordRoute() {
        KMPLogUtils.offlineLog(TAG, "queryRecordRoute order:" + this.currentOrder)
        if (hasRequestPath) {
            KMPLogUtils.offlineLog(TAG, "has query record route once")
            return
        }
        val currentOrder = this.currentOrder
        val param = KMPRecordPathQueryParams()
        param.orderId = currentOrder?.orderId
        param.trackType = 2
        param.fulfillmentPlatform = currentOrder?.fulfillmentPlatform
        hasRequestPath = true
        recordPathManager.queryRecordPath(param) { code, response ->
            if (hasDestroyed) {
                return@queryRecordPath
            }
            // On a non-zero code nothing is drawn, the view is not refitted and recordPathPoints
            // keeps its earlier value.
            if (code == 0) {
                val line = KMPNaviRouteUtil.convertPolylineStrToLatLngList(response?.points, isLatLng = false)
                recordPathPoints = line

                // A null conversion has already cleared recordPathPoints, so the refit covers the
                // order's addresses alone.
                if(line == null) {
                    modifyMapView()
                    KMPLogUtils.offlineLog(TAG, "queryRecordRoute success, but points is empty")
                    return@queryRecordPath
                }

                val options = KMPPolylineOptions()
                options.points = line.toTypedArray()
                options.logicDensityWidth = this.businessOption?.logicDensityWidth?.toDouble()
                options.drawByTraffic = true
                // One entry per segment between consecutive points: 5 points give an array of 4
                // zeros, and an empty list gives null.
                options.textureIndexList =
                    if (line.size > 0) Array(line.size - 1) { _ -> 0 } else null
                options.customTextureList = arrayOf(17)
                options.zIndex = 40
                dmkMap?.addPolyline(options, object : KMPPolylineCallBack {
                    override fun onFinish(polyline: KMPPolylineDelegate) {
                        // A polyline finishing after destroy is removed straight away, so nothing
                        // stays on the map.
                        if (hasDestroyed) {
                            polyline.remove()
                            return
                        }
                        recordPathPolyline = polyline
                        KMPLogUtils.offlineLog(
                            TAG,
                            "add record polyline"
                        )
                        // Refits now that recordPathPoints holds the path, so the view covers both
                        // the addresses and the route.
                        this@KMPCompletedOrder.modifyMapView()
                    }
                })
            }
        }
    }

    private fun removeRecordPolyline() {
        KMPLogUtils.offlineLog(TAG, "remove record polyline")
        // Clearing the points keeps any later fit from including a path that is no longer drawn.
        recordPathPoints = null
        if (recordPathPolyline != null) {
            recordPathPolyline!!.remove()
        }
        recordPathPolyline = null
    }

    override fun enableAutoGestureZoom(): Boolean {
        return false
    }
}
