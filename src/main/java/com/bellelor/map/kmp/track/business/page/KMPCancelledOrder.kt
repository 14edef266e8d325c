/*
 * Keeps the map in step with a cancelled trip. Each order update runs the base handling, places
 * the from, pass and to markers, and then fits the camera to the order's whole address. Changing
 * the business options only re-runs doZoomMap, and automatic gesture zoom is switched off.
 */
package com.bellelor.map.kmp.track.business.page

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.track.common.model.KMPMapOrderBusinessOption
import com.bellelor.map.kmp.track.common.model.KMPOrder

/**
 * 行程取消页面的订单
 *
 * @param dmkMap
 */
internal class KMPCancelledOrder(private var dmkMap: KMPMapDelegate?) : KMPBaseOrder(dmkMap) {
    val TAG = "KMPCancelledOrder"

    override fun updateOrder(order: KMPOrder?) {
        super.updateOrder(order)
        addMarkers(order)
        // Runs after the markers are placed, so the camera fit happens after the markers are
        // redrawn.
        modifyMapView()
        KMPLogUtils.offlineLog(TAG, "updateOrder:${order}")
    }

    override fun updateMapBusinessOption(options: KMPMapOrderBusinessOption) {
        super.updateMapBusinessOption(options)
        doZoomMap()
    }

    override fun modifyMapView() {
        // With no wholeAddress, neither the camera fit nor the base modifyMapView runs.
        currentOrder?.wholeAddress?.let {
            dmkMap?.zoomFitMap(it, businessOption?.mapLogicDensityPadding, 0, 17)
            super.modifyMapView()
        }
    }

    override fun onDestroy() {
        KMPLogUtils.offlineLog(TAG, "on destroy")
        super.onDestroy()
    }

    private fun addMarkers(order: KMPOrder?) {
        addFromMarker(order)
        addPassMarkers(order)
        addToMarker(order)
    }

    /**
     * Turns off automatic gesture zoom, which the base class would otherwise enable.
     */
    override fun enableAutoGestureZoom(): Boolean {
        return false
    }
}
