/*
 * Keeps the map in step with a carpool order that is still waiting for pickup. Each update
 * forwards the order to a user-location manager, redraws the from, pass and to markers, and asks
 * an airline manager to draw an arc between the origin and destination. The arc is drawn only when
 * both coordinates are valid. Resume and pause are passed on to the user-location manager. Destroy
 * tears down both managers before the base cleanup runs.
 */
package com.bellelor.map.kmp.track.business.page

import com.bellelor.map.kmp.airline.KMPAirlineManager
import com.bellelor.map.kmp.airline.model.KMPAirlineOptions
import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils
import com.bellelor.map.kmp.track.business.core.userlocation.KMPUserLocationManager
import com.bellelor.map.kmp.track.common.model.KMPMapOrderBusinessOption
import com.bellelor.map.kmp.track.common.model.KMPOrder

/**
 * 拼车接驾中订单
 *
 * @param dmkMap
 */
internal class KMPCarpoolPendingOrder(private var dmkMap: KMPMapDelegate?) : KMPBaseOrder(dmkMap) {
    private var hasAddAirline = false

    val TAG = "KMPCarpoolPendingOrder"

    private var airlineManager: KMPAirlineManager? = KMPAirlineManager(dmkMap)

    private var userLocationManager: KMPUserLocationManager? = KMPUserLocationManager(dmkMap)

    override fun updateOrder(order: KMPOrder?) {
        super.updateOrder(order)

        // 将新的订单数据同步给用户位置管理
        this.userLocationManager?.updateOrder(order)

        addMarkers(order)
        // addAirline reads currentOrder rather than the order argument, so it depends on what
        // super.updateOrder left there.
        addAirline()
        KMPLogUtils.offlineLog(TAG, "updateOrder:${order}")
    }


    override fun updateMapBusinessOption(options: KMPMapOrderBusinessOption) {
        super.updateMapBusinessOption(options)
        doZoomMap()
    }

    override fun modifyMapView() {
        currentOrder?.wholeAddress?.let {
            // The fit uses the order's whole address with the configured padding, and it is
            // skipped when wholeAddress is null.
            dmkMap?.zoomFitMap(it, businessOption?.mapLogicDensityPadding, 0, 17)
            super.modifyMapView()
        }
    }

    override fun onResume() {
        super.onResume()
        userLocationManager?.onResume()
    }

    override fun onPause() {
        super.onPause()
        userLocationManager?.onPause()
    }

    override fun onDestroy() {
        // 销毁地图资源
        KMPLogUtils.offlineLog(TAG, "on destroy")
        userLocationManager?.onDestroy()
        airlineManager?.onDestroy()
        // Once this is null, any later startDrawAirLine call is skipped through the safe call.
        airlineManager = null
        super.onDestroy()
    }

    private fun addMarkers(order: KMPOrder?) {
        addFromMarker(order)
        addPassMarkers(order)
        addToMarker(order)
    }

    private fun addAirline() {
        if (null == this.currentOrder) {
            KMPLogUtils.offlineLog(TAG, "add airline failed, currentOrder is null")
            return
        }

        // 起终点坐标都有效时，展示航线
        val fromPoiLatLng = currentOrder?.fromPoiItem?.latLng
        val toPoiLatLng = currentOrder?.toPoiItem?.latLng

        if (KMPLatLonUtils.isValidLatLon(fromPoiLatLng) && KMPLatLonUtils.isValidLatLon(
                toPoiLatLng
            )
        ) {
            hasAddAirline = true
            val dmkAirLineOptions = KMPAirlineOptions()
            dmkAirLineOptions.padding = businessOption?.mapLogicDensityPadding
            // A null orderId is sent as an empty string.
            dmkAirLineOptions.orderId = currentOrder?.orderId ?: ""

            // The endpoints are arranged so that fromLocation has the smaller longitude. For
            // example, from 116.5 and to 116.3 are swapped. Equal longitudes also take the swap
            // branch.
            if ((fromPoiLatLng?.longitude ?: 0.0) < (toPoiLatLng?.longitude ?: 0.0)) {
                dmkAirLineOptions.fromLocation = fromPoiLatLng
                dmkAirLineOptions.endLocation = toPoiLatLng
            } else {
                dmkAirLineOptions.fromLocation = toPoiLatLng
                dmkAirLineOptions.endLocation = fromPoiLatLng
            }

            dmkAirLineOptions.isTrafficLine = false
            // The width ends up as the Double 6.0.
            dmkAirLineOptions.lineWidth = 6.toFloat().toDouble()
            dmkAirLineOptions.lineColor = "#FF00CAE1"
            dmkAirLineOptions.arcRatio = 0.22
            KMPLogUtils.offlineLog(TAG, "show airline, valid options:${dmkAirLineOptions}")
            airlineManager?.startDrawAirLine(dmkAirLineOptions)
        } else {
            // Only a log line is written here; nothing is drawn or cleared.
            KMPLogUtils.offlineLog(TAG, "show airline fail, order:${currentOrder}")
        }
    }
}
