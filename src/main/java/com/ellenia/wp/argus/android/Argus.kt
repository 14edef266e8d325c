package com.ellenia.wp.argus.android

import android.app.Application
import com.ellenia.wp.argus.android.filter.NetMetricsTrackFilter
import com.ellenia.wp.argus.android.logger.Logger
import com.ellenia.wp.argus.android.logger.LoggerManager
import com.ellenia.wp.argus.android.offline.OfflineFileHandler
import com.ellenia.wp.argus.android.offline.OfflineLogMessage
import com.ellenia.wp.argus.android.offline.RealOfflineLogMessage
import com.ellenia.wp.argus.android.offline.filter.OfflineLogNetMetricsTrackFilter
import com.ellenia.wp.argus.android.online.OnlineLogMessage
import com.ellenia.wp.argus.android.online.RealOnlineLogMessage
import com.ellenia.wp.argus.android.online.filter.LogNetMetricsTrackFilter
import com.ellenia.wp.argus.android.performance.RealPerformanceMetricItemMessage
import com.ellenia.wp.argus.android.performance.filter.PerformanceNetMetricsTrackFilter
import com.ellenia.wp.argus.android.performance.PerformanceMetricItemMessage

/**
 * Argus 入口：保存配置与上报规则，initialize 建在线、离线、性能三个 logger（LoggerManager），日志经它们写文件。
 */
object Argus {

    enum class UploadType { OSS, AWS }

    interface PermitGetNetworkOperatorNameListener {
        fun permit(): Boolean
    }

    /** Loads a native library by name. */
    fun interface LibraryLoader {
        fun loadLibrary(libName: String)
    }

    class NetMetricsTrackRules {
        var noTrackingUrls: Set<String> = emptySet()
        var trackHttpBodyUrls: Set<String> = emptySet()
        var urlToActionNames: Map<String, String> = emptyMap()

        fun noTrackingUrlRules(rules: Set<String>) = apply { noTrackingUrls = rules }
        fun trackHttpBodyRules(rules: Set<String>) = apply { trackHttpBodyUrls = rules }
        fun urlToActionNameRules(rules: Map<String, String>) = apply { urlToActionNames = rules }
    }

    class Configuration(val application: Application) {
        var debuggable = false
        var logEnv = ""
        var performanceEnv = ""
        var logRules: NetMetricsTrackRules? = null
        var offlineLogRules: NetMetricsTrackRules? = null
        var performanceRules: NetMetricsTrackRules? = null
        var permitListener: PermitGetNetworkOperatorNameListener? = null
        var uploadType = UploadType.OSS
        var enable = true
        var libraryLoader = LibraryLoader { System.loadLibrary(it) }

        /** Without a listener the operator name is not read. */
        val permitGetNetworkOperatorNameListener: PermitGetNetworkOperatorNameListener
            get() = permitListener ?: object : PermitGetNetworkOperatorNameListener {
                override fun permit(): Boolean = false
            }

        fun debuggable(value: Boolean) = apply { debuggable = value }
        fun logEnv(host: String) = apply { logEnv = host }
        fun performanceEnv(host: String) = apply { performanceEnv = host }
        fun logNetMetricsTrackRules(rules: NetMetricsTrackRules) = apply { logRules = rules }
        fun offlineLogNetMetricsTrackRules(rules: NetMetricsTrackRules) = apply { offlineLogRules = rules }
        fun performanceNetMetricsTrackRules(rules: NetMetricsTrackRules) = apply { performanceRules = rules }
        fun permitGetNetworkOperatorNameListener(listener: PermitGetNetworkOperatorNameListener) =
            apply { permitListener = listener }
        fun uploadType(type: UploadType) = apply { uploadType = type }
    }

    @Volatile
    var configuration: Configuration? = null
        private set

    @get:JvmName("onlineLoggerOrNull")
    @Volatile
    var onlineLogger: Logger? = null

    @Volatile
    var offlineLogger: Logger? = null

    @Volatile
    var performanceLogger: Logger? = null

    @JvmStatic
    fun getOnlineLogger(): Logger? = onlineLogger

    @JvmStatic
    fun initialize(config: Configuration) {
        configuration = config
        setupRules(LogNetMetricsTrackFilter, config.logRules)
        setupRules(OfflineLogNetMetricsTrackFilter, config.offlineLogRules)
        setupRules(PerformanceNetMetricsTrackFilter, config.performanceRules)
        LoggerManager.loadArgusLoggers(config.application, config)
    }

    private fun setupRules(filter: NetMetricsTrackFilter, rules: NetMetricsTrackRules?) {
        filter.setup(emptySet(), rules?.noTrackingUrls ?: emptySet(), rules?.trackHttpBodyUrls ?: emptySet(),
            rules?.urlToActionNames ?: emptyMap())
    }

    @JvmStatic
    fun isEnabled(): Boolean = configuration != null

    @JvmStatic
    fun resetLogEnv(host: String) {
        configuration?.logEnv = host
    }

    @JvmStatic
    fun resetPerformanceEnv(host: String) {
        configuration?.performanceEnv = host
    }

    @JvmStatic
    fun resetLogNetMetricsTrackRules(rules: NetMetricsTrackRules) {
        configuration?.logRules = rules
        setupRules(LogNetMetricsTrackFilter, rules)
    }

    @JvmStatic
    fun resetOfflineLogNetMetricsTrackRules(rules: NetMetricsTrackRules) {
        configuration?.offlineLogRules = rules
        setupRules(OfflineLogNetMetricsTrackFilter, rules)
    }

    @JvmStatic
    fun resetPerformanceNetMetricsTrackRules(rules: NetMetricsTrackRules) {
        configuration?.performanceRules = rules
        setupRules(PerformanceNetMetricsTrackFilter, rules)
    }

    private fun offlineFileHandler(): OfflineFileHandler? =
        offlineLogger?.getHandlers()?.firstOrNull { it is OfflineFileHandler } as? OfflineFileHandler

    /**
     * 创建离线日志任务并上传；Argus 未初始化时不建任务，返回空 id。
     */
    @JvmStatic
    fun createTaskThenUploadOfflineLog(): String = offlineFileHandler()?.scheduleCreateTaskThenUpload() ?: ""

    @JvmStatic
    fun queryTaskThenUploadOfflineLog() {
        offlineFileHandler()?.scheduleQueryTaskThenUpload()
    }

    @JvmStatic
    fun logger(): Loggers = Loggers

    object Loggers {
        /** 实时日志；Argus 未初始化时记录先缓存在 CacheLog */
        fun online(): OnlineLogMessage = RealOnlineLogMessage(onlineLogger)

        /** 离线日志 */
        fun offline(): OfflineLogMessage = RealOfflineLogMessage(offlineLogger)

        /** 性能指标 */
        fun performance(): PerformanceMetricItemMessage = RealPerformanceMetricItemMessage(performanceLogger)

        val performance: PerformanceMetricItemMessage
            get() = performance()

        /** 默认 logger：实时日志 */
        fun defaultLogger(): OnlineLogMessage = online()
    }
}
