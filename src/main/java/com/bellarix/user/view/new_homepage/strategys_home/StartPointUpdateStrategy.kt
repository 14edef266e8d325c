/*
 * Keeps the home map's start point near the user. A main-looper timer, restarted on every start
 * point change, fires every autoUpdateTime() seconds and recentres the map when the start point is
 * old enough and came from a tracked source. On resume, and on the first location fix after a
 * resume, it also recentres when the start point is farther than autoUpdateDistance() from the
 * location. Lifecycle callbacks and onFragmentHidden start and stop the timer, while
 * onStartPointUpdate and onLocationChanged feed the shared startStop, addressUpdateTime and
 * aMapLocation. Each recentre calls HomeAMapStrategy and reports an auto_reset_location event.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import android.Manifest
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.LifecycleOwner
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.config.autoUpdateDistance
import com.sydavex.base.config.autoUpdateTime
import com.sydavex.base.constant.enums.MainTab
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.strategy.IActivityFromFragment
import com.sydavex.base.strategy.IStrategy
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.util.XLUtils
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.LauncherActivity
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.MainHomeFragment

/**
 * Periodically moves the home map back to the current location when the start point
 * is stale or far away from the user's position.
 */
class StartPointUpdateStrategy(private val delegate: IActivityFromFragment) : IMainBaseStrategy() {

    /**
     * Each MSG_DRAG_OR_POI_SEARCH schedules the next one before any check, so the loop goes on
     * even when nothing is recentred. With autoUpdateTime() of 600, the next message comes after
     * 600000 ms. Recentring needs a start point at least that old, location permission, GPS on,
     * and a tag from either tracked group.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_DRAG_OR_POI_SEARCH) {
                sendEmptyMessageDelayed(MSG_DRAG_OR_POI_SEARCH, autoUpdateTime() * 1000L)
                if (ifUpdateIntervalGt10min() && isPermissionGranted()) {
                    if (defaultOrManualReset(startStop) || dragOrPoiSearch(startStop)) {
                        offlineLog("handleMessage MSG_DRAG_OR_POI_SEARCH")
                        obtainSpecific(HomeAMapStrategy::class.java)?.clickBtnToCurrentLocation(1)
                        autoResetLocation("2")
                    }
                }
            }
        }
    }

    /**
     * Set on each resume and cleared by the next onLocationChanged, so only that call rechecks the
     * distance with fresh coordinates.
     */
    private var onResume: Boolean = false
    private var isFirstLocation = true
    /**
     * Picks location_type "4" over "3". It is set in onStart from the activity count and forced
     * true when the fragment is shown again.
     */
    private var returnFromOtherActivity = false
    private var startStop: Stop? = null
    /**
     * Milliseconds of the last start point change. It is zero before any change, which makes the
     * age check pass.
     */
    private var addressUpdateTime: Long = 0
    private var aMapLocation: AMapLocation? = null

    override val phase: MainPhase get() = MainPhase.INIT

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Two or more live activities at start means another activity was above this one.
        returnFromOtherActivity = ActivityUtils.getActivityList().size >= 2
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        onFragmentResume()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        onFragmentStop()
    }

    private fun onFragmentResume() {
        onResume = true
        // The hasMessages check keeps a resume from stacking a second timer loop, and the timer
        // only starts on the home tab.
        if (!mHandler.hasMessages(MSG_DRAG_OR_POI_SEARCH) && isHomeTab()) {
            offlineLog(" onFragmentResume send MSG_DRAG_OR_POI_SEARCH")
            mHandler.sendEmptyMessageDelayed(MSG_DRAG_OR_POI_SEARCH, autoUpdateTime() * 1000L)
        }
        // Recentres at once when the start point is too far away. The distance check returns false
        // until both a start point and a location exist.
        if (ifFartherThan100Meter() && defaultOrManualReset(startStop) && isHomeTab()) {
            if (isPermissionGranted()) {
                offlineLog("onFragmentResume ifFartherThan100Meter")
                obtainSpecific(HomeAMapStrategy::class.java)?.clickBtnToCurrentLocation(1)
                autoResetLocation(if (returnFromOtherActivity) "4" else "3")
            }
        }
    }

    private fun onFragmentStop() {
        // The timer is cancelled only while the app is in the foreground, so a stop caused by
        // going to the background leaves the pending message.
        if (AppUtils.isAppForeground()) {
            offlineLog("onFragmentStop")
            mHandler.removeMessages(MSG_DRAG_OR_POI_SEARCH)
        }
    }

    fun onFragmentHidden(hidden: Boolean) {
        if (hidden) {
            onFragmentStop()
        } else {
            // Showing the fragment again counts as a return, so any recentre it triggers reports
            // "4".
            returnFromOtherActivity = true
            onFragmentResume()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // A null token removes every pending message and callback, so the handler no longer runs
        // after destroy.
        mHandler.removeCallbacksAndMessages(null)
    }

    fun onStartPointUpdate(stop: Stop?, type: Int) {
        this.startStop = stop
        addressUpdateTime = System.currentTimeMillis()
        // Removing and then resending restarts the full interval after each start point change.
        mHandler.removeMessages(MSG_DRAG_OR_POI_SEARCH)
        mHandler.sendEmptyMessageDelayed(MSG_DRAG_OR_POI_SEARCH, autoUpdateTime() * 1000L)
        firstLocation()
    }

    fun onLocationChanged(aMapLocation: AMapLocation?) {
        this.aMapLocation = aMapLocation
        // Only the first location update after a resume is checked
        if (onResume) {
            onResume = false
            if (ifFartherThan100Meter() && defaultOrManualReset(startStop) && isPermissionGranted()) {
                obtainSpecific(HomeAMapStrategy::class.java)?.clickBtnToCurrentLocation(1)
                autoResetLocation(if (returnFromOtherActivity) "4" else "3")
            }
        }
    }

    /**
     * Straight-line distance in metres from AMapUtils. A stop without GCJ coordinates is measured
     * from latitude and longitude 0,0.
     */
    private fun calcDistanceStop2Location(stop: Stop, aMapLocation: AMapLocation) =
        AMapUtils.calculateLineDistance(
            stop.latLonGcj ?: LatLng(0.0, 0.0),
            LatLng(aMapLocation.latitude, aMapLocation.longitude)
        )


    private fun ifFartherThan100Meter(): Boolean {
        if (listOf(startStop, aMapLocation).any {
                it == null
            }) return false
        // The threshold is autoUpdateDistance(); for example, a 150 m gap against a threshold of
        // 100 returns true.
        return calcDistanceStop2Location(startStop!!, aMapLocation!!) > autoUpdateDistance()
    }

    /**
     * Compares the start point's age with autoUpdateTime() seconds in ms; with 600, more than
     * 600000 ms must have passed since addressUpdateTime.
     */
    private fun ifUpdateIntervalGt10min() =
        System.currentTimeMillis() - addressUpdateTime > autoUpdateTime() * 1000

    /**
     * 判断launcherActivity是否在栈顶
     * @return true 表示在栈顶 false 表示不在栈顶
     */
    private fun checkIfLauncherActivityTop(): Boolean {
        val activity: Activity? = ActivityUtils.getTopActivity()
        return LAUNCHER_ACTIVITY == activity?.componentName?.className
    }

    private fun isFragmentVisible(): Boolean {
        return (delegate.fragment() as? MainHomeFragment)?.isVisible ?: false
    }

    private fun isHomeTab(): Boolean {
        // True only when the host is LauncherActivity and its selected tab is MainTab.INDEX.
        return (delegate.activity() as? LauncherActivity)?.currentTabIndex() == MainTab.INDEX.ordinal
    }

    private fun isPermissionGranted(): Boolean {
        // Needs both fine location permission and GPS turned on; a missing activity counts as not
        // granted.
        val activity = delegate.activity() ?: return false
        if (!XLPermissionManager.isGranted(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            return false
        }
        if (!XLUtils.isOpenGps(activity)) return false
        return true
    }

    private fun <T : IStrategy> obtainSpecific(clazz: Class<T>): T? {
        // Returns null when the fragment is not a MainHomeFragment or no matching strategy exists,
        // and callers then skip recentring through ?.
        return (delegate.fragment() as? MainHomeFragment)?.strategyManager?.obtainSpecific(clazz)
    }

    // Start point source tags of a map drag or POI search
    private fun dragOrPoiSearch(stop: Stop?): Boolean {
        return listOf(0, 4, 11).contains(stop?.srcTag)
    }

    // Start point source tags of a default or manually reset location
    private fun defaultOrManualReset(stop: Stop?): Boolean {
        return listOf(5, 1, 3).contains(stop?.srcTag)
    }

    private fun autoResetLocation(locationType: String) {
        // location_type is "1" for the first start point, "2" for the timer, and "3" or "4" for
        // the resume checks.
        CommonSensor.Builder().putParams("location_type", locationType).build("auto_reset_location").track()
    }

    private fun firstLocation() {
        // Sends "1" once per instance, for the first start point tagged in either group; start
        // points with other tags leave the flag set.
        if (!isFirstLocation) return
        if (dragOrPoiSearch(startStop) || defaultOrManualReset(startStop)) {
            isFirstLocation = false
            autoResetLocation("1")
        }
    }

    private fun offlineLog(msg: String) {
        XLSensors.logger().createOffline().d("StartPointUpdateStrategy", msg)
    }

    override fun handle(vararg data: Any?) {}

    companion object {
        private val LAUNCHER_ACTIVITY = LauncherActivity::class.java.name
        private const val MSG_DRAG_OR_POI_SEARCH = 100001
    }
}
