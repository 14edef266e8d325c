/*
 * Draws an airline overlay on a map once two things are true: the map has loaded and the options
 * have a valid from location. startDrawAirLine and the map-loaded callback both lead to
 * drawAirline, and a flag makes sure the overlay is added at most once. A map-operation listener
 * turns automatic zoom fitting off while the user moves the map. When the overlay handler does not
 * fit the zoom itself, the caller's fitMapZoomHandler is used instead. onDestroy releases the
 * handler, the options and both map listeners.
 */
package com.bellelor.map.kmp.airline

import com.bellelor.map.kmp.airline.base.overlay.KMPAirlineOverlayHandler
import com.bellelor.map.kmp.airline.base.overlay.KMPAirlineOverlayOptions
import com.bellelor.map.kmp.airline.model.KMPAirlineOptions
import com.bellelor.map.kmp.airline.utils.KMPAirlineTrackUtils
import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapOperationListener
import com.bellelor.map.kmp.common.core.delagate.map.KMPOnMapLoadedListener
import com.bellelor.map.kmp.common.core.model.KMPRect
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils

const val TAG = "KMPAirLineManager"

class KMPAirlineManager(var mapDelegate: KMPMapDelegate?) {

    /**
     * Fallback called when the handler's fit does not return true, when drawing fails because the
     * from location is invalid, or when addAirline reports that the marker needs a fit.
     */
    var fitMapZoomHandler: (() -> Unit)? = null

    /**
     * Set to false between onMapOperationStart and onMapOperationEnd, which blocks fitMapZoom
     * while a gesture is in progress.
     */
    private var canResetZoom: Boolean = true
    /**
     * Set to true before addAirline runs, so later calls to drawAirline never add a second
     * overlay.
     */
    private var hasAddOverlay: Boolean = false
    private var isMapLoaded: Boolean = false

    private var airlineOptions: KMPAirlineOptions? = null
    private var airlineHandler: KMPAirlineOverlayHandler? = KMPAirlineOverlayHandler()

    private val mapLoadListener = object : KMPOnMapLoadedListener {
        override fun onMapLoaded() {
            // Stops repeated load callbacks from logging or calling drawAirline more than once.
            if (isMapLoaded)
                return
            KMPLogUtils.offlineLog(TAG, "on map loaded")
            isMapLoaded = true
            drawAirline()
        }
    }

    private val mapTouchListener = object : KMPMapOperationListener {
        override fun onMapOperationStart() {
            canResetZoom = false
        }

        override fun onMapOperationEnd() {
            canResetZoom = true
        }
    }

    /**
     * Registering here lets a map load that comes before startDrawAirLine still set isMapLoaded,
     * so a later startDrawAirLine can draw at once.
     */
    init {
        KMPLogUtils.offlineLog(TAG, "init")
        mapDelegate?.addMapLoadListener(mapLoadListener)
        mapDelegate?.addMapOperationListener(mapTouchListener)
    }

    fun startDrawAirLine(options: KMPAirlineOptions) {
        KMPLogUtils.offlineLog(TAG, "start shows airline")
        // The options are replaced, but if an overlay was already added, drawAirline will not
        // redraw it.
        this.airlineOptions = options
        drawAirline()
    }

    fun updatePadding(padding: KMPRect) {
        KMPLogUtils.offlineLog(TAG, "updatePadding:$padding")
        // When airlineOptions is null, a non-null padding still reaches the handler even though it
        // is not stored in the options.
        if (padding != airlineOptions?.padding) {
            airlineOptions?.padding = padding
            airlineHandler?.updatePadding(padding)
            fitMapZoom()
        }
    }

    fun resetZoomByUserAction() {
        // A user tap overrides a pending gesture flag so that the fit below is allowed to run.
        canResetZoom = true
        KMPAirlineTrackUtils.trackClickResetZoomBtn(airlineOptions?.orderId)
        fitMapZoom()
    }

    fun onDestroy() {
        airlineHandler?.onDestroy()
        airlineHandler = null
        airlineOptions = null
        mapDelegate?.removeMapLoadListener(mapLoadListener)
        mapDelegate?.removeMapOperationListener(mapTouchListener)
        mapDelegate = null
        KMPLogUtils.offlineLog(TAG, "on destroy")
    }

    private fun fitMapZoom() {
        KMPLogUtils.offlineLog(TAG, "fitMapZoom")
        if (canResetZoom) {
            val result = airlineHandler?.fitMapZoom()
            // result is null when the handler has been destroyed, so both false and null fall back
            // to the caller's handler.
            if (result != true) {
                fitMapZoomHandler?.invoke()
            }
        } else {
            KMPLogUtils.offlineLog(TAG, "fitMapZoom fail, canResetZoom:$canResetZoom")
        }
    }

    private fun drawAirline() {
        KMPLogUtils.offlineLog(
            TAG,
            "start add airline marker and polyline，isMapLoaded:$isMapLoaded, hasAddMarkerAndOverlay:$hasAddOverlay"
        )
        if (isMapLoaded && !hasAddOverlay) {
            if (KMPLatLonUtils.isValid(
                    airlineOptions?.fromLocation?.latitude,
                    airlineOptions?.fromLocation?.longitude
                )
            ) {
                hasAddOverlay = true
                val overlayOptions = KMPAirlineOverlayOptions.create(
                    airlineOptions?.fromLocation,
                    airlineOptions?.endLocation,
                    airlineOptions?.padding
                )
                overlayOptions.isTrafficLine = airlineOptions?.isTrafficLine
                overlayOptions.lineWidth = airlineOptions?.lineWidth
                overlayOptions.lineColor = airlineOptions?.lineColor
                overlayOptions.arcRatio = airlineOptions?.arcRatio
                // The callback tells whether the marker still needs a zoom fit, and only in that
                // case is the caller's handler invoked.
                airlineHandler?.addAirline(mapDelegate, overlayOptions) { isNeedMarkerFitZoom ->
                    KMPLogUtils.offlineLog(TAG, "is need marker fit zoom:$isNeedMarkerFitZoom")
                    if (isNeedMarkerFitZoom) {
                        fitMapZoomHandler?.invoke()
                    }
                }
            } else {
                // Staying false lets a later call with a valid from location try the draw again.
                hasAddOverlay = false
                KMPLogUtils.offlineLog(TAG, "draw airline failed")
                fitMapZoomHandler?.invoke()
            }
        }
    }

}
