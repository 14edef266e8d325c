/*
 * Holds the settings for EnhancementsWebManager as properties anyone can read but only this class
 * can write. The nested Build collects values through chained setters that each return the same
 * builder. build() then copies every collected value into a new config. The private constructor
 * leaves Build as the only way to create one. Unset values stay null, and the debug flag stays
 * false.
 */
package com.wellaria.zenverex.client.enhancements.webview

import com.wellaria.zenverex.client.enhancements.webview.callback.IEnhWebFetchCallback
import com.wellaria.zenverex.client.enhancements.webview.download.strategy.IEnhWebDownloadStrategy
import com.wellaria.zenverex.client.enhancements.webview.monitor.base.IEnhWebMonitor
import com.wellaria.zenverex.offline.webview.log.Logger
import com.wellaria.zenverex.offline.webview.matcher.BisNameMatcher

/**
 * 加固 Web 配置构造类
 */
class EnhancementsWebParamsConfig private constructor() {
    /**
     * Copied into OfflineParams as baseUrl, just as mEnv, mMatcher and mLogger are copied into
     * their matching fields there.
     */
    var mBaseUrl: String? = null
        private set
    var mLogger: Logger? = null
        private set
    /**
     * Required by EnhancementsWebManager.checkConfig: a null value makes init throw in debug, and
     * otherwise skip all setup.
     */
    var mFetchCallback: IEnhWebFetchCallback? = null
        private set
    /**
     * Chooses between throwing and logging when the fetch callback is missing, and is also passed
     * on as OfflineParams.throwOnError.
     */
    var mIsDebug = false
        private set

    var mDownloadStrategy: IEnhWebDownloadStrategy? = null
        private set

    var mMatcher: BisNameMatcher? = null
        private set

    var mMonitor: IEnhWebMonitor? = null
        private set

    var mEnv: String? = null
        private set

    /**
     * Passed to the offline package manager as appKey.
     */
    var mClientVersion: String? = null
        private set

    /**
     * Non-empty JSON makes offline setup run at once during init; when it is null or empty, the
     * manager falls back to the global offline-ready check.
     */
    var mMarsOffwebpackConfigJson: String? = null
        private set

    var mMarsWebMonitorConfigJson: String? = null
        private set


    /**
     * The builder can be reused: each build() returns a new config, and later setter calls do not
     * change configs already built.
     */
    class Build() {

        /**
         * The defaults match the config's own, so build() with no setters yields a config that
         * fails the manager's fetch-callback check.
         */
        private var baseUrl: String? = null
        private var logger: Logger? = null
        private var fetchCallback: IEnhWebFetchCallback? = null
        private var isDebug = false
        private var downloadStrategy: IEnhWebDownloadStrategy? = null
        private var matcher: BisNameMatcher? = null
        private var monitor: IEnhWebMonitor? = null
        private var env: String? = null
        private var clientVersion: String? = null
        private var marsOffwebpackConfigJson: String? = null
        private var marsWebMonitorConfigJson: String? = null

        fun baseUrl(url: String?): Build {
            baseUrl = url
            return this
        }

        fun logger(logger: Logger?): Build {
            this.logger = logger
            return this
        }

        fun fetchCallback(fetchCallback: IEnhWebFetchCallback?):Build{
            this.fetchCallback = fetchCallback
            return this
        }

        fun isDebug(isDebug: Boolean):Build{
            this.isDebug = isDebug
            return this
        }

        fun downloadStrategy(downloadStrategy: IEnhWebDownloadStrategy?):Build{
            this.downloadStrategy = downloadStrategy
            return this
        }
        fun matcher(matcher: BisNameMatcher?):Build{
            this.matcher = matcher
            return this
        }

        fun monitor(monitor: IEnhWebMonitor?):Build{
            this.monitor = monitor
            return this
        }
        fun env(env:String?):Build{
            this.env = env
            return this
        }

        fun clientVersion(clientVersion: String?):Build{
            this.clientVersion = clientVersion
            return this
        }

        //传输Mars的配置
        fun marsOffwebpackConfig(marsOffwebpackConfigJson: String?): Build {
            this.marsOffwebpackConfigJson = marsOffwebpackConfigJson
            return this
        }

        //传输Mars的配置
        fun marsWebMonitorConfig(marsWebMonitorConfigJson: String?): Build {
            this.marsWebMonitorConfigJson = marsWebMonitorConfigJson
            return this
        }

        /**
         * All eleven fields are copied here, so a new setting needs a config property, a builder
         * field and setter, and an assignment in this method.
         */
        fun build(): EnhancementsWebParamsConfig {
            val config = EnhancementsWebParamsConfig()
            config.mBaseUrl = baseUrl
            config.mLogger = logger
            config.mFetchCallback = fetchCallback
            config.mIsDebug = isDebug
            config.mDownloadStrategy = downloadStrategy
            config.mMatcher = matcher
            config.mMonitor = monitor
            config.mEnv = env
            config.mClientVersion = clientVersion
            config.mMarsOffwebpackConfigJson = marsOffwebpackConfigJson
            config.mMarsWebMonitorConfigJson = marsWebMonitorConfigJson
            return config
        }
    }
}
