/*
 * Shows a pending ride-hailing order on the map as a pin at the pickup point, with two pulsing
 * ring markers around it. updateOrder drives the flow. When the pickup coordinate changes and is
 * valid, refreshStartMarker clears the old markers and adds the pin, modifyMapView fits the camera
 * to the point, and setAnim adds the two rings. The second ring starts its pulse 1.5 seconds after
 * the first. Markers arrive through asynchronous callbacks, so markerGeneration, advanced by
 * removeAll, lets late callbacks discard their marker. onDestroy clears the markers and cancels
 * the coroutine scope used for the delay.
 */
package com.bellelor.map.kmp.track.business.page

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.map.KMPMarkerCallBack
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerDelegate
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerExtra
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerOptions
import com.bellelor.map.kmp.common.core.delagate.marker.anim.KMPAlphaAnimation
import com.bellelor.map.kmp.common.core.delagate.marker.anim.KMPAnimation
import com.bellelor.map.kmp.common.core.delagate.marker.anim.KMPAnimationSet
import com.bellelor.map.kmp.common.core.delagate.marker.anim.KMPScaleAnimation
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils
import com.bellelor.map.kmp.track.common.model.KMPMapOrderBusinessOption
import com.bellelor.map.kmp.track.common.model.KMPOrder
import com.bellelor.map.kmp.track.common.model.KMPOrderPoiItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KMPRideHailingPendingOrder(val dmkMap: KMPMapDelegate?) : KMPBaseOrder(dmkMap) {

    private val TAG: String = "KMPRideHailingPendingOrder"

    private var startMaker: KMPMarkerDelegate? = null
    private var animMakerOne: KMPMarkerDelegate? = null
    private var animMarkerTwo: KMPMarkerDelegate? = null

    private var animCenter: KMPLatLng? = null

    // Advanced by removeAll so marker callbacks from an earlier refresh can tell they are stale.
    private var markerGeneration = 0

    /**
     * Thanks to SupervisorJob, one failing delayed start does not cancel the others. onDestroy
     * cancels the scope and sets it to null, after which scope?.launch does nothing.
     */
    private var scope: CoroutineScope? = CoroutineScope(Dispatchers.Default + SupervisorJob())

    override fun updateOrder(order: KMPOrder?) {
        KMPLogUtils.offlineLog(TAG, "updateOrder")
        super.updateOrder(order)

        val center = order?.fromPoiItem?.latLng
        // A repeated update with the same pickup returns here, so the markers are not rebuilt and
        // the pulses do not restart. A null center passes this check and is then rejected by the
        // validity test below.
        if (center != null && center == animCenter) {
            return
        }
        // Invalid or missing coordinates return before anything is removed, so markers from the
        // previous valid pickup stay on the map.
        if (!KMPLatLonUtils.isValid(center?.latitude, center?.longitude)) {
            return
        }

        refreshStartMarker(order?.fromPoiItem)
        modifyMapView()
        setAnim(center)

        // Recorded only after the rebuild, so the next update with this pickup returns early at
        // the check above.
        animCenter = order?.fromPoiItem?.latLng
    }

    override fun modifyMapView() {
        // With no pickup coordinate there is no fit, and the base modifyMapView is skipped as
        // well.
        currentOrder?.fromPoiItem?.latLng?.let {
            dmkMap?.zoomFitMap(
                arrayOf(it),
                businessOption?.mapLogicDensityPadding,
                0,
                17
            )
            super.modifyMapView()
        }
    }

    override fun updateMapBusinessOption(options: KMPMapOrderBusinessOption) {
        super.updateMapBusinessOption(options)
        doZoomMap()
    }

    private fun refreshStartMarker(poiItem: KMPOrderPoiItem?) {
        KMPLogUtils.offlineLog(TAG, "addStartMarker")
        val latLng = poiItem?.latLng
        if (!KMPLatLonUtils.isValid(
                latLng?.latitude,
                latLng?.longitude
            )
        ) {
            // Both paths clear the pin and rings and advance markerGeneration. Calls from
            // updateOrder never reach this branch, because the point was already validated there.
            removeAll()
            return
        }

        removeAll()

        val markerOptions = KMPMarkerOptions().apply {
            // Anchor (0.5, 1.0) places the bottom centre of the icon on the point, while the rings
            // use (0.5, 0.5) to stay centred on it.
            anchorU = 0.5
            anchorV = 1.0
            iconId = 18
            isVisible = true
            position = latLng
            // zIndex 10 draws the pin above the rings, which use 9.
            zIndex = 10
            extra = KMPMarkerExtra().apply {
                content = poiItem?.title ?: ""
                isToTop = true
            }
        }
        // The generation is captured at request time. If removeAll runs before onFinish, the
        // stored pin is dropped. For example, a request made at generation 3 sees 4 after a new
        // pickup triggers removeAll, so it removes its marker instead of keeping it.
        val generation = markerGeneration
        dmkMap?.addMarker(markerOptions, object : KMPMarkerCallBack {
            override fun onFinish(marker: KMPMarkerDelegate) {
                if (generation != markerGeneration) {
                    marker.remove()
                    return
                }
                startMaker = marker
            }
        })
    }

    private fun zoom(center: KMPLatLng?) {
        if (center != null && KMPLatLonUtils.isValid(center.latitude, center.longitude)) {
            dmkMap?.zoomFitMap(
                arrayOf(center),
                businessOption?.mapLogicDensityPadding,
                0,
                17
            )
        }
    }

    private fun setAnim(center: KMPLatLng?) {
        KMPLogUtils.offlineLog(TAG, "setAnim animCenter is null  ${center == null}")
        center ?: return

        val markerOptions = KMPMarkerOptions().apply {
            anchorU = 0.5
            anchorV = 0.5
            iconId = 12
            isVisible = false// 先隐藏，动画开始显示
            position = center
            zIndex = 9
        }

        KMPLogUtils.offlineLog(TAG, "setAnim addMarker animMakerOne")
        // One captured generation guards both ring callbacks and the delayed start of the second
        // ring.
        val generation = markerGeneration
        dmkMap?.addMarker(markerOptions, object : KMPMarkerCallBack {
            override fun onFinish(marker: KMPMarkerDelegate) {
                if (generation != markerGeneration) {
                    marker.remove()
                    return
                }
                animMakerOne = marker
                startAnim(marker)
                // The ring is shown only after its animation has started.
                animMakerOne?.isVisible = true
            }
        })

        val markerOptionsTwo = KMPMarkerOptions().apply {
            anchorU = 0.5
            anchorV = 0.5
            iconId = 12
            isVisible = false
            position = center
            zIndex = 9
        }
        KMPLogUtils.offlineLog(TAG, "setAnim addMarker animMarkerTwo")
        dmkMap?.addMarker(markerOptionsTwo, object : KMPMarkerCallBack {
            override fun onFinish(marker: KMPMarkerDelegate) {
                if (generation != markerGeneration) {
                    marker.remove()
                    return
                }
                animMarkerTwo = marker

                // The 1500 ms delay offsets the second ring within the 4000 ms cycle, so the rings
                // pulse staggered. The marker is touched on Main, and the generation is checked
                // again because removeAll may run during the delay and will already have removed
                // this marker.
                scope?.launch(Dispatchers.Default) {
                    delay(1500)
                    withContext(Dispatchers.Main) {
                        if (generation != markerGeneration) return@withContext
                        startAnim(marker)
                        animMarkerTwo?.isVisible = true
                    }
                }
            }
        })
    }

    /**
     * Builds a set of a scale from 0 to 1 and a fade down to 0, each lasting 4000 ms and repeating
     * indefinitely, then applies it to the marker. A null marker is logged and ignored.
     */
    fun startAnim(maker: KMPMarkerDelegate?) {
        if (maker == null) {
            KMPLogUtils.offlineLog(TAG, "startAnim null")
            return
        }
        KMPLogUtils.offlineLog(TAG, "startAnim")
        val animationSet = KMPAnimationSet()

        val alphaAnimation = KMPAlphaAnimation().apply {
            fromAlpha = 1.5f
            toAlpha = 0f
            duration = 4000
            repeatCount = KMPAnimationSet.INFINITE
        }

        val scaleAnimation = KMPScaleAnimation().apply {
            duration = 4000
            fromX = 0f
            toX = 1f
            fromY = 0f
            toY = 1f
            repeatCount = KMPAnimationSet.INFINITE
        }

        animationSet.apply {
            animations = arrayOf<KMPAnimation>(scaleAnimation, alphaAnimation)
            repeatCount = KMPAnimationSet.INFINITE
            duration = 4_000
        }
        maker.setAnim(animationSet)
        maker.startAnim()
    }

    /**
     * Stops and removes every held marker and clears the references. Advancing markerGeneration
     * makes any pending addMarker callback or delayed start from before this call discard its
     * work.
     */
    private fun removeAll() {
        startMaker?.stopAnim()
        startMaker?.remove()

        animMakerOne?.stopAnim()

        animMarkerTwo?.stopAnim()
        animMarkerTwo?.remove()

        animMakerOne?.remove()

        startMaker = null
        animMakerOne = null
        animMarkerTwo = null
        markerGeneration++
    }

    /**
     * Markers are cleared before the scope is cancelled, and the base cleanup runs last.
     */
    override fun onDestroy() {
        KMPLogUtils.offlineLog(TAG, "onDestroy")
        removeAll()
        scope?.cancel()
        scope = null
        super.onDestroy()
    }
}
