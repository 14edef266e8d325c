/*
 * Draws one dotted polyline between a start point and an end point on the map, and removes it on
 * request. drawDottedLine does nothing when both points match the last drawn pair. Otherwise it
 * clears the old line and asks the map to add a new one asynchronously. A version counter, bumped
 * by every removal, lets a late callback discard a polyline that a newer draw or removal has
 * replaced. onDestroy clears the line and drops the map reference.
 */
package com.bellelor.map.kmp.track.business.core.userdottedLine

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.map.KMPPolylineCallBack
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineDelegate
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineOptions
import com.bellelor.map.kmp.common.core.model.KMPLatLng

class KMPUserDottedPolyline(private var dmkMap: KMPMapDelegate?) {
    private var currentStartPoint: KMPLatLng? = null
    private var currentEndPoint: KMPLatLng? = null
    private var polyline: KMPPolylineDelegate? = null //起终点虚线
    private var drawVersion: Int = 0

    fun drawDottedLine(startPoint: KMPLatLng?, endPoint: KMPLatLng?) {
        // A null point returns early and leaves any existing line in place.
        if (startPoint == null || endPoint == null) {
            return
        }
        KMPLogUtils.offlineLog(
            TAG,
            "drawDottedLine startPoint=$startPoint,endPoint=$endPoint"
        )
        if (isSamePoints(currentStartPoint, startPoint) && isSamePoints(
                currentEndPoint,
                endPoint
            )
        ) { //终点和起点没变化，不刷新了
            return
        }
        removeRouteLine()
        // The version is read after removeRouteLine has bumped the counter. For example, the
        // counter goes from 0 to 1 and 1 is captured; if another removal makes it 2 before
        // onFinish runs, the callback removes its own polyline instead of storing it.
        val version = drawVersion
        val startEndPoints = arrayOf(startPoint, endPoint)
        currentStartPoint = startPoint
        currentEndPoint = endPoint
        val options = KMPPolylineOptions()
        options.points = startEndPoints
        options.logicDensityWidth = (DEFAULT_LINE_WIDTH).toDouble()
        options.isDottedLine = true
        options.drawByTraffic = false
        options.dotLineTypeIsCircle = true
        options.zIndex = 80
        options.strokeColorHex = "#FF4B5BFF"
        dmkMap?.addPolyline(options, object : KMPPolylineCallBack {
            override fun onFinish(polyline: KMPPolylineDelegate) {
                // A mismatch means a later draw or removal has happened, so this result is
                // discarded.
                if (version != drawVersion) {
                    polyline.remove()
                    return
                }
                this@KMPUserDottedPolyline.polyline = polyline
                KMPLogUtils.offlineLog(TAG, "drawDottedLine success")
            }
        })
    }

    /**
     * 删除起终点虚线
     */
    fun removeRouteLine() {
        KMPLogUtils.offlineLog(
            TAG,
            "removeRouteLine"
        )
        polyline?.remove()
        polyline = null
        // Bumping the counter invalidates any addPolyline callback that is still pending.
        drawVersion++
        currentStartPoint = null
        currentEndPoint = null
    }

    private fun isSamePoints(point1: KMPLatLng?, point2: KMPLatLng?): Boolean {
        // Two nulls count as different, so a cleared state never matches and the next draw always
        // goes ahead.
        if (point1 == null && point2 == null) {
            return false
        }
        return point1 != null && point2 != null && point1.latitude == point2.latitude && point1.longitude == point2.longitude
    }


    fun onDestroy() {
        KMPLogUtils.offlineLog(TAG, "onDestroy")
        removeRouteLine()
        // After this the map reference is null, so later draw calls add nothing.
        dmkMap = null
    }

    companion object {
        const val TAG = "KMPUserDottedPolyline"
        const val DEFAULT_LINE_WIDTH = 2
    }
}
