/*
 * Sets up two reporting backends from one XLSensorsConfig and lets callers change them at runtime.
 * init first builds SAConfigOptions from the config, starts SensorsDataAPI and identifies the
 * device, then hands the optional Argus configuration to Argus.initialize. The reset methods later
 * change Argus hosts or network tracking rules, and every rule setter sends its three collections
 * through getArgusRule, so the real-time, offline and performance variants get identically built
 * NetMetricsTrackRules. The logger, profiler and collector accessors return instances that this
 * object creates once and keeps for its whole life. A nested property plugin adds driver fields to
 * the $AppStart event.
 */
package com.bellarix.sensors.core

import com.ellenia.wp.argus.android.Argus
import com.sensorsdata.analytics.android.autotrack.core.plugins.AutoTrackEventPlugin
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SALog
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.plugin.encrypt.SAEncryptStorePlugin
import com.sensorsdata.analytics.android.sdk.plugin.property.beans.SAPropertiesFetcher
import com.sensorsdata.analytics.android.sdk.plugin.property.beans.SAPropertyFilter

object XLSensors {
    /**
     * Created when the object is first touched; the accessors below return these same instances,
     * so every caller works on one shared logger, profiler and collector.
     */
    private var mLogger = LoggerWarpper()
    private var mProfiler = ProfilerWarpper()
    private var mCollector = CollectorWarpper()

    /**
     * 初始化相关参数
     */
    @JvmStatic
    fun init(config: XLSensorsConfig) {
        // SensorsData is started before Argus, so if initSensorsData throws, Argus is never
        // initialized.
        initSensorsData(config)
        initArgus(config.argusConfig)
    }

    /**
     * 修改日志上报的地址
     */
    @JvmStatic
    fun resetLogEnv(logHost: String?) {
        // A null host returns early, so Argus is not called and its log host stays as it was.
        if (logHost == null) {
            return
        }
        Argus.resetLogEnv(logHost)
    }

    /**
     * 修改网络日志配置规则
     *
     * @param noTrackingUrlConfig    黑名单，不监控的 url 集合
     * @param trackHttpBodyConfig    指定监控 http 请求 body 的 url 集合
     * @param urlToActionNameConfig  URL 转化规则，(url,actionName) 作为 key/value 转化
     */
    @JvmStatic
    fun resetLogNetTrackRules(
        noTrackingUrlConfig: Set<String>,
        trackHttpBodyConfig: Set<String>,
        urlToActionNameConfig: Map<String, String>
    ) {
        val trackRules = getArgusRule(noTrackingUrlConfig, trackHttpBodyConfig, urlToActionNameConfig)
        Argus.resetLogNetMetricsTrackRules(trackRules)
    }

    /**
     * 修改离线网络日志配置规则
     *
     * @param noTrackingUrlConfig    黑名单，不监控的 url 集合
     * @param trackHttpBodyConfig    指定监控 http 请求 body 的 url 集合
     * @param urlToActionNameConfig  URL 转化规则，(url,actionName) 作为 key/value 转化
     */
    @JvmStatic
    fun resetOfflineLogNetTrackRules(
        noTrackingUrlConfig: Set<String>,
        trackHttpBodyConfig: Set<String>,
        urlToActionNameConfig: Map<String, String>
    ) {
        val trackRules = getArgusRule(noTrackingUrlConfig, trackHttpBodyConfig, urlToActionNameConfig)
        Argus.resetOfflineLogNetMetricsTrackRules(trackRules)
    }

    /**
     * 同时修改实时及离线网络日志配置规则
     *
     * @param noTrackingUrlConfig    黑名单，不监控的 url 集合
     * @param trackHttpBodyConfig    指定监控 http 请求 body 的 url 集合
     * @param urlToActionNameConfig  URL 转化规则，(url,actionName) 作为 key/value 转化
     */
    @JvmStatic
    fun resetAllLogNetTrackRules(
        noTrackingUrlConfig: Set<String>,
        trackHttpBodyConfig: Set<String>,
        urlToActionNameConfig: Map<String, String>
    ) {
        // One rules object is built and passed to both setters, so the real-time and offline rules
        // always come from the same three collections.
        val trackRules = getArgusRule(noTrackingUrlConfig, trackHttpBodyConfig, urlToActionNameConfig)
        Argus.resetLogNetMetricsTrackRules(trackRules)
        Argus.resetOfflineLogNetMetricsTrackRules(trackRules)
    }

    /**
     * 修改性能指标上报的地址
     */
    @JvmStatic
    fun resetPerformanceEnv(performanceHost: String?) {
        if (performanceHost == null) {
            return
        }
        Argus.resetPerformanceEnv(performanceHost)
    }

    /**
     * 修改性能指标中网络日志的配置规则
     *
     * @param noTrackingUrlConfig    黑名单，不监控的 url 集合
     * @param trackHttpBodyConfig    指定监控 http 请求 body 的 url 集合
     * @param urlToActionNameConfig  URL 转化规则，(url,actionName) 作为 key/value 转化
     */
    @JvmStatic
    fun resetPerformanceTrackRules(
        noTrackingUrlConfig: Set<String>,
        trackHttpBodyConfig: Set<String>,
        urlToActionNameConfig: Map<String, String>
    ) {
        val trackRules = getArgusRule(noTrackingUrlConfig, trackHttpBodyConfig, urlToActionNameConfig)
        Argus.resetPerformanceNetMetricsTrackRules(trackRules)
    }

    /**
     * Chains the three rule setters on a fresh NetMetricsTrackRules; empty sets or maps are passed
     * on unchanged, because nothing is filtered here.
     */
    private fun getArgusRule(
        noTrackingUrlConfig: Set<String>,
        trackHttpBodyConfig: Set<String>,
        urlToActionNameConfig: Map<String, String>
    ): Argus.NetMetricsTrackRules {
        return Argus.NetMetricsTrackRules()
            .noTrackingUrlRules(noTrackingUrlConfig)
            .trackHttpBodyRules(trackHttpBodyConfig)
            .urlToActionNameRules(urlToActionNameConfig)
    }


    @JvmStatic
    fun logger(): LoggerWarpper {
        return mLogger
    }

    @JvmStatic
    fun profiler(): ProfilerWarpper {
        return mProfiler
    }

    @JvmStatic
    fun collector(): CollectorWarpper {
        return mCollector
    }

    private fun initSensorsData(config: XLSensorsConfig) {
        // serverUrl may be null; it reaches SAConfigOptions without a check.
        val saConfigOptions = SAConfigOptions(config.serverUrl)
        saConfigOptions.setSSLSocketFactory(config.sslSocketFactory)
            // 开启自动采集，并指定采集事件类型
            .apply {
                // setAutoTrackEventType is called only for a non-null type, but
                // enableTrackPageLeave is always called, with false and false when neither flag
                // was set.
                config.autoTrackEventType?.let {
                    setAutoTrackEventType(it)
                }
                // 采集 APPViewScreen 事件时采集页面停留时长
                enableTrackPageLeave(config.isTrackPageLeave, config.isTrackFragmentPageLeave)
            }
            .enableLog(config.enableSensorLog)

        //自定义属性keys
        if (!config.limitKeys.isNullOrEmpty()) {
            // Skipped for a null or empty map, so registerLimitKeys only ever receives at least
            // one entry.
            saConfigOptions.registerLimitKeys(config.limitKeys)
        }
        //是否加密
         saConfigOptions.registerStorePlugin(
             SAEncryptStorePlugin(
                 config.application
             )
         )
        // Null driver IDs fall back to empty strings because the plugin constructor takes non-null
        // Strings.
        val driverId = config?.driverId ?: ""
        val driverFid = config?.driverFid ?: ""
        saConfigOptions.registerPropertyPlugin(AppStartTrackEventPlugin(driverId, driverFid))

        // 开启数据加密
        if (config.isEnableEncryptByMdap) {
            saConfigOptions.enableEncrypt(true)
        }

        // The device ID is set only after the SDK has started with these options; a null deviceId
        // from the config is passed as it is.
        SensorsDataAPI.startWithConfigOptions(config.application, saConfigOptions)
        // 设置唯一 ID
        SensorsDataAPI.sharedInstance().identify(config.deviceId)
    }

    private fun initArgus(config: Argus.Configuration?) {
        // A config built without argusConfig leaves Argus uninitialized, although the reset
        // methods above still call Argus directly.
        if (config == null) {
            return
        }
        Argus.initialize(config)
    }

    /**
     * 自定义的 $AppStart 事件插件，可以对事件动态的修改属性
     *
     * 在这个插件里叫司机ID/司机加密ID传入神策。
     */
    class AppStartTrackEventPlugin(var driverId: String, var driverFid: String) :
        AutoTrackEventPlugin() {
        /**
         * Holds the event name from the last isMatchedWithFilter call, and properties reads it
         * later, so the driver fields depend on that call having run first for the same event.
         */
        private var mEventName: String? = null

        override fun isMatchedWithFilter(filter: SAPropertyFilter): Boolean {
            // Stored before the comparison so that properties can check the event name again.
            mEventName = filter.event
            // 过滤事件名称
            return "\$AppStart" == filter.event
        }

        /**
         * 可以对整个 properties 内容进行动态修改
         *
         * @param fetcher 属性获取器
         */
        override fun properties(fetcher: SAPropertiesFetcher?) {
            super.properties(fetcher)
            try {
                // A null fetcher throws here; the exception is caught and logged through SALog
                // below, and no properties are changed.
                val properties = fetcher!!.properties
                // lib is read before properties is reassigned and then written back, so the same
                // lib value is set again after the replacement.
                val lib = fetcher.getEventJson("lib")
                if ("\$AppStart" == mEventName) {
                    properties.put("driver_id", driverId)
                    properties.put("driver_fid", driverFid)
                }
                fetcher.properties = properties
                fetcher.setEventJson("lib", lib)
            } catch (e: Exception) {
                SALog.printStackTrace(e)
            }
        }

    }
}
