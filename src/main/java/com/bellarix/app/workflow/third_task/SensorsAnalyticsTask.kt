/*
 * Starts analytics when the task runs with a non-null context. initSensors chooses the event
 * server URL and builds an XLSensorsConfig with Argus network-metric rules, optional device-id
 * limit keys and auto-tracked event types. It then initialises XLSensors and sets debug mode,
 * logging and login super properties. After that, run installs a track callback that forwards
 * every event to OblaVexHelper and DataCollectionSensor, then initialises TimeMeteringManager.
 * argusConfig and argusRules are getters, so each read builds a new object from the current lists.
 */
package com.bellarix.app.workflow.third_task

import android.content.Context

import com.ellenia.wp.argus.android.Argus
import com.sensorsdata.analytics.android.sdk.SALog
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType
import com.sensorsdata.analytics.android.sdk.internal.beans.LimitKey
import com.sydavex.base.appmock.CommonMockSettingManager
import com.sydavex.base.config.argusBlackList
import com.sydavex.base.config.argusWhiteList
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.config.isEnableCryptSwitch
import com.sydavex.base.config.userDeviceIdLimitKey
import com.sydavex.base.mob.OblaVexHelper
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.TimeMeteringManager
import com.sydavex.data.collect.DataCollectionSensor
import com.sydavex.http.ssl.SSLSocketClient
import com.sydavex.util.DevLog
import com.sydavex.util.DevicesUtils
import com.sydavex.util.EnvUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.isDebuggable
import com.bellarix.account.user.XLAccountManager
import com.bellarix.app.tinker.TinkerManager
import com.bellarix.app.workflow.XLTask
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.sensors.core.XLSensors
import com.bellarix.sensors.core.XLSensorsConfig
import com.bellarix.sensors.model.DebugMode

import org.json.JSONException
import org.json.JSONObject

class SensorsAnalyticsTask(context: Context) : XLTask(context, "SensorsAnalyticsTask", true) {

    override fun run(context: Context?) {
        super.run(context)
        context?.let {
            initSensors(context)
            // Every tracked event goes to OblaVexHelper and DataCollectionSensor. The three queue
            // events also add 1 to a profiler counter, e.g. "user_http_request_queue_block".
            XLSensors.collector().setTrackEventCallBack { eventName, eventProperties -> // 上报sensor埋点数据
                OblaVexHelper.onTrackEvent(eventName, eventProperties)
                // uploadCallback is passed as a function, so the coordinates are read whenever
                // DataCollectionSensor invokes it rather than once here.
                DataCollectionSensor.collectEventUpload(
                    eventName,
                    eventProperties,
                    uploadCallback
                )
                when (eventName) {
                    "http_request_queue_block", "http_request_queue_join", "http_request_queue_quite" -> {
                        XLSensors.profiler().trackCounter("user_$eventName", 1f)
                    }
                    else -> {

                    }
                }
                true
            }
            // Runs only after XLSensors is initialised and the callback is installed.
            TimeMeteringManager.init(context)
        }
    }

    /**
     * Converts the latest longitude and latitude with toString on every invocation.
     */
    private val uploadCallback: (() -> Map<String, Any>) = {
        mapOf(
            "locationLongitude" to LocalCommonRepository.lng.toString(),
            "locationLatitude" to LocalCommonRepository.lat.toString()
        )
    }

    private fun initSensors(context: Context) {
        // A non-empty configured sensor host wins; otherwise isPrd2 picks the production constant,
        // and any other environment gets the staging one.
        var serverUrl = getHostByKey("sensor")
        if (serverUrl.isNullOrEmpty()) {
            serverUrl = if (EnvUtil.isPrd2()) {
                SENSOR_URL_PRD
            } else {
                SENSOR_URL_STG
            }
        }

        DevLog.log("serverUrl:", serverUrl)
        // Auto tracking combines four event types with bitwise or (click, start, end, screen
        // view); page-leave tracking is on for pages and fragments alike.
        val config: XLSensorsConfig =
            XLSensorsConfig().application(Utils.getApp())
                .isDebug(context.isDebuggable())
                .argusConfig(argusConfig)
                .deviceId(DevicesUtils.getDeviceId(context))
                .serverUrl(serverUrl)
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .autoTrackEventType(
                    SensorsAnalyticsAutoTrackEventType.APP_CLICK or
                        SensorsAnalyticsAutoTrackEventType.APP_START or
                        SensorsAnalyticsAutoTrackEventType.APP_END or
                        SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN
                ) // 开启自动采集功能
                .isTrackPageLeave(true)
                .isEnableEncryptByMdap(isEnableCryptSwitch())
                .isTrackFragmentPageLeave(true)


        DevLog.log("SensorsAnalyticsTask", "deviceId:${DevicesUtils.getDeviceId(context)}")
        // Only when this switch is on and a non-empty device id exists is it set as the ANDROID_ID
        // limit key; otherwise the config has no limit keys. It is set before
        // XLSensors.init(config) runs.
        if (userDeviceIdLimitKey()) {
            DevicesUtils.getDeviceId(context)?.takeIf { !it.isNullOrEmpty() }?.let { deviceId ->
                DevLog.log("SensorsAnalyticsTask", "deviceId:${deviceId}")
                config.limitKeys(
                    mutableMapOf(
                        Pair(LimitKey.ANDROID_ID, deviceId)
                    )
                )
            }

        }
        // 集成打点埋点SDK
        XLSensors.init(config)

        //配置神策集成模式,Release 模式千万不要使用 DebugMode.DEBUG_AND_TRACK
        val debugMode: DebugMode =
            if (EnvUtil.isRelease2()) DebugMode.DEBUG_OFF else DebugMode.DEBUG_AND_TRACK
        // Outside release builds this is DEBUG_AND_TRACK, set on the collector after
        // XLSensors.init.
        XLSensors.collector().setDebugModel(debugMode)
        SALog.setEnableLog(CommonMockSettingManager.enableSensorLog())


        DevicesUtils.loadCpuAbi()

        TinkerManager.uploadCachedLog()

        addLoginPublicPropertiles()
    }

    /**
     * 设置登录公共属性
     */
    private fun addLoginPublicPropertiles() {
        // Login state is read once and stored under two keys: login_state holds a Chinese text and
        // is_login holds "1" or "0". For example, a logged-in user gets 已登录 and 1. Later logins or
        // logouts don't update it here, and a JSONException is logged, not thrown.
        try {
            val jsonObject = JSONObject()
            val isLogin = XLAccountManager.getInstance().isLoggedIn
            jsonObject.put(
                "login_state",
                if (isLogin) "已登录" else "未登录"
            ) // 是否登录
            jsonObject.put("is_login", if (isLogin) "1" else "0") // 是否登录
            XLSensors.collector().registerTrackSuperProperties(jsonObject)
        } catch (e: JSONException) {
            XLSensors.logger().getLogger().e("SensorsAnalyticsTask", e.toString())
        }
    }

    /**
     * Debug output follows !isRelease2(), and the log and performance hosts fall back to an empty
     * string. One NetMetricsTrackRules instance serves the log, offline-log and performance rules.
     */
    private val argusConfig: Argus.Configuration
        get() {
            val netMetricsTrackRules = argusRules
            val isRelease = EnvUtil.isRelease2()
            return Argus.Configuration(Utils.getApp())
                .debuggable(!isRelease)
                .logEnv(
                    getHostByKey("argus_log") ?: ""
                )
                .performanceEnv(
                    getHostByKey("argus_profiler")
                        ?: ""
                )
                .logNetMetricsTrackRules(netMetricsTrackRules)
                .offlineLogNetMetricsTrackRules(netMetricsTrackRules)
                .performanceNetMetricsTrackRules(netMetricsTrackRules)
                .permitGetNetworkOperatorNameListener(object :
                    Argus.PermitGetNetworkOperatorNameListener {
                    override fun permit(): Boolean {
                        // Returns the stored xl.flag_of_privacy_policy flag, read on each call.
                        return XlNewKv.getBooleanCommonFixed("xl.flag_of_privacy_policy")
                    }
                })
                .uploadType(Argus.UploadType.OSS)
        }

    /**
     * Both config lists become sets, so duplicates collapse; the URL-to-action map passed in is
     * always empty.
     */
    private val argusRules: Argus.NetMetricsTrackRules
        get() {
            val noTrackUrlConfig = argusBlackList().toSet()
            val trackHttpBodyConfig = argusWhiteList().toSet()
            val actionName2UrlMap = HashMap<String, String>()
            DevLog.log("Argus", "noTrackUrlConfig -- $noTrackUrlConfig")
            DevLog.log("Argus", "trackHttpBodyConfig -- $trackHttpBodyConfig")
            return Argus.NetMetricsTrackRules()
                .noTrackingUrlRules(noTrackUrlConfig) //配置不埋点
                .trackHttpBodyRules(trackHttpBodyConfig) //配置打印 Request 和 Response Body
                .urlToActionNameRules(actionName2UrlMap)
        }


    companion object {
        /**
         * Used only when getHostByKey("sensor") returns null or empty.
         */
        const val SENSOR_URL_PRD = "https://uba.rideapp.example/sa?project=appuser" // 神策域名
        const val SENSOR_URL_STG = "http://uba-stg.parentco.example:8106/sa?project=appuser"
    }
}
