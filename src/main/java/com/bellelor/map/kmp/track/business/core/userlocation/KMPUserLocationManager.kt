/*
 * Shows the user's live position as a rotating marker on the map while the order needs it and the
 * app is in front, and passes raw location updates on to registered listeners. updateOrder and
 * onResume lead to an asynchronous permission check that starts or stops the location and sensor
 * clients. onPause and a denied permission stop the clients and remove the marker. Location fixes
 * move the marker and sensor headings rotate it, both through updateBluePoint, which creates the
 * marker on the first valid fix. The clients are created lazily and are released only in
 * onDestroy.
 */
package com.bellelor.map.kmp.track.business.core.userlocation

import com.bellelor.map.kmp.common.core.KMP
import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.map.KMPMarkerCallBack
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerDelegate
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerOptions
import com.bellelor.map.kmp.common.core.location.KMPLocationClientDelegate
import com.bellelor.map.kmp.common.core.location.KMPLocationListener
import com.bellelor.map.kmp.common.core.location.KMPLocationPermissionCallback
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.sensor.KMPSensorClientDelegate
import com.bellelor.map.kmp.common.core.sensor.KMPSensorListener
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils
import com.bellelor.map.kmp.track.common.model.KMPOrder
import com.bellelor.map.kmp.track.common.utils.KMPOrderUtils

class KMPUserLocationManager(private var dmkMap: KMPMapDelegate?) {
    private val TAG = "KMPUserLocationManager"
    private var order: KMPOrder? = null

    /**
     * The permission callback reads this, so a result that arrives after onPause does not restart
     * location.
     */
    private var appFront = true //app是否处于前台
    private var needShowUserLocation = false //当前订单是否需要展示用户位置

    private var locationClient: KMPLocationClientDelegate? = null
    private var sensorClient: KMPSensorClientDelegate? = null
    /**
     * Guards startLocation and stopLocation, so repeated calls do not start or stop the clients
     * twice.
     */
    private var locationStart = false
    private var rotateAngle: Double? = null
    private var bluePointMarker: KMPMarkerDelegate? = null
    /**
     * This is non-null while an addMarker request is pending. It blocks a second marker request
     * and identifies which callback's result is still wanted.
     */
    private var bluePointMarkerCallBack: KMPMarkerCallBack? = null
    private val listenerList: MutableList<KMPLocationListener> = ArrayList()

    private val locationListener: KMPLocationListener = object : KMPLocationListener {

        override fun onLocationChange(latLng: KMPLatLng?) {
            // Listeners receive every update, including null or invalid coordinates, before
            // validation.
            for (listener in listenerList) {
                listener.onLocationChange(latLng)
            }
            if (!KMPLatLonUtils.isValidLatLon(latLng)) {
                return
            }
            updateBluePoint(latLng)
        }
    }

    private val sensorListener: KMPSensorListener = object : KMPSensorListener {
        override fun onSensorDataChange(course: Double?) {
            rotateAngle = course
            // Passing null only updates the rotation, so a heading alone never creates the marker.
            updateBluePoint(null)
        }
    }

    private fun updateBluePoint(latLon: KMPLatLng?) {
        // The marker is created only when none exists, no request is pending, and a position is
        // known. While a request is pending, bluePointMarker is still null, so updates in that
        // window change nothing.
        if (bluePointMarker == null && bluePointMarkerCallBack == null && (latLon != null)) {
            val options = KMPMarkerOptions()
            options.position = latLon
            options.anchorU = .5
            options.anchorV = .5
            options.zIndex = 100
            // The marker uses the last heading, or 0 if no sensor data has arrived yet.
            options.rotateAngle = rotateAngle ?: 0.0
            options.isVisible = true
            options.iconId = 19
            KMPLogUtils.offlineLog(TAG, "create bluePointMarker latLon=$latLon")
            val callBack = object : KMPMarkerCallBack {
                override fun onFinish(marker: KMPMarkerDelegate) {
                    // stopLocation clears the field, so a marker that arrives after a stop is
                    // removed instead of kept.
                    if (bluePointMarkerCallBack !== this) {
                        marker.remove()
                        return
                    }
                    bluePointMarkerCallBack = null
                    bluePointMarker = marker
                }
            }
            bluePointMarkerCallBack = callBack
            dmkMap?.addMarker(options, callBack)
        } else {
            if (rotateAngle != null) {
                bluePointMarker?.rotateAngle = rotateAngle!!
            }
            if (latLon != null) {
                bluePointMarker?.position = latLon
            }
        }
    }

    fun addLocationListener(listener: KMPLocationListener) {
        // A listener that is already registered is ignored, so it is not notified twice per
        // update.
        if (!listenerList.contains(listener)) {
            listenerList.add(listener)
        }
    }

    fun removeLocationListener(listener: KMPLocationListener) {
        listenerList.remove(listener)
    }

    fun updateOrder(order: KMPOrder?) {
        KMPLogUtils.offlineLog(TAG, "updateOrder()")
        this.order = order
        needShowUserLocation = KMPOrderUtils.needShowUserLocation(order)
        if (needShowUserLocation) {
            //需要展示实时位置
            checkLocationPermissionChange() //检查权限变化后，决定开启还是关闭定位
        } else {
            //不需要开启定位
            stopLocation()
        }
    }

    fun onResume() {
        appFront = true
        checkLocationPermissionChange()
    }

    fun onPause() {
        appFront = false
        stopLocation()
    }

    fun onDestroy() {
        KMPLogUtils.offlineLog(
            TAG, "onDestroy()"
        )
        // onPause stops the clients and removes the marker before the clients are destroyed.
        onPause()
        listenerList.clear()
        locationClient?.removeLocationListener(locationListener)
        locationClient?.destroy()
        sensorClient?.removeSensorListener(sensorListener)
        sensorClient?.destroy()
        dmkMap = null
    }

    private fun initMyLocation() {
        // The clients are created once and reused across start and stop cycles. If a delegate is
        // missing, the client stays null and later start calls do nothing.
        if (locationClient == null) {
            locationClient = KMP.options?.locationDelegate?.createLocationClient()
            locationClient?.addLocationListener(locationListener)
        }
        if (sensorClient == null) {
            sensorClient = KMP.options?.sensorDelegate?.createSensorClient()
            sensorClient?.addSensorListener(sensorListener)
        }
    }

    private fun startLocation() { //此方法会被调用多次，注意防重
        initMyLocation()
        KMPLogUtils.offlineLog(TAG, "startLocation(),locationStart=$locationStart")
        if (locationStart) {
            //定位已开启的话，就不需要再开启定位了
            return
        }
        locationStart = true
        locationClient?.start()
        sensorClient?.start()
    }

    private fun stopLocation() { //此方法会被调用多次
        KMPLogUtils.offlineLog(TAG, "stopLocation(),locationStart=$locationStart")
        if (locationStart) {
            locationStart = false
            locationClient?.stop()
            sensorClient?.stop()
        }
        // Marker state is cleared even when location was already stopped, so a pending marker
        // callback will discard its result.
        rotateAngle = null
        bluePointMarkerCallBack = null
        bluePointMarker?.remove()
        bluePointMarker = null
    }

    private fun checkLocationPermissionChange() {
        if (!needShowUserLocation) {
            //不需要开启定位的话，根本不用检查权限变化
            return
        }
        KMP.options?.locationDelegate?.getLocationPermission(object :
            KMPLocationPermissionCallback {
            override fun permissionStatus(hasPermission: Boolean) {
                // This is checked when the result arrives, because the permission answer is
                // asynchronous and the app may have moved to the background meanwhile.
                if (!appFront) {
                    //app没有处于前台，不做定位请求
                    return
                }
                if (hasPermission) {
                    startLocation()
                } else {
                    stopLocation()
                }
            }
        })
    }

}
