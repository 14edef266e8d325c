/*
 * Runs single or continuous AMap location requests and keeps the latest successful fix, as WGS84,
 * in private SharedPreferences. locate configures the shared client. Its listener saves good fixes
 * through saveLastLocation, stops the client when the mode requires it and forwards results to the
 * caller. The two getters read the stored values back.
 */
package com.sydavex.third_lbs.location

import android.content.Context
import android.content.SharedPreferences
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.sydavex.lbs.util.LogUtil
import com.sydavex.lbs.util.CoordinateUtil
import com.sydavex.util.IContext
import com.bellarix.llandroidutilcode.util.Utils
import timber.log.Timber

/**
 * lbs网络sdk定位
 *
 * 会保存最近一次的定位坐标（WGS84），请注意
 *
 */
@Deprecated("司机端已经废弃这个，统一使用地图定位SDK的")
class AMapLocator : IContext, ILocator<AMapLocation> {

    private val client = AMapLocationClient(Utils.getApp().applicationContext)
    private var _preferences: SharedPreferences? = null
    /**
     * Double-checked locking opens the preferences once. A NullPointerException is logged and
     * returns null without being cached, so the next access tries again.
     */
    private val preferences: SharedPreferences?
        get() =
            _preferences ?: synchronized(this) {
                _preferences ?: try {
                    applicationContext.getSharedPreferences(
                        "lbsAMapLocator",
                        Context.MODE_PRIVATE
                    )
                        .also {
                            _preferences = it
                        }
                } catch (e: NullPointerException) {
                    Timber.e(e)
                    null
                }
            }

    override fun getLastWGS84Location(): Pair<Double, Double>? {
        preferences?.run {
            // A missing or unparsable value for either key yields null rather than half a pair.
            val lat = getString(K_LAST_LAT, null)?.toDoubleOrNull()
            val lng = getString(K_LAST_LNG, null)?.toDoubleOrNull()
            if (lat != null && lng != null) {
                return lat to lng
            }
        }
        return null
    }

    override fun getLastLocationTime(): Long {
        preferences?.run {
            // 0 means nothing has been saved or the preferences could not be opened.
            return getLong(K_LAST_TIME, 0)
        }
        return 0
    }

    /**
     * 是否定位错误
     */
    fun isLocateError(locationResult: AMapLocation): Boolean {
        // Any non-zero errorCode counts as an error; this check does not consult the isLocateFail
        // table.
        return locationResult.errorCode != 0
    }


    /**
     * 定位行为
     */
    override fun locate(
        cycle: Boolean,
        errorAutoStop: Boolean,
        iLocatorListener: ILocatorListener<AMapLocation>
    ) {

        // cycle=true 持续定位；cycle=false 一次定位
        val mLocationOption = AMapLocationClientOption()
        mLocationOption.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        if (cycle) {
            mLocationOption.interval = 1000
        }
        mLocationOption.isLocationCacheEnable = false
        mLocationOption.httpTimeOut = 5000
        mLocationOption.isOnceLocation = !cycle
        mLocationOption.isNeedAddress = true
        client.setLocationOption(mLocationOption)

        // isOnceLocated stops single mode from forwarding a second result if another callback
        // still arrives; count only feeds the log.
        var isOnceLocated = false
        var count = 0
        LogUtil.log("gd定位开始-->", "我来也")
        val locationListener = object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation) {
                // Only successful callbacks are saved. saveLastLocation writes nothing
                // for unrecognised coordinate types.
                if (!isLocateError(location)) {
                    saveLastLocation(location, System.currentTimeMillis())
                }
                count++
                LogUtil.log("gd定位次数-->", "$count")
                // Continuous mode stops on an error only when errorAutoStop is set, while single
                // mode stops after the first callback regardless of its error code. E.g. with
                // cycle=false and errorCode 4, nothing is saved, the client is stopped and the
                // failed result is still forwarded once.
                if (cycle) {
                    if (isLocateError(location)) {
                        if (errorAutoStop) {
                            stopLocation(this)
                        }
                    }
                } else {
                    stopLocation(this)
                }
                if (cycle || !isOnceLocated) {
                    iLocatorListener.onLocationChanged(location)
                    if (!cycle) {
                        isOnceLocated = true
                    }
                }
            }
        }

        // Each locate call installs its own listener on the shared client, with its own count and
        // isOnceLocated.
        client.setLocationListener(locationListener)
        client.startLocation()
    }

    /**
     * Detaches the given listener before stopping, unlike stopLocate, which only stops the client.
     */
    private fun stopLocation(listener: AMapLocationListener?) {
        client.unRegisterLocationListener(listener)
        client.stopLocation()
    }

    override fun stopLocate() {
        client.stopLocation()
    }

    /**
     * 保存最后一次定位结果
     * 主要是转换为Wgs84
     */
    override fun saveLastLocation(lastLocation: AMapLocation, timestamp: Long) {
        val lat = lastLocation.latitude
        val lng = lastLocation.longitude
        // Any coordType other than WGS84 or GCJ02 gives null, so nothing is written and the
        // previously stored fix and time stay.
        val location: Pair<Double, Double>? = when (lastLocation.coordType) {
            "WGS84" -> lat to lng
            "GCJ02" -> CoordinateUtil.gcj02ToWgs84(
                lastLocation.latitude,
                lastLocation.longitude
            ).let {
                it.lat to it.lng
            }
            else -> null
        }
        preferences?.run {
            if (location != null) {
                // Values are stored as strings since SharedPreferences has no double setter. The
                // time goes into the same edit, which apply writes asynchronously.
                edit()
                    .putString(K_LAST_LAT, location.first.toString())
                    .putString(K_LAST_LNG, location.second.toString())
                    .putLong(K_LAST_TIME, timestamp)
                    .apply()
            }
        }

    }

    companion object {
        private const val K_LAST_LAT = "lastWGS84Lat"
        private const val K_LAST_LNG = "lastWGS84Lng"
        private const val K_LAST_TIME = "lastWGS84Time"
    }
}
