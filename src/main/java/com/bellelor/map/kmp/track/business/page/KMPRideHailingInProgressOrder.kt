/*
 * Shows an in-progress ride-hailing order and marks the previous order's final address while its
 * relay is unfinished. updateOrder keeps this marker in step with the order: it rebuilds the
 * marker when the address changes and removes it when relay info is missing or finished. Every
 * removal bumps a generation counter, so a marker callback that finishes after a removal discards
 * its marker. The destination and pass list depend on the order status, and the relay address is a
 * waypoint only in status 3.
 */
package com.bellelor.map.kmp.track.business.page

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.map.KMPMarkerCallBack
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerDelegate
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerExtra
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerOptions
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils
import com.bellelor.map.kmp.track.common.model.KMPOrder
import com.bellelor.map.kmp.track.common.utils.KMPOrderUtils

class KMPRideHailingInProgressOrder(dmkMap: KMPMapDelegate?) :
    KMPInProgressOrder(dmkMap) {
    private val TAG = "KMPRideHailingInProgressOrder"

    /**
     * Holds the markers added since the last removal; removeRelayInfo empties it.
     */
    private var markerRelayInfo : MutableList<KMPMarkerDelegate?> = mutableListOf<KMPMarkerDelegate?>()

    //中转点
    private var currentLatLng: KMPLatLng? = null

    /**
     * Incremented by each removeRelayInfo and compared inside pending marker callbacks.
     */
    private var relayGeneration = 0

    override fun updateOrder(order: KMPOrder?) {
        super.updateOrder(order)
        KMPLogUtils.offlineLog(
            TAG, "update order relayInfo " + order?.relayInfo
        )
        if (order?.relayInfo != null && !order.relayInfo!!.isFinish) {
            val lastOrderFinalLatLng: KMPLatLng? = order.relayInfo!!.lastOrderFinalAddress?.latLng
            // The same address as currentLatLng changes nothing. A null address still clears any
            // marker, and addRelayInfo then returns without adding one.
            if (lastOrderFinalLatLng == null || lastOrderFinalLatLng != currentLatLng) {
                KMPLogUtils.offlineLog(TAG, "addRelayInfo")
                removeRelayInfo()
                addRelayInfo(order.relayInfo?.lastOrderFinalAddress?.latLng)
            }
        } else {
            removeRelayInfo()
        }
    }

    private fun addRelayInfo(latLng: KMPLatLng?) {
        if (latLng == null) {
            return
        }

        // Recorded before the marker exists, so repeated updates with the same address while the
        // add is pending do not start a second marker.
        currentLatLng = latLng
        val tmp = KMPMarkerOptions()
        tmp.anchorU = 0.5
        tmp.anchorV = 0.5
        tmp.iconId = 13
        tmp.isVisible = true
        tmp.position = latLng
        tmp.zIndex = 10
        val extra = KMPMarkerExtra()
        extra.content = "上一单终点"
        extra.contentShowRight = true
        tmp.extra = extra
        // The marker is listed only once this callback runs; one arriving after a removal is
        // dropped.
        val generation = relayGeneration
        dmkMap?.addMarker(tmp, object : KMPMarkerCallBack {
            override fun onFinish(marker: KMPMarkerDelegate) {
                if (generation != relayGeneration) {
                    marker.remove()
                    return
                }
                markerRelayInfo.add(marker)
            }
        })
    }

    override fun getDestination(): KMPLatLng? {
        KMPLogUtils.offlineLog(
            TAG, "getDestination " + currentOrder?.orderStatus
        )
        // Statuses 2 and 3 head to the from point; any other status, or a missing order, uses the
        // to point, which is null when there is no order.
        if (currentOrder?.orderStatus == 2 || currentOrder?.orderStatus == 3) {
            return currentOrder?.fromPoiItem?.latLng
        } else {
            return currentOrder?.toPoiItem?.latLng
        }
    }

    override fun getPassList(): List<KMPLatLng?>? {
        KMPLogUtils.offlineLog(
            TAG, "getPassList " + currentOrder?.orderStatus
        )

        // A missing order or a null status gives no pass list.
        val currentStatus: Int = currentOrder?.orderStatus ?: return null

        if (3 == currentStatus) {
            val latLng = currentOrder?.relayInfo?.lastOrderFinalAddress?.latLng
            // Example: in status 3 with relay isFinish false and valid coordinates, the list is
            // that single point; a finished relay or invalid coordinates give null.
            if (latLng != null && currentOrder?.relayInfo?.isFinish == false
                && KMPLatLonUtils.isValid(latLng.latitude, latLng.longitude)
            ) {
                return listOf(latLng)
            }
            return null
        }

        if (5 == currentStatus) {
            // Status 5 passes only the waypoints that KMPOrderUtils reports as not yet passed.
            return KMPOrderUtils.getUnPassedWaypoint(currentOrder)?.toList()
        }

        return null
    }

    private fun removeRelayInfo() {
        for (markerDelegate in markerRelayInfo) {
            if(markerDelegate != null) {
                markerDelegate.remove()
            }
        }
        markerRelayInfo.clear()
        currentLatLng = null
        // The bump happens even when the list is empty, so an add still in flight is invalidated.
        relayGeneration++
    }

    override fun onDestroy() {
        // Removing first bumps the generation, so marker callbacks finishing after destroy remove
        // their markers.
        removeRelayInfo()
        super.onDestroy()
    }
}
