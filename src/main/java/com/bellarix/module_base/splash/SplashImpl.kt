/*
 * Runs the splash-screen startup gate and decides whether a cached splash ad may be shown.
 * checkPrivacyPolicy is the entry point: it shows the privacy dialog when no consent flag is
 * stored, then hands off to checkPermission. On API 23 and above, checkPermission may request
 * launcher permissions before calling initAnalytics and the caller's action.
 * checkSplashAdAvailable works on its own and reports only through its callback, passing true when
 * location permission, a located city, cached ad data, an existing image file and a current
 * delivery window all hold.
 */
package com.bellarix.module_base.splash

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.ellenia.wp.aerial.Aerial
import com.ellenia.wp.hdid.Hdid
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sydavex.base.config.requestLauncherPermission
import com.sydavex.base.sensor.traceAppStartupBusinessEvent
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.MacAddressCacheUtils
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.third.startup.XLStartupTrace
import com.sydavex.util.DevLog
import com.sydavex.util.DevicesUtils
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.module.ProviderManager
import com.bellarix.llandroidutilcode.util.TimeUtils
import com.bellarix.module_base.protocol.PrivacyPolicyHelper
import com.bellarix.sensors.core.XLSensors
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class SplashImpl(context: Context) {
    /**
     * When consent is already stored, the dialog and the ProviderManager init are skipped and only
     * the permission step runs. Declining closes the activity, and initAction is not called on
     * that path.
     */
    fun checkPrivacyPolicy(activity: FragmentActivity, initAction: () -> Unit) {
        if (!XlNewKv.getBooleanCommonFixed("xl.flag_of_privacy_policy")) {
            // Marks the startup trace as interrupted before the dialog waits on the user, so the
            // event sent below reports that state through isInterrupt().
            XLStartupTrace.interrupt("Splash checkPrivacyPolicy")
            PrivacyPolicyHelper.handle(activity) { accept ->
                traceAppStartupBusinessEvent(
                    "EventPrivacyPolicy",
                    XLStartupTrace.getStartupPass(), XLStartupTrace.isInterrupt(),
                    false
                )
                if (accept) {
                    // Consent is stored before the SDK init and the permission step, so the
                    // dialog is not shown again on the next launch.
                    XlNewKv.putCommon("xl.flag_of_privacy_policy", true)
                    XlNewKv.putCommon("xl.flag_of_privacy_policy.timestamp", System.currentTimeMillis())
                    ProviderManager.app.init()
                    checkPermission(activity, initAction)
                } else {
                    activity.finish()
                }
            }
        } else {
            checkPermission(activity, initAction)
        }
    }

    private fun checkPermission(activity: FragmentActivity, function: () -> Unit) {
        // The request happens only on API 23 and above, and only when requestLauncherPermission()
        // returns true. Otherwise analytics and the callback run straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestLauncherPermission()) {
            traceAppStartupBusinessEvent(
                "EventRequestPermission",
                XLStartupTrace.getStartupPass(), XLStartupTrace.isInterrupt(),
                false
            )
            // The three arguments of the first lambda are ignored, so analytics and the callback
            // run whatever the outcome. The second lambda only interrupts the trace and calls
            // neither initAnalytics nor function.
            XLPermissionManager.requestLauncherPermission(activity, { _, _, _ ->
                initAnalytics(activity)
                function()
            }, {
                XLStartupTrace.interrupt("Splash RequestPermission")
            })
        } else {
            initAnalytics(activity)
            function()
        }
    }

    private fun initAnalytics(context: Context) {
        // Register the public super properties only once
        val common = XlNewKv.getCommon("hasAddPublicPropertiles", false)
        // A null from getCommon is treated like false, so a missing flag leads to registration.
        if (common == null || !common) {
            // The flag is written before registering. If registerSuperProperties hits a
            // JSONException, registration is not tried again on a later launch.
            XlNewKv.putCommon("hasAddPublicPropertiles", true)
            registerSuperProperties()
        }
        // This is set and installation tracking runs on every call, not just the first.
        InstallSensorManager.isPublicPropertiles = true
        InstallSensorManager.trackInstallation(context)
    }

    /**
     * Builds one JSONObject of platform and device values and registers it with the analytics
     * collector. A JSONException from any put skips the registration and is only logged.
     */
    private fun registerSuperProperties() {
        try {
            val superProperties = JSONObject()
            superProperties.put(
                "platform_type",
                "Android"
            )
            superProperties.put("cpu_abi", XlNewKv.getCommon("cpuAbi", ""))
            superProperties.put("android_id", DevicesUtils.getAndroidId())
            superProperties.put("mac", MacAddressCacheUtils.getMacAddress())
            superProperties.put("imei", DevicesUtils.getImei())
            superProperties.put("platform_type", "XL_ANDROID")
            superProperties.put("h_device_id", Hdid.getHdid())
            XLSensors.collector().registerTrackSuperProperties(superProperties)
        } catch (e: JSONException) {
            XLSensors.logger().errorLogger().e("SensorsAnalyticsTask", e.toString())
        }
    }

    /**
     * Every check that fails calls loadSplashAds(false) and returns early. Any exception in the
     * checks, including bad splash JSON, also reports false.
     */
    fun checkSplashAdAvailable(context: Context, loadSplashAds: (Boolean) -> Unit) {
        val grantLocationPermission =
            (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED)
        val grantLocationPermission2 =
            (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) //允许程序访问CellID或WiFi热点来获取粗略的位置
                    == PackageManager.PERMISSION_GRANTED)
        // Either fine or coarse location is enough. The ad is skipped only when both are denied.
        if (!grantLocationPermission && !grantLocationPermission2){
            //如果用户拒绝定位权限，则不需要请求广告
            loadSplashAds(false)
            return
        }
        try {
            val cityInfo = LocalCommonRepository.getLocatedCity()
            // A null city, or a null or empty cityId, counts as no located city.
            if (TextUtils.isEmpty(cityInfo?.cityId)) {
                loadSplashAds(false)
                return
            }

            val splashJson = XlNewKv.getStringEnv("splashData", "")
            XLSensors.logger().debugLogger().d("SplashAdsView", "闪屏广告缓存 数据 $splashJson ")
            if (TextUtils.isEmpty(splashJson)) {
                loadSplashAds(false)
                return
            }

            // An absent field gives null through the safe calls. Errors while parsing reach the
            // catch below and report false.
            val adsJsonObject: JsonObject = Gson().fromJson(splashJson, JsonObject::class.java)
            val adsDeliveryStartdate = adsJsonObject.get("adsDeliveryStartdate")?.asString
            val adsDeliveryEnddate = adsJsonObject.get("adsDeliveryEnddate")?.asString
            val adId = adsJsonObject.get("adId")?.asString
            DevLog.log("SplashAdsManager", "cache path ads" + adsJsonObject + " ")

            // The image path is keyed by ad id: adId 42 reads Splash_42, and a null adId reads
            // Splash_null.
            val filePath = XlNewKv.getStringEnv(
                "Splash_" + adId,
                ""
            )
            DevLog.log("SplashAdsManager", "cache path filePath：" + filePath + " ")
            XLSensors.logger().debugLogger().d("SplashAdsView", "闪屏广告 缓存图片数据文件路径 $filePath ")
            // A stored path whose file no longer exists on disk is treated the same as having no
            // path.
            if (TextUtils.isEmpty(filePath) || !File(filePath).exists()) {
                loadSplashAds(false)
                return
            }

            // Missing dates are passed to the parser as empty strings instead of being checked
            // separately.
            val startTime = TimeUtils.string2Millis(adsDeliveryStartdate ?: "")
            val endTime = TimeUtils.string2Millis(adsDeliveryEnddate ?: "")
            val currentTime = Aerial.currentTime()

            // The window excludes both ends. With startTime 1000, a current time of 1000 fails
            // because 1001 > 1000, 1001 passes, and a current time equal to endTime fails.
            if (startTime + 1 <= currentTime && currentTime < endTime) {
                // 闪屏广告投放时间合法 -> 加载广告
                loadSplashAds(true)
            } else {
                // 闪屏广告投放时间过期 -> 不加载广告
                loadSplashAds(false)
            }
        } catch (e: Exception) {
            XLSensors.logger().errorLogger().e("SplashImpl", "闪屏页广告判断出现异常 $e")
            loadSplashAds(false)
        }
    }
}
