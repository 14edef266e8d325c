/*
 * Applies route-erasing progress from smoothed positions to a map polyline. updateEraseLine
 * rejects invalid positions, index rollbacks and repeated points on the same route uuid. It then
 * either moves an erase point by index or redraws the remaining line with its traffic data,
 * depending on map type. lastPosition and lastSmoothData carry state between calls, so positions
 * must arrive in route order.
 */
package com.bellelor.map.kmp.track.business.core.erase

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineDelegate
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPSpecialPoint
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.model.KMPMapType
import com.bellelor.map.kmp.track.business.core.data.model.KMPSmoothData
import com.bellelor.map.kmp.track.business.core.route.utils.KMPNaviRouteUtil

class KMPEraseManager(private var dmkMap: KMPMapDelegate?) {

    private val TAG = "KMPEraseManager"
    /**
     * Last position that passed every check; it is the baseline for rejecting rollbacks and
     * repeats.
     */
    private var lastPosition: KMPSmoothData? = null
    /**
     * Last position sent through updatePoint, used only to log index jumps.
     */
    private var lastSmoothData: KMPSmoothData? = null
    private val maxErasePointCount = 10000

    fun updateEraseLine(position: KMPSmoothData?, polyline: KMPPolylineDelegate?) {
        val points = position?.trackRouteModel?.polyline
        val uuid = position?.trackRouteModel?.uuid
        if (position == null || uuid.isNullOrEmpty() || position.mmIdx < 0 || points.isNullOrEmpty() || polyline == null || !position.isCanErase) {
            KMPLogUtils.offlineLog(TAG, "It is not legal to erase data$position")
            return
        }
        // Counts points still ahead of mmIdx. For example, 12000 points at mmIdx 1500 leaves
        // 10500, so the update is skipped.
        if (points.size - position.mmIdx >= maxErasePointCount) {
            KMPLogUtils.info(TAG, " generateDrawPoints points count > $maxErasePointCount, isSmooth = ")
            return
        }

        // Is -1 before any accepted position, so the first valid mmIdx (at least 0) is never seen
        // as a rollback or a repeat.
        val mIdx = lastPosition?.mmIdx ?: -1
        if (mIdx > position.mmIdx && uuid == lastPosition?.trackRouteModel?.uuid) {
            KMPLogUtils.offlineLog(TAG, "eraseRouteLine erase index rollback")
            return
        }
        // An equal index alone is allowed through; only an identical point on the same route is
        // dropped.
        if (mIdx == position.mmIdx && uuid == lastPosition?.trackRouteModel?.uuid && position.isSamePoint(lastPosition)) {
            KMPLogUtils.offlineLog(TAG, "eraseRouteLine position is same")
            return
        }
        if (isCanErase(dmkMap)) {
            updatePoint(position, polyline)
        } else {
            updateLine(position, polyline)
        }
        // Set even when updateLine returns early on an empty remaining list.
        lastPosition = position
    }

    private fun updateLine(data: KMPSmoothData, polyline: KMPPolylineDelegate) {
        if (data.remainLineList.isNullOrEmpty()) {
            return
        }
        // Traffic info is adjusted against the remaining line's point count before redrawing.
        val trafficData = KMPNaviRouteUtil.modifyTrafficData(
            data.trackRouteModel?.trafficInfoList,
            data.remainLineList?.size ?: 0
        )
        polyline.updatePolyline(dmkMap?.getMapType(), data.remainLineList, trafficData, null)
    }

    private fun updatePoint(position: KMPSmoothData, polyline: KMPPolylineDelegate) {
        val point = KMPSpecialPoint()
        point.index = position.mmIdx
        point.setCoordinate(KMPLatLng.create(position.lat, position.lon))
        polyline.updatePolyline(dmkMap?.getMapType(), null, null, point)
        val lastSmoothData = lastSmoothData
        // A jump of more than one index on the same route, for example from 5 to 8, is only
        // logged; the point has already been applied.
        if (lastSmoothData != null && point.index - lastSmoothData.mmIdx > 1
            && lastSmoothData.trackRouteModel?.uuid == position.trackRouteModel?.uuid
        ) {
            KMPLogUtils.offlineLog(TAG, "erase exception updatePoint$position   lastPosition $lastSmoothData")
        }
        this.lastSmoothData = position
    }

    companion object {
        // Map types that erase by moving a point; others redraw the remaining line
        fun isCanErase(dmkMap: KMPMapDelegate?): Boolean {
            return dmkMap?.getMapType() == KMPMapType.MAP_TYPE_DMK
                    || dmkMap?.getMapType() == KMPMapType.MAP_TYPE_GD
        }
    }
}
