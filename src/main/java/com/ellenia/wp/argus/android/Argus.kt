package com.ellenia.wp.argus.android

import android.app.Application
import android.util.Log
import com.ellenia.wp.argus.android.offline.OfflineLogMessage
import com.ellenia.wp.argus.android.online.OnlineLogMessage
import com.ellenia.wp.argus.android.performance.Launch
import com.ellenia.wp.argus.android.performance.Network
import com.ellenia.wp.argus.android.performance.Page
import com.ellenia.wp.argus.android.performance.PerformanceMetricItemMessage

/**
 * Argus 入口：保存配置与上报规则，日志写到 logcat（上传组件不在构建内）。
 */
object Argus {

    enum class UploadType { OSS, AWS }

    interface PermitGetNetworkOperatorNameListener {
        fun permit(): Boolean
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

    @JvmStatic
    fun initialize(config: Configuration) {
        configuration = config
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
    }

    @JvmStatic
    fun resetOfflineLogNetMetricsTrackRules(rules: NetMetricsTrackRules) {
        configuration?.offlineLogRules = rules
    }

    @JvmStatic
    fun resetPerformanceNetMetricsTrackRules(rules: NetMetricsTrackRules) {
        configuration?.performanceRules = rules
    }

    /**
     * 创建离线日志任务并上传；没有上传组件时不建任务，返回空 id。
     */
    @JvmStatic
    fun createTaskThenUploadOfflineLog(): String = ""

    @JvmStatic
    fun queryTaskThenUploadOfflineLog() {
    }

    @JvmStatic
    fun logger(): Loggers = Loggers

    object Loggers {
        private val online = object : OnlineLogMessage {
            override fun v(tag: String?, message: String?) = log(Log.VERBOSE, tag, message)
            override fun d(tag: String?, message: String?) = log(Log.DEBUG, tag, message)
            override fun i(tag: String?, message: String?) = log(Log.INFO, tag, message)
            override fun w(tag: String?, message: String?) = log(Log.WARN, tag, message)
            override fun e(tag: String?, message: String?) = log(Log.ERROR, tag, message)
        }

        private val offline = object : OfflineLogMessage {
            override fun v(tag: String?, message: String?) = log(Log.VERBOSE, tag, message)
            override fun d(tag: String?, message: String?) = log(Log.DEBUG, tag, message)
            override fun i(tag: String?, message: String?) = log(Log.INFO, tag, message)
            override fun w(tag: String?, message: String?) = log(Log.WARN, tag, message)
            override fun e(tag: String?, message: String?) = log(Log.ERROR, tag, message)
        }

        val performance = object : PerformanceMetricItemMessage {
            override fun summary(name: String, value: Float, labelMap: Map<String, String>?, extra: String?) =
                log(Log.INFO, "summary", "$name=$value $labelMap $extra")
            override fun counter(name: String, value: Float, labelMap: Map<String, String>?, extra: String?) =
                log(Log.INFO, "counter", "$name=$value $labelMap $extra")
            override fun bizCode(name: String, code: String, host: String, path: String, extra: String?) =
                log(Log.INFO, "bizCode", "$name=$code $host$path $extra")
            override fun network(network: Network) = log(Log.INFO, "network", network.toString())
            override fun launch(launch: Launch) = log(Log.INFO, "launch", launch.toString())
            override fun page(page: Page) = log(Log.INFO, "page", page.toString())
        }

        /** 实时日志 */
        fun OOOO(): OnlineLogMessage = online

        /** 离线日志 */
        fun OOOo(): OfflineLogMessage = offline

        /** 性能指标 */
        fun OOO0(): PerformanceMetricItemMessage = performance

        fun performance(): PerformanceMetricItemMessage = performance

        private fun log(priority: Int, tag: String?, message: String?) {
            // An empty tag or message is dropped, as in the Argus messages.
            if (tag.isNullOrEmpty() || message.isNullOrEmpty()) return
            Log.println(priority, tag, message)
        }
    }
}
