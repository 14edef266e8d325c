/*
 * Central entry point that starts the hardened-web subsystems once a configuration passes its
 * check. init validates the config, keeps the application context and config, then starts logging,
 * networking, monitoring, downloading, offline packages and EnhWebPaintedEggshellManager, in that
 * order. Offline package setup runs at once when the config carries offline JSON. It runs 500 ms
 * later when EnhWebMarsGlobalConfig reports offline as ready. Otherwise it waits for
 * loadPreConfig, which retries it from the stored context and config before starting the
 * pre-download.
 */
package com.wellaria.zenverex.client.enhancements.webview

import android.content.Context
import android.text.TextUtils
import com.wellaria.zenverex.client.enhancements.webview.argus.EnhWebMarsGlobalConfig
import com.wellaria.zenverex.client.enhancements.webview.download.DefaultOfflineDownloader
import com.wellaria.zenverex.client.enhancements.webview.monitor.manager.EnhWebDownloadManager
import com.wellaria.zenverex.client.enhancements.webview.monitor.manager.EnhWebLogManager
import com.wellaria.zenverex.client.enhancements.webview.monitor.manager.EnhWebMonitorManager
import com.wellaria.zenverex.client.enhancements.webview.monitor.manager.EnhWebNetworkManager
import com.wellaria.zenverex.client.enhancements.webview.offline.OfflineDemotionConfig
import com.wellaria.zenverex.client.enhancements.webview.offline.OfflinePreDownloadConfig
import com.wellaria.zenverex.client.enhancements.webview.offline.flow.FlowDebuggerShowStrategy
import com.wellaria.zenverex.client.enhancements.webview.offline.flow.FlowResultHandleStrategy
import com.wellaria.zenverex.client.enhancements.webview.offline.interceptor.OfflineInterceptor
import com.wellaria.zenverex.client.enhancements.webview.offline.provider.ExecutorServiceProvider
import com.wellaria.zenverex.client.enhancements.webview.offline.provider.OkhttpClientProvider
import com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.manager.EnhWebPaintedEggshellManager
import com.wellaria.zenverex.offline.webview.OfflineParams
import com.wellaria.zenverex.offline.webview.OfflineWebViewManager

/**
 * 加固 Web 总控制管理类
 */
class EnhancementsWebManager private constructor() {

    companion object {
        @JvmStatic
        val instance: EnhancementsWebManager = Holder.holder
    }


    private val TAG = "EnhWeb_EnhancementsWebManager"
    /**
     * Holds the outcome of the most recent checkConfig call and is read by isInit, so it gates
     * loadPreConfig.
     */
    private var mInit = false

    /**
     * Holds the application context, not the caller's, so the long-lived singleton does not keep a
     * shorter-lived context; offlineAgainInit reads it later.
     */
    private var context: Context? = null
    private var config: EnhancementsWebParamsConfig? = null

    /**
     * The holder object is created on first access to instance, and JVM class initialisation makes
     * it run once.
     */
    private object Holder {
        val holder = EnhancementsWebManager()
    }

    /**
     * 初始化
     */
    fun init(context: Context, config: EnhancementsWebParamsConfig) {
        // When the check fails, nothing is stored or started, so context, config and every
        // subsystem stay as they were.
        if(checkConfig(config)){
            initData(context, config)
            loggerInit(context, config)
            networkInit(context, config)
            monitorInit(context, config)
            downLoadInit(context, config)
            offlineInit(context, config)
            paintedEggshell(context, config)
        }
    }

    private fun initData(context: Context, config: EnhancementsWebParamsConfig) {
        this.config = config
        this.context = context.applicationContext
    }

    private fun checkConfig(config: EnhancementsWebParamsConfig): Boolean {
        // A config without mFetchCallback is rejected: debug configs throw, and others log through
        // the config's own logger (if set) and return false.
        mInit = true
        if (null == config.mFetchCallback) {
            if (config.mIsDebug) {
                throw IllegalArgumentException("EnhancementsWebParamsConfig mFetchCallback can not be empty");
            } else {
                config.mLogger?.log(TAG, "EnhancementsWebParamsConfig mFetchCallback can not be empty");
                mInit = false;
            }
        }
        return mInit;
    }

    private fun paintedEggshell(context: Context, config: EnhancementsWebParamsConfig){
        EnhWebPaintedEggshellManager.getInstance().init(context, config)
    }



    /**
     * 网络库初始化
     */
    private fun networkInit(context: Context, config: EnhancementsWebParamsConfig) {
        EnhWebNetworkManager.instance.init(context, config)
    }

    private fun monitorInit(context: Context, config: EnhancementsWebParamsConfig) {
        EnhWebMonitorManager.instance.init(context, config)
    }

    private fun downLoadInit(context: Context, config: EnhancementsWebParamsConfig) {
        EnhWebDownloadManager.instance.init(context, config)
    }


    /**
     * 日志库初始化
     */
    private fun loggerInit(context: Context, config: EnhancementsWebParamsConfig) {
        EnhWebLogManager.instance.init(context, config)

    }

    /**
     * Retry path for offline setup that uses the context and config stored by initData; if either
     * is still null, it only logs or does nothing.
     */
    private fun offlineAgainInit(){
        config?.let {
            it.mLogger?.log(TAG, "offlineAgainInit ");
        }
        context?.let {
            config?.let { config ->
                realOfflineInit(it,config)
            }
        }
    }

    /**
     * 离线包初始化
     */
    private fun offlineInit(context: Context, config: EnhancementsWebParamsConfig) {
        // TextUtils.isEmpty treats null and "" alike, so only real JSON is published to
        // EnhWebMarsGlobalConfig and starts setup now; otherwise the global ready flag decides,
        // and if that is false, setup is left to loadPreConfig.
        var marsOffwebpackConfigJson = config.mMarsOffwebpackConfigJson
        if(!TextUtils.isEmpty(marsOffwebpackConfigJson)){
            EnhWebMarsGlobalConfig.marsOffwebpackConfigJson = marsOffwebpackConfigJson
            realOfflineInit(context, config)
        }else{
            if(EnhWebMarsGlobalConfig.isWebOfflineInit()){
                config.mLogger?.log(TAG, "Mars init success");
                // Posts to the network manager's main handler, which networkInit has already
                // touched; the posted lambda holds context and config until it runs.
                EnhWebNetworkManager.instance.mainHandle.postDelayed({
                    realOfflineInit(context, config)
                }, 500)
            }
        }
    }

    /**
     * OfflineDemotionConfig's switch gates setup, and the isInitialized check skips a repeat, so
     * the immediate, delayed and retry paths do not re-initialise an already started manager.
     */
    private fun realOfflineInit(context: Context, config: EnhancementsWebParamsConfig){
        if (OfflineDemotionConfig.isOpenSwitch()) {
            config.mLogger?.log(TAG, "offlineInit ---> open");
            if(!OfflineWebViewManager.getInstance().isInitialized) {
                OfflineWebViewManager.getInstance().init(
                    context,
                    getOfflineParams(config)
                )
                config.mLogger?.log(TAG, "offlineInit ---> success");
            }
        } else {
            config.mLogger?.log(TAG, "offlineInit ---> off");
        }
    }



    /**
     * Maps the config onto OfflineParams: mClientVersion becomes appKey and mIsDebug becomes
     * throwOnError; the downloader, interceptor and flow strategies are new objects on each call.
     */
    private fun getOfflineParams(config: EnhancementsWebParamsConfig) : OfflineParams {
        val params = OfflineParams()
        params.baseUrl = config.mBaseUrl
        params.env = config.mEnv
        params.executorProvider = ExecutorServiceProvider(config)
        params.okhttpProvider = OkhttpClientProvider(config)
        params.appKey = config.mClientVersion
        params.logger = config.mLogger
        params.throwOnError = config.mIsDebug
        params.nameMatcher = config.mMatcher
        params.downLoader = DefaultOfflineDownloader()
        params.interceptor = OfflineInterceptor()
        params.resultHandleStrategy = FlowResultHandleStrategy()
        params.debuggerShowStrategy = FlowDebuggerShowStrategy()
        return params
    }

    /**
     * Has no effect until a config has passed checkConfig, so calling it before init does nothing.
     */
    fun loadPreConfig(){
        if(isInit()){
            loadOfflinePreConfig()
        }
    }

    /**
     * 离线预配置
     */
    private fun loadOfflinePreConfig() {
        // Offline setup may have been skipped at init or still be waiting on the delayed post, so
        // it is retried here first; a later delayed run then finds the manager initialised and
        // skips.
        if(!OfflineWebViewManager.getInstance().isInitialized){
            offlineAgainInit();
        }
        OfflinePreDownloadConfig.offlinePreDownload()
    }

    fun isInit() : Boolean {
        return mInit;
    }

    // 返回单例对象
    private fun readResolve(): Any {
        return EnhancementsWebManager.instance
    }
}
