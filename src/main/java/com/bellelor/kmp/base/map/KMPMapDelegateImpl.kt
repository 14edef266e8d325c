/*
 * Adapts an HLLMap to the KMPMapDelegate interface: calls from the shared layer become HLLMap
 * calls, and HLLMap callbacks are passed on to lists of shared-layer listeners. The init block
 * registers the touch, camera and location listeners at construction. The map-loaded listener is
 * registered only when the first load listener is added. Points sent to the map here pass through
 * convertDelegate.convert, and positions coming back pass through convertBack, keeping the
 * unconverted value when the delegate is null or returns null. zoomFitMap keeps lastMapCenter and
 * lastMapTarget between calls so it can skip a repeated Baidu single-point move.
 */
package com.bellelor.kmp.base.map

import android.graphics.Point
import android.view.MotionEvent
import com.bellelor.kmp.base.map.marker.KMPMarkerDelegateImpl
import com.bellelor.kmp.base.map.overlay.KMPWeatherOverlayImpl
import com.bellelor.kmp.base.map.polyline.KMPPolylineDelegateImpl
import com.bellelor.kmp.base.util.KMPConvertUtil
import com.bellelor.kmp.base.util.KMPDisplayUtil
import com.bellelor.kmp.base.util.KMPMapLatLngConvertDelegate
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapLocationListener
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapOperationListener
import com.bellelor.map.kmp.common.core.delagate.map.KMPMarkerCallBack
import com.bellelor.map.kmp.common.core.delagate.map.KMPOnCameraChangeListener
import com.bellelor.map.kmp.common.core.delagate.map.KMPOnMapLoadedListener
import com.bellelor.map.kmp.common.core.delagate.map.KMPPolylineCallBack
import com.bellelor.map.kmp.common.core.delagate.map.KMPWeatherOverlayCallback
import com.bellelor.map.kmp.common.core.delagate.map.LatLngCallBack
import com.bellelor.map.kmp.common.core.delagate.map.model.KMPCameraPosition
import com.bellelor.map.kmp.common.core.delagate.map.model.KMPLocationStyle
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerOptions
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineOptions
import com.bellelor.map.kmp.common.core.delagate.weatherOverlay.KMPWeatherOverlayOptions
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.model.KMPMapType
import com.bellelor.map.kmp.common.core.model.KMPPoint
import com.bellelor.map.kmp.common.core.model.KMPRect
import com.wellaria.zenverex.map.CameraUpdateFactory
import com.wellaria.zenverex.map.HLLMap
import com.wellaria.zenverex.map.common.LogManager
import com.wellaria.zenverex.map.common.model.LatLng
import com.wellaria.zenverex.map.common.model.MapType
import com.wellaria.zenverex.map.common.util.GsonUtil
import com.wellaria.zenverex.map.common.util.HLLMapUtils
import com.wellaria.zenverex.map.model.CameraPosition

open class KMPMapDelegateImpl(val hllMap: HLLMap, val convertDelegate: KMPMapLatLngConvertDelegate?) :
    KMPMapDelegate() {

    companion object {
        private const val TAG = "KMPMapDelegateImpl"
    }

    /**
     * Camera centre read right after the last Baidu single-point move finished its padding scroll;
     * zoomFitMap compares the current centre against it.
     */
    private var lastMapCenter: LatLng? = null

    /**
     * Target of the Baidu single-point move that set lastMapCenter.
     */
    private var lastMapTarget: LatLng? = null

    /**
     * Set once the map reports loaded and never reset, so addMapLoadListener can notify a listener
     * that arrives after loading.
     */
    private var onMapLoadedFinish = false

    /**
     * The listener lists may hold null entries, and every dispatch uses ?. so those are skipped;
     * the add methods use contains checks to keep duplicates out.
     */
    private var onMapLoadedListenerList =
        mutableListOf<KMPOnMapLoadedListener?>()

    private var onMapOperationListenerList =
        mutableListOf<KMPMapOperationListener?>()

    private var onCameraChangeListenerList =
        mutableListOf<KMPOnCameraChangeListener?>()

    private var mapLocationListenerList = mutableListOf<KMPMapLocationListener?>()

    override fun addMapLoadListener(listener: KMPOnMapLoadedListener?) {
        LogManager.getInstance().log(TAG, "addMapLoadListener: list=${onMapLoadedListenerList.size}")
        // The HLLMap load listener is attached only when this list is empty, which is the first
        // add or the first add after removals emptied the list.
        if (onMapLoadedListenerList.isEmpty()) {
            hllMap.setOnMapLoadedListener(onMapLoadListener)
        }

        if (!onMapLoadedListenerList.contains(listener)) {
            onMapLoadedListenerList.add(listener)
        }

        // A listener added after loading is notified at once, because the map's own loaded event
        // has already fired; this happens even if the listener was already in the list.
        if (onMapLoadedFinish || hllMap.isLoadFinish) listener?.onMapLoaded()
    }

    override fun addMapOperationListener(listener: KMPMapOperationListener) {
        if (!onMapOperationListenerList.contains(listener)) {
            onMapOperationListenerList.add(listener)
        }

    }

    override fun addMarker(options: KMPMarkerOptions, callBack: KMPMarkerCallBack) {
        // A null options (only possible from Java) adds nothing and answers nothing.
        if (options == null) {
            return
        } else {
            // The marker wrapper receives hllMap and convertDelegate and is returned synchronously
            // through the callback.
            val marker = KMPMarkerDelegateImpl(hllMap, options, convertDelegate)
            callBack?.onFinish(marker)

        }
    }

    override fun addOnCameraChangeListener(listener: KMPOnCameraChangeListener) {
        if (!onCameraChangeListenerList.contains(listener)) {
            onCameraChangeListenerList.add(listener)
        }
    }

    override fun addOnMyLocationChangeListener(listener: KMPMapLocationListener) {
        if (!mapLocationListenerList.contains(listener)) {
            mapLocationListenerList.add(listener)
        }
    }

    override fun addPolyline(
        options: KMPPolylineOptions, callBack: KMPPolylineCallBack
    ) {
        // Each point is passed through convertDelegate, falling back to the original point when
        // the delegate is null or returns null, and the converted list replaces the points, so the
        // map draws converted coordinates.
        val polylineOptions = KMPConvertUtil.toPolylineOptions(options)
        polylineOptions?.points?.let { list ->
            val kmpLatLngList = mutableListOf<KMPLatLng>()
            val convertedList = ArrayList<LatLng>(list.size)
            list.forEach {
                val convertedLatLng = convertDelegate?.convert(it) ?: it
                convertedList.add(convertedLatLng)
                val kmpLatLng = KMPConvertUtil.toKmpLatLng(convertedLatLng)
                if (kmpLatLng != null) kmpLatLngList.add(kmpLatLng)
            }
            polylineOptions.setPoints(convertedList)
        }

        // The polyline HLLMap returns is wrapped with convertDelegate and handed back through the
        // callback.
        val polyline = hllMap.addPolyline(polylineOptions)
        callBack?.onFinish(
            KMPPolylineDelegateImpl(
                polyline, convertDelegate
            )
        )
    }

    override fun addWeatherOverlay(
        options: KMPWeatherOverlayOptions, callback: KMPWeatherOverlayCallback
    ) {
        // An overlay is created only when both type and intensity are set; otherwise the callback
        // is not invoked.
        if (options?.type != null && options.intensity != null) {
            callback?.onFinish(KMPWeatherOverlayImpl(hllMap, options))
        }
    }

    override fun clear() {
        hllMap.clear()
    }


    override fun fromScreenLocation(point: KMPPoint, callBack: LatLngCallBack) {
        if (point == null) return
        else {
            // Screen coordinates (dp) go through KMPDisplayUtil.dpToPx before projection, and the
            // resulting position goes through convertBack.
            var latLng = hllMap.projection.fromScreenLocation(
                Point(
                    KMPDisplayUtil.dpToPx(point.x), KMPDisplayUtil.dpToPx(point.y)
                )
            )
            latLng = convertDelegate?.convertBack(latLng) ?: latLng
            // If toKmpLatLng yields null, the callback is not called.
            KMPConvertUtil.toKmpLatLng(latLng)?.let { callBack.onFinish(it) }
        }
    }

    override fun getCameraPosition(): KMPCameraPosition? {
        // The centre goes through convertBack, as in the camera listeners; a null result keeps the
        // unconverted centre.
        val cameraPosition = hllMap.cameraPosition
        convertDelegate?.convertBack(cameraPosition?.centerPoint)?.let {
            cameraPosition?.centerPoint = it
        }
        var kmpCameraPosition = KMPConvertUtil.convertCameraPosition(cameraPosition)
        return kmpCameraPosition
    }

    override fun getMapType(): KMPMapType {
        return KMPConvertUtil.toKmpMapType(hllMap.mapSource)
    }

    override fun removeMapLoadListener(listener: KMPOnMapLoadedListener?) {
        // Removing a listener never detaches the HLLMap load listener, even when the list becomes
        // empty.
        onMapLoadedListenerList.remove(listener)
    }

    override fun removeMapOperationListener(listener: KMPMapOperationListener) {
        onMapOperationListenerList.remove(listener)
    }

    override fun removeOnCameraChangeListener(listener: KMPOnCameraChangeListener) {
        onCameraChangeListenerList.remove(listener)
    }

    override fun removeOnMyLocationChangeListener(listener: KMPMapLocationListener) {
        mapLocationListenerList.remove(listener)
    }

    override fun setMyLocationEnabled(enabled: Boolean) {
        LogManager.getInstance().log(TAG, "setMyLocationEnabled = $enabled")
        hllMap.setMyLocationEnabled(enabled)
    }

    override fun setMyLocationStyle(myLocationStyle: KMPLocationStyle) {
        LogManager.getInstance().log(
            TAG, "setMyLocationStyle = ${myLocationStyle?.style}  ${myLocationStyle?.locationIcon}"
        )
        val hllMyLocationStyle = KMPConvertUtil.toMyLocationStyle(myLocationStyle)
        if (hllMyLocationStyle != null) {
            hllMap.setMyLocationStyle(hllMyLocationStyle)
        }
    }

    override fun setRotateGesturesEnabled(enabled: Boolean) {
        // When uiSettings is null, the setting is dropped without notice; the same applies to the
        // other gesture setters below.
        hllMap.uiSettings?.setRotateGesturesEnabled(enabled)
    }

    override fun setScrollGesturesEnabled(enabled: Boolean) {
        hllMap.uiSettings?.setScrollGesturesEnabled(enabled)
    }

    override fun setTiltGesturesEnabled(enabled: Boolean) {
        hllMap.uiSettings?.setTiltGesturesEnabled(enabled)
    }

    override fun setZoomGesturesEnabled(enabled: Boolean) {
        hllMap.uiSettings?.setZoomGesturesEnabled(enabled)
    }

    override fun zoomFitMap(
        latLng: Array<KMPLatLng>,
        padding: KMPRect?,
        zoomAnimDuration: Int,
        defaultZoom: Int
    ) {
        // Points are converted one at a time, and any that end up null are dropped, so latLngList
        // can be shorter than the input array.
        val latLngList = mutableListOf<LatLng>()
        latLng.forEach { kmpLatLng ->
            var latLng = KMPConvertUtil.toLatLng(kmpLatLng)
            latLng = convertDelegate?.convert(latLng) ?: latLng
            if (latLng != null) latLngList.add(latLng)
        }

        val rect = KMPConvertUtil.toAndroidRect(padding)

        // Returns before logging or moving the camera when no usable point remains, for example
        // when the array is empty.
        if (latLngList.isEmpty()) return

        LogManager.getInstance().log(
            TAG,
            "zoomFitMap: latLng=${GsonUtil.toJson(latLngList)},padding=$rect,zoomAnimDuration=$zoomAnimDuration,defaultZoom=$defaultZoom"
        )

        // For a single point, the camera centres on it at defaultZoom and then scrolls by half the
        // padding rectangle's width and height. For example, left 0, right 100, top 0 and bottom
        // 40 give paddingX 50 and paddingY 20. zoomAnimDuration is not used on this path.
        if (latLngList.size == 1) {
            var paddingX = 0
            var paddingY = 0
            if (rect != null) {
                paddingY = (rect.bottom - rect.top) / 2
                paddingX = (rect.right - rect.left) / 2
            }
            if (hllMap.mapSource != MapType.MAP_TYPE_BD) { //非百度地图
                // Non-Baidu maps move instantly in two steps, with no animation and no check for a
                // repeated move.
                hllMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngList[0], defaultZoom.toFloat()))
                hllMap.moveCamera(CameraUpdateFactory.scrollBy(paddingX.toFloat(), paddingY.toFloat()))
            } else { //百度地图
                // Any exception raised while reading or moving the Baidu camera is logged instead
                // of thrown.
                try {
                    val cameraPosition = hllMap.cameraPosition
                    val currentCenterCoordinates = cameraPosition?.centerPoint
                    // Skips the move when the centre equals the one recorded after the last Baidu
                    // move, the target equals that move's target and zoom already equals defaultZoom.
                    val currentCenterIsSamePoint =
                        cameraPosition != null && currentCenterCoordinates != null && currentCenterCoordinates.isSamePoint(
                            lastMapCenter
                        ) && latLngList[0].isSamePoint(lastMapTarget)
                    //中心点和缩放级别都未变化时不再移动
                    if (!currentCenterIsSamePoint || hllMap.cameraPosition?.zoom != defaultZoom.toFloat()) {
                        // The padding scroll and the state update run in the animation's
                        // completion callback. That way lastMapCenter records the centre after the
                        // scroll, which is the value the next call compares against.
                        hllMap.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                latLngList[0],
                                defaultZoom.toFloat(),
                            ),
                        ) {
                            hllMap.moveCamera(
                                CameraUpdateFactory.scrollBy(
                                    paddingX.toFloat(),
                                    paddingY.toFloat()
                                )
                            )
                            lastMapCenter = hllMap.cameraPosition?.centerPoint
                            lastMapTarget = latLngList[0]
                        }
                        LogManager.getInstance().log(TAG, "zoomFitMap: baidu move")
                    }
                } catch (e: Exception) {
                    LogManager.getInstance().log(TAG, "zoomFitMap: baidu err=$e")
                }


            }
        } else {
            // For two or more points, the camera animates to their bounds with rect as padding
            // over zoomAnimDuration milliseconds; defaultZoom is not used here.
            hllMap.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    HLLMapUtils.getLatLngBounds(latLngList), rect,
                ), zoomAnimDuration.toLong(), null
            )
        }

    }
    /**
     * Camera events are passed on after the received CameraPosition's centre is overwritten with
     * its convertBack result, so listeners see shared-layer coordinates.
     */
    private val onCameraChangeListener = object : HLLMap.OnCameraChangeListener {
        override fun onCameraChange(cameraPosition: CameraPosition?) {
            convertDelegate?.convertBack(cameraPosition?.centerPoint)?.let {
                cameraPosition?.centerPoint = it
            }
            val convertCameraPosition = KMPConvertUtil.convertCameraPosition(cameraPosition)
            onCameraChangeListenerList.forEach { it?.onCameraChange(convertCameraPosition) }
        }

        override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
            convertDelegate?.convertBack(cameraPosition?.centerPoint)?.let {
                cameraPosition?.centerPoint = it
            }
            val convertCameraPosition = KMPConvertUtil.convertCameraPosition(cameraPosition)
            onCameraChangeListenerList.forEach { it?.onCameraChangeFinish(convertCameraPosition) }
        }

        // The one-argument start event is ignored; starts are reported only through the overload
        // that carries a reason.
        override fun onCameraChangeStart(cameraPosition: CameraPosition?) {

        }

        override fun onCameraChangeStart(cameraPosition: CameraPosition?, reason: Int) {
            // Listeners receive true only when reason equals 1; every other reason is reported as
            // false.
            onCameraChangeListenerList.forEach { it?.onCameraChangeStart(reason == 1) }
        }

    }

    /**
     * ACTION_DOWN maps to onMapOperationStart and ACTION_UP to onMapOperationEnd for every
     * operation listener; other actions such as MOVE or CANCEL notify nothing.
     */
    private val onMapTouchListener = HLLMap.OnMapTouchListener { event ->
        onMapOperationListenerList.forEach { listener ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                listener?.onMapOperationStart()
            }

            if (event != null && event.action == MotionEvent.ACTION_UP) {
                listener?.onMapOperationEnd()
            }
        }

    }

    private val onMapLoadListener = object : HLLMap.OnMapLoadedListener {
        override fun onMapLoaded() {
            // The flag is set before notifying, so later addMapLoadListener calls fire their
            // listener immediately.
            onMapLoadedFinish = true
            onMapLoadedListenerList.forEach { listener -> listener?.onMapLoaded() }
        }

        // A load failure is not passed on, so registered listeners simply never receive
        // onMapLoaded.
        override fun onMapLoadedFail() {
        }
    }

    private val mapLocationListener = HLLMap.OnMyLocationChangeListener { location ->
        val latLng = location?.latLng
        // Listeners are not notified when location or its latLng is null.
        val convertedLatLng = convertDelegate?.convertBack(latLng) ?: latLng
        for (listener in mapLocationListenerList) {
            // The conversion runs once per listener; when it yields null, no listener is notified.
            KMPConvertUtil.toKmpLatLng(convertedLatLng)?.let { listener?.onMapLocationUpdate(it) }
        }
    }

    /**
     * The listener objects are property initialisers declared above, so they already exist when
     * this block runs; this class never unregisters them.
     */
    init {
        hllMap.addOnMapTouchListener(onMapTouchListener)
        hllMap.addOnCameraChangeListener(onCameraChangeListener)
        hllMap.addOnMyLocationChangeListener(mapLocationListener)
    }

}
