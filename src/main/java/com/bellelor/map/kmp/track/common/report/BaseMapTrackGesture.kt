/*
 * Counts drag, zoom-in and zoom-out gestures on a map and reports them, together with the stay
 * time, as one analytics event. The constructor registers this object as the operation listener
 * and also registers an inner camera listener. onMapOperationStart marks the map as touched,
 * onCameraChangeStart stores the gesture flag, and onCameraChangeFinish sorts each finished change
 * into the count map. trackGestureEvent reads the counts, and destroy unregisters both listeners.
 */
package com.bellelor.map.kmp.track.common.report

import com.bellelor.map.kmp.common.core.delagate.analy.KMPAnalyzeUtils
import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapOperationListener
import com.bellelor.map.kmp.common.core.delagate.map.KMPOnCameraChangeListener
import com.bellelor.map.kmp.common.core.delagate.map.model.KMPCameraPosition
import com.bellelor.map.kmp.common.core.delagate.time.KMPTimeUtils
import com.bellelor.map.kmp.common.core.model.KMPMapType
import com.bellelor.map.kmp.common.core.type.KMPMap
import com.bellelor.map.kmp.common.core.utils.KMPMapUtils

class BaseMapTrackGesture(dmkMap: KMPMapDelegate?) : KMPMapOperationListener {
    /**
     * 地图实例
     */
    var dmkMap: KMPMapDelegate? = dmkMap
    private var isTouched //是否点击过地图
            = false

    private var previousZoomLevel //上一次的级别
            = 0.0

    private val TAG = "BaseMapTrackGesture"

    private var hasChangedZoomLevel //是否发生过级别改变
            = false
    /**
     * Flag from the latest onCameraChangeStart; when the zoom level has not changed at finish, a
     * true value counts the change as a drag.
     */
    private var reason = false
    private val KEY_DRAG = 160
    private val KEY_ZOOM_IN = 161
    private val KEY_ZOOM_OUT = 162
    /**
     * Gesture counts keyed by KEY_DRAG, KEY_ZOOM_IN or KEY_ZOOM_OUT; a key is absent until its
     * first gesture.
     */
    private val count: MutableMap<Int, Int> = LinkedHashMap()
    private var enterTime = KMPTimeUtils.currentTimeMillis()
    /**
     * Holds enterTime until the first zoom change, then is replaced by the milliseconds elapsed
     * from creation to that change.
     */
    private var defaultStayTime = enterTime

    private val cameraChangeListener: KMPOnCameraChangeListener = object : KMPOnCameraChangeListener {

        override fun onCameraChangeStart(reason: Boolean) {
            this@BaseMapTrackGesture.reason = reason
        }

        override fun onCameraChange(cameraPosition: KMPCameraPosition?) {}
        override fun onCameraChangeFinish(cameraPosition: KMPCameraPosition?) {
            if (cameraPosition == null) return
            if (!isTouched) { // 未发生用户交互时，获取进入地图界面时的缩放级别
                if (dmkMap?.getCameraPosition() != null) {
                    // Before any touch the zoom is read from the map, falling back to 0.0, so the
                    // first user gesture is compared against the entry level.
                    previousZoomLevel = dmkMap?.getCameraPosition()?.zoom ?:0.0
                }
                KMPLogUtils.warn(
                    TAG,
                    "track_event_gesture_record: previousZoomLevel = " + previousZoomLevel
                )
                return
            }
            //发生用户交互
            //由于onCameraChangeFinish是在当次交互结束触发，所以level统计总是慢一拍
            //因此，只能在统计之前记录当前level，作为下次交互时的previousZoomLevel
            val currentZoomLevel = cameraPosition.zoom
            KMPLogUtils.warn(
                TAG,
                "track_event_gesture_record: currentZoom = " + currentZoomLevel + ", previous = " + previousZoomLevel
            )
            // Example: a previous level of 15.0 and a current level of 16.0 count a zoom-in, while
            // 16.0 followed by 14.5 counts a zoom-out; the doubles are compared exactly, so any
            // change in level counts.
            if (currentZoomLevel != previousZoomLevel) { //发生过地图缩放级别更新
                if (!hasChangedZoomLevel) {
                    defaultStayTime = KMPTimeUtils.currentTimeMillis() - defaultStayTime
                }
                if (currentZoomLevel > previousZoomLevel) {
                    updateCount(KEY_ZOOM_IN)
                } else {
                    updateCount(KEY_ZOOM_OUT)
                }
                hasChangedZoomLevel = true
            } else if (reason) { //仅拖动事件
                updateCount(KEY_DRAG)
            }
            // Stored after every finished change that follows a touch, so the next change is
            // compared against this level.
            previousZoomLevel = currentZoomLevel
        }
    }

    init {
        dmkMap?.addMapOperationListener(this)
        dmkMap?.addOnCameraChangeListener(cameraChangeListener)
    }

    override fun onMapOperationStart() {
        isTouched = true
    }

    override fun onMapOperationEnd() {

    }


    /**
     * Increments the count for the key, starting from 0 when the key is not yet present.
     */
    private fun updateCount(key: Int) {
        var value = count[key]
        if (value == null) {
            value = 0
        }
        value++
        count[key] = value
    }

    /**
     * 上报埋点数据
     *
     * @param tMapType map类型
     * @param channel       上报方
     */
    fun trackGestureEvent(tMapType: KMPMapType?, channel: String) {
        val args = KMPMap<String, Any>()
        getCommonArgs(args, channel, tMapType)
        KMPAnalyzeUtils.reportSensorsData("track_event_gesture_record", args)
    }

    private fun getCommonArgs(
        args: KMPMap<String, Any>,
        channel: String,
        tMapType: KMPMapType?
    ) {
        val n_drag = if (count.containsKey(KEY_DRAG)) (count[KEY_DRAG]) else 0
        val n_zoomIn = if (count.containsKey(KEY_ZOOM_IN)) (count[KEY_ZOOM_IN]) else 0
        val n_zoomOut = if (count.containsKey(KEY_ZOOM_OUT)) (count[KEY_ZOOM_OUT]) else 0

        args.put("map_source", KMPMapUtils.getMapType(tMapType))
        // Whole seconds since creation, because integer division truncates: 125,900 ms becomes
        // "125".
        args.put(
            "stay_time", (((KMPTimeUtils.currentTimeMillis())
                    - enterTime) / 1000).toString()
        )
        args.put("channel", channel)
        args.put("drag_count", n_drag.toString())
        args.put("zoom_out_count", n_zoomOut.toString())
        args.put("zoom_in_count", n_zoomIn.toString())
        // Unlike the per-gesture strings, the total is put as a number; the !! calls act on values
        // that are already defaulted to 0 when a key is absent.
        args.put("gesture_count", n_drag!! + n_zoomIn!! + n_zoomOut!!)
        val currentzoom = dmkMap?.getCameraPosition()?.zoom ?: 0.0
        args.put("scale_level", currentzoom)
    }

    fun destroy() {
        dmkMap?.removeMapOperationListener(this)
        dmkMap?.removeOnCameraChangeListener(cameraChangeListener)
        // The counts remain after this, but a later report sends scale_level 0.0, and the
        // listeners no longer update the counts.
        dmkMap = null
    }


}
