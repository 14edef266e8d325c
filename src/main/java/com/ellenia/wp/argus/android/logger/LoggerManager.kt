/*
 * Builds the offline, online and performance loggers at app start and keeps them in one registry
 * keyed by name. Each logger gets a file handler that is prepared at once, plus a console handler
 * if console logging is allowed at setup time. loadArgusLoggers drives the order: it fills the
 * environment, builds the offline logger, then the online logger (whose parent becomes the offline
 * one), then the performance logger. It then publishes them on Argus, registers the auto-tracking
 * listeners and logs common info before cached entries are published. findLogger and allLoggers
 * only read the registry.
 */
package com.ellenia.wp.argus.android.logger

import android.app.Application
import androidx.collection.ArrayMap
import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.cache.CacheLog
import com.ellenia.wp.argus.android.handler.ConsoleLogHandler
import com.ellenia.wp.argus.android.offline.OfflineFileHandler
import com.ellenia.wp.argus.android.online.OnlineConfigTable
import com.ellenia.wp.argus.android.online.OnlineFileHandler
import com.ellenia.wp.argus.android.online.OnlinePbFormatter
import com.ellenia.wp.argus.android.online.Property
import com.ellenia.wp.argus.android.online.PropertyChangedListener
import com.ellenia.wp.argus.android.online.PropertyLogLevel
import com.ellenia.wp.argus.android.online.auto.ActivityLifecycleTracker
import com.ellenia.wp.argus.android.online.auto.AppLifecycleMonitor
import com.ellenia.wp.argus.android.online.auto.NetConnectionReceiver
import com.ellenia.wp.argus.android.online.filter.LogNetMetricsTrackFilter
import com.ellenia.wp.argus.android.performance.PerformanceConfigTable
import com.ellenia.wp.argus.android.performance.PerformanceFileHandler
import com.ellenia.wp.argus.android.performance.PerformancePbFormatter
import com.ellenia.wp.argus.android.performance.filter.PerformanceNetMetricsTrackFilter
import com.ellenia.wp.argus.android.performance.performanceconfig.PerformanceConfig
import com.ellenia.wp.argus.android.schedule.GlobalTaskScheduler
import com.ellenia.wp.argus.android.utilities.ArgusUtilities
import com.ellenia.wp.argus.common.ArgusCommInfo
import com.ellenia.wp.argus.common.InternalLog
import com.ellenia.wp.argus.common.OfflineConfigTable

@Suppress("unused")
object LoggerManager {

    const val ARGUS_ONLINE_DIR = "online"
    const val GLOG_DIR = "glog"
    const val ARGUS_PERFORMANCE_DIR = "performance"

    /**
     * Used as the name of both the online file handler and the online console handler.
     */
    const val ARGUS_ONLINE_PROTO_NAME = "argus-online"
    private const val ARGUS_OFFLINE_PROTO_NAME = "argus-offline"
    const val ARGUS_PERFORMANCE_PROTO_NAME = "argus-performance"

    private const val TAG = "LoggerManager"

    /**
     * Each constant's name is the registry key its logger is stored under, so renaming a constant
     * changes the string findLogger needs, for example "Online".
     */
    enum class LoggerType {
        /**
         * 在线
         */
        Online,

        /**
         * 离线
         */
        Offline,

        /**
         * 性能
         */
        Performance
    }

    /**
     * Filled only by addLogger; the ArrayMap has no locking of its own.
     */
    private val namedLoggers = ArrayMap<String, Logger>()

    /**
     * Calling this again builds new loggers that replace the registry entries, and it also
     * registers another activity lifecycle tracker.
     */
    fun loadArgusLoggers(app: Application, configuration: Argus.Configuration) {
        ArgusCommInfo.fillEnv(configuration.performanceEnv, configuration.logEnv)
        val offlineLogger = setupOfflineLogger(app, configuration)
        val onlineLogger = setupOnlineLogger(app, configuration)
        val performanceLogger = setupPerformanceLogger(app, configuration)
        // The offline logger is built first so it already exists when it is set as the online
        // logger's parent.
        onlineLogger.setParent(offlineLogger)
        Argus.onlineLogger = onlineLogger
        Argus.offlineLogger = offlineLogger
        Argus.performanceLogger = performanceLogger

        registerAutoTrackFacilities(app)

        // The lambda is evaluated on each call, so the permission is checked every time; without
        // permission it yields "Unknown".
        ArgusCommInfo.networkOperatorNameProvider = {
            if (configuration.permitGetNetworkOperatorNameListener.permit()) ArgusUtilities.networkOperatorName(
                app
            ) else "Unknown"
        }
        // Runs after the operator-name provider is assigned and after the online logger is
        // installed on Argus.
        onlineLogger.log2Self(Level.INFO, "Argus.CommInfo", ArgusCommInfo.jsonString())
        // Called only once all three loggers are set on Argus.
        CacheLog.publishCache()

        // 录制规则
        LogNetMetricsTrackFilter.recordRawRules()
        PerformanceNetMetricsTrackFilter.recordRawRules()
    }

    /**
     * 设置在线 logger
     */
    private fun setupOnlineLogger(app: Application, configuration: Argus.Configuration): Logger {
        // Only the enabled flag is set here; the level comes from the config table further down.
        val logger = addLogger(LoggerType.Online.name).apply {
            setEnabled(configuration.enable)
        }

        // initialize must come before getInstance. The listener list for PropertyLogLevel is
        // created if missing, and the listener casts every value it receives to PropertyLogLevel.
        OnlineConfigTable.initialize(app)
        (OnlineConfigTable.getInstance().propertyChangedListeners.getOrPut(
            PropertyLogLevel::class.java
        ) { mutableListOf() }).add(object : PropertyChangedListener {
            override fun onChanged(newValue: Property) {
                val logLevel = newValue as PropertyLogLevel
                logger.setLevel(logLevel.value)
                InternalLog.d(
                    TAG,
                    "Log level change to:${logLevel.value}"
                )
            }
        })

        val fileHandler = OnlineFileHandler(
            app, ARGUS_ONLINE_PROTO_NAME, OnlinePbFormatter(), configuration.libraryLoader
        ).apply { prepare() }
        // Sets the starting level from the config table; later changes arrive through the listener
        // above.
        logger.setLevel(OnlineConfigTable.getInstance().logLevel)
        logger.addHandler(fileHandler)

        if (InternalLog.isConsoleLoggable()) {
            logger.addHandler(ConsoleLogHandler(ARGUS_ONLINE_PROTO_NAME))
        }
        return logger
    }

    /**
     * 性能 logger
     */
    private fun setupPerformanceLogger(
        app: Application,
        configuration: Argus.Configuration
    ): Logger {
        // The level is fixed at INFO, and no config listener changes it.
        val logger = addLogger(LoggerType.Performance.name).apply {
            setLevel(Level.INFO)
            setEnabled(configuration.enable)
        }

        PerformanceConfigTable.initialize(app)
        // appId and deviceId are read inside the task, so they take their values when the
        // scheduler runs it, not when it is scheduled.
        GlobalTaskScheduler.schedule {
            PerformanceConfig.fetchConfig(
                app,
                ArgusCommInfo.appId,
                ArgusCommInfo.deviceId
            )
        }

        val fileHandler = PerformanceFileHandler(
            app, ARGUS_PERFORMANCE_PROTO_NAME, PerformancePbFormatter(), configuration.libraryLoader
        ).apply { prepare() }
        logger.addHandler(fileHandler)

        if (InternalLog.isConsoleLoggable()) {
            // The console tag here is "argus-perf", not ARGUS_PERFORMANCE_PROTO_NAME.
            logger.addHandler(ConsoleLogHandler("argus-perf"))
        }
        return logger
    }

    private fun registerAutoTrackFacilities(app: Application) {
        // 注册 activity 生命周期监听器
        app.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

        // 注册网络状态监听器
        NetConnectionReceiver.registerNetworkListener()

        // 默认打开应用启动生命周期追踪
        AppLifecycleMonitor.start(app)
    }

    /**
     * 配置离线 logger
     */
    private fun setupOfflineLogger(app: Application, configuration: Argus.Configuration): Logger {
        OfflineConfigTable.initialize(app)

        // A null uploadType throws here. Because this is the first logger built, nothing has been
        // registered or set on Argus at that point.
        val offlineFileHandler = OfflineFileHandler(
            app,
            ARGUS_OFFLINE_PROTO_NAME,
            OnlinePbFormatter(),
            configuration.uploadType!!,
            configuration.libraryLoader
        ).apply {
            prepare()
        }

        val logger = addLogger(LoggerType.Offline.name).apply {
            // Fixed at VERBOSE and not tied to any config table.
            setLevel(Level.VERBOSE)
            setEnabled(configuration.enable)
        }
        logger.addHandler(offlineFileHandler)

        if (InternalLog.isConsoleLoggable()) {
            logger.addHandler(ConsoleLogHandler(ARGUS_OFFLINE_PROTO_NAME))
        }
        return logger
    }

    /**
     * A name already in use is overwritten, and the older logger drops out of the registry.
     */
    private fun addLogger(name: String): Logger {
        val newLogger = Logger(name)
        namedLoggers[name] = newLogger
        return newLogger
    }

    /**
     * Throws NoSuchElementException for an unknown name, including any call made before
     * loadArgusLoggers.
     */
    fun findLogger(name: String): Logger {
        return if (namedLoggers.contains(name)) {
            namedLoggers[name]!!
        } else {
            throw NoSuchElementException("No logger with name:$name")
        }
    }

    /**
     * Returns a copy, so loggers added later are not in the list.
     */
    fun allLoggers(): List<Logger> {
        return namedLoggers.values.asSequence().toList()
    }
}
