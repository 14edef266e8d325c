/*
 * Draws a curved line between two map points and zooms the map to fit it, or tells the caller to
 * fit the zoom itself when no line is drawn. addAirline stores the map and options, validates
 * them, then runs drawAirline and fitMapZoom. The line handle arrives through a callback that may
 * run later, so onDestroy clears mapDelegate to make a late callback discard its line.
 */
package com.bellelor.map.kmp.airline.base.overlay

import com.bellelor.map.kmp.airline.utils.KMPAirlineUtils
import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.map.KMPPolylineCallBack
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineDelegate
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineOptions
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.model.KMPRect
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils

class KMPAirlineOverlayHandler {

    private var mapDelegate: KMPMapDelegate? = null

    private var lineOptions: KMPAirlineOverlayOptions? = null

    /**
     * Points from the last curve calculation; fitMapZoom needs them non-empty, and drawAirline
     * replaces them on every call.
     */
    private var airlinePoints: List<KMPLatLng>? = null

    /**
     * Null until the first addPolyline callback returns; once set, later draws update it instead
     * of adding a new line.
     */
    private var airPolylineDelegate: KMPPolylineDelegate? = null

    /**
     * needFitZoom gets true only when no line is drawn; otherwise the handler fits the zoom
     * itself. Map and options are stored before the checks, so they stay set after a failure.
     */
    fun addAirline(map: KMPMapDelegate?, options: KMPAirlineOverlayOptions, needFitZoom: (Boolean) -> Unit) {
        mapDelegate = map
        lineOptions = options
        if (options.canAddAirline) {
            val fromLocation = options.fromLocation
            if (fromLocation == null || !KMPLatLonUtils.isValid(fromLocation.latitude, fromLocation.longitude)) {
                KMPLogUtils.offlineLog(TAG, "add airline fail, from location is invalid")
                needFitZoom.invoke(true)
                return
            }
            val distance = fromLocation.distanceTo(options.endLocation)
            KMPLogUtils.offlineLog(TAG, "add air line, distance is $distance")
            if (distance < MIN_DISTANCE_FOR_LINE) {
                KMPLogUtils.offlineLog(TAG, "add airline fail, distance is $distance")
                needFitZoom.invoke(true)
                return
            }
            KMPLogUtils.offlineLog(TAG, "add airline options:$options")
            drawAirline()
            fitMapZoom()
        } else {
            needFitZoom.invoke(true)
            KMPLogUtils.offlineLog(TAG, "add airline fail, driver location Or order address is empty")
        }
    }

    fun onDestroy() {
        KMPLogUtils.offlineLog(TAG, "on destroy remove air line")
        airPolylineDelegate?.remove()
        airPolylineDelegate = null
        airlinePoints = null
        mapDelegate = null
    }

    fun updatePadding(padding: KMPRect?) {
        if (padding == null) {
            KMPLogUtils.offlineLog(TAG, "update padding is null")
            return
        }
        // Only the stored padding changes; the map is not re-zoomed until fitMapZoom runs again.
        lineOptions?.padding = padding
    }

    fun fitMapZoom(): Boolean {
        KMPLogUtils.offlineLog(TAG, "fit map zoom")
        // A null lineOptions does not fail the first test, since null == false is false; the point
        // check then decides.
        if (lineOptions?.canAddAirline == false || airlinePoints.isNullOrEmpty()) {
            KMPLogUtils.offlineLog(TAG, "fit map zoom fail, airline points is null or can not add air line:${lineOptions?.canAddAirline}")
            return false
        }
        mapDelegate?.zoomFitMap(airlinePoints?.toTypedArray() ?: emptyArray(), lineOptions?.padding, 200, 16)
        return true
    }

    private fun drawAirline() {
        airlinePoints = KMPAirlineUtils.getCurveLinePoints(lineOptions?.fromLocation, lineOptions?.endLocation, lineOptions?.pointCount, lineOptions?.arcRatio, -1)
        if (airlinePoints.isNullOrEmpty()) {
            KMPLogUtils.offlineLog(TAG, "draw airline fail, calculate arc line point is empty")
            return
        }
        KMPLogUtils.offlineLog(TAG, "start draw airline")
        if (airPolylineDelegate == null) {
            val options = KMPPolylineOptions().apply {
                points        = airlinePoints?.toTypedArray()
                logicDensityWidth       = lineOptions?.lineWidth
                simplifyEnabled        = false
                if (lineOptions?.isTrafficLine == true) {
                    drawByTraffic = true
                    textureIndexList = arrayOf(0)
                    customTextureList = arrayOf(20)
                } else {
                    drawByTraffic = false
                    strokeColorHex = lineOptions?.lineColor ?: "#FF4B5BFF"
                }
            }
            mapDelegate?.addPolyline(options, object : KMPPolylineCallBack {
                override fun onFinish(polyline: KMPPolylineDelegate) {
                    // The handler was destroyed before the callback ran, so the new line is
                    // removed rather than left on the map.
                    if (mapDelegate == null) {
                        polyline.remove()
                        return
                    }
                    // Two draws can both add a line before either callback runs; removing the
                    // previous handle keeps one line on the map.
                    airPolylineDelegate?.remove()
                    airPolylineDelegate = polyline
                }
            })
        } else {
            // The line already exists, so only its points are replaced, avoiding a second
            // polyline.
            airPolylineDelegate?.updatePolyline(mapDelegate?.getMapType(), airlinePoints?.toTypedArray(), null, null)
        }
    }

}
