/*
 * Runs at startup to set up the remote config client and then re-applies the settings derived from
 * that config whenever the config changes. run registers a change listener, starts the client with
 * a load callback, a key provider and a default patch-version map, and subscribes to city changes.
 * Each of these paths ends in initAfterMdapUpdate, which re-reads every config group. A single
 * executor job runs initAfterMdapUpdate and then initOnce. uploadMarConfig logs a JSON snapshot of
 * selected config keys once, guarded by a flag.
 */
package com.bellarix.app.workflow.third_task

import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sydavex.base.config.argusBlackList
import com.sydavex.base.config.argusWhiteList
import com.sydavex.base.config.addMdapRouteMap
import com.sydavex.base.config.getBackgroundActiveLimitConfig
import com.sydavex.base.config.mdapExecutorOn
import com.sydavex.base.config.performanceBlackList
import com.sydavex.base.config.performanceWhiteList
import com.sydavex.base.config.updateArgusConfig
import com.sydavex.base.config.updateBusiness
import com.sydavex.base.config.updateBusinessOn
import com.sydavex.base.config.updateBusinessOn2026
import com.sydavex.base.config.updateCrashFix
import com.sydavex.base.config.updateCustomerService
import com.sydavex.base.config.updateDynamicCard
import com.sydavex.base.config.updateExecutorConfig
import com.sydavex.base.config.updateExternalService
import com.sydavex.base.config.updateH5Link
import com.sydavex.base.config.updateHdidCert
import com.sydavex.base.config.updateHost
import com.sydavex.base.config.updateHostWhiteList
import com.sydavex.base.config.updateMDapIMConfig
import com.sydavex.base.config.updateMDapPrivacyApiLimit
import com.sydavex.base.config.updateMdapPrivacyCryptoConfig
import com.sydavex.base.config.updateRouterMap
import com.sydavex.base.config.updateSecurityCenterConfig
import com.sydavex.base.push.service.getGtKey
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.LocationChangeListener
import com.sydavex.base.util.TimeMeteringManager
import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.third.crashreport.CustomExceptionUtil
import com.sydavex.util.DevLog
import com.sydavex.util.EnvUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.hook.AmsHookUtil
import com.sydavex.util.hook.OnErrorCallback
import com.sydavex.util.tesla.ThreadPool
import com.bellarix.app.tinker.TinkerManager
import com.bellarix.app.workflow.XLTask
import com.bellarix.lib_okhttp_optimize.dispatcher.DispatcherManager
import com.bellarix.sensors.core.XLSensors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * mars config 相关、子线程初始化
 */
class MarsConfigTask(context: Context) : XLTask(context, "MarsConfigTask", true) {
    /**
     * Shared log tag for the start and end messages of the refresh and the one-time setup.
     */
    private val TAG = "HllConfigUtil"
    override fun run(ctx: Context?) {
        super.run(ctx)
        val isRelease = EnvUtil.isRelease2()
        // On every config change, this re-runs all updates on an IO coroutine, tries the snapshot
        // upload, and then posts a null payload on "xl.mdap.update" for subscribers.
        HllConfigUtil.registerConfigListener("HllMarsConfigTask") {  updateVersions ->
            DevLog.log("addConfigLoadListener", "config change,$updateVersions")
            GlobalScope.launch(Dispatchers.IO) {
                DevLog.log("initService", "launch initAfterMdapUpdate")
                initAfterMdapUpdate()
                uploadMarConfig()
                LiveEventBus.get("xl.mdap.update").post(null)
            }
        }
        // The current Tinker patch version is converted to a string and passed to init as a
        // default version entry.
        val defaultPatchVersion: MutableMap<String, String> = HashMap()
        defaultPatchVersion["tinker_patch_version"] = TinkerManager.curPatchFileVersion.toString()
        // The init arguments in order are: context, environment, a flag that is true outside
        // release builds, a load callback, a key provider, the executor switch and the default
        // versions.
        HllConfigUtil.init(
            ctx,
            EnvUtil.getEnv2(),
            !isRelease,
            {
                GlobalScope.launch(Dispatchers.IO) {
                    DevLog.log("HllConfigUtil.NotifyConfig", "initAfterMdapUpdate")
                    initAfterMdapUpdate() // 如果和常规工作流发生并发，只会重复调用吧
                    // The snapshot upload is only tried when the callback receives a non-empty
                    // value; the refresh and the event post happen either way.
                    if (it.isNotEmpty()){
                        uploadMarConfig()
                    }
                    LiveEventBus.get("xl.mdap.update").post(null)
                }
            },
            {
                // getGtKey is wrapped in a lambda, so the key is read only when init invokes the
                // provider, not during this call.
                getGtKey()
            },
            mdapExecutorOn(),
            defaultPatchVersion,
        )
        LocalCommonRepository.registerLocationChangeListener(object :
            LocationChangeListener {
            // Both city callbacks ignore the city name and re-run all updates on the shared thread
            // pool, so changing city refreshes every config-derived setting.
            override fun onSelectCityChange(cityName: String?) {
                ThreadPool.getExecutor().execute { initAfterMdapUpdate() }
            }

            override fun onLocalCityChange(cityName: String?) {
                ThreadPool.getExecutor().execute { initAfterMdapUpdate() }
            }
        })
        ThreadPool.getExecutor()
            .execute {
                // 需要先更新Mdap的Host才去初始化
                initAfterMdapUpdate()
                // initOnce runs in the same job right after the first refresh, so the one-time
                // setup reads hosts and limits that are already applied. It is called nowhere
                // else.
                initOnce()
            }
        // This call runs synchronously on the task thread, so it usually sets the upload flag
        // before any callback reaches it, and their later calls then return early.
        uploadMarConfig()
    }

    /**
     * mdap config 内容变化后，再触发的初始化
     */

    internal fun initAfterMdapUpdate() {
        XLSensors.logger().printer().i(TAG, "initAfterMdapUpdate start")
        DevLog.log(TAG, "initAfterMdapUpdate start io ===")
        // 触发任何变更，都会重新执行这些
        updateH5Link()
        updateHost()
        updateBusinessOn()
        updateBusinessOn2026()
        updateBusiness()
        updateHostWhiteList()
        updateMDapPrivacyApiLimit()
        updateMdapPrivacyCryptoConfig()
        updateRouterMap()
        updateArgusConfig()
        updateArgusRule()
        updateCustomerService()
        updateDynamicCard()
        updateExecutorConfig()
        updateHdidCert()
        updateSecurityCenterConfig()
        addMdapRouteMap()
        updateCrashFix()
        updateMDapIMConfig()
        updateExternalService()
    }

    private fun initOnce() {
        // Retrofit setup and the background-activity limits are applied on the main thread. The
        // rest of initOnce continues on the executor thread without waiting for them.
        GlobalScope.launch(Dispatchers.Main) {
            RetrofitManagerTask.init()
            TimeMeteringManager.setUpBgActiveConfig(getBackgroundActiveLimitConfig())
        }
        // The default passed for AMS_HOOK_SWITCH is true, so the hook is installed unless the
        // config yields false.
        if (HllConfigUtil.getValue(
                "AMS_HOOK_SWITCH",
                Boolean::class.java,
                true,
            ) == true
        ) {
            AmsHookUtil.hookRemoteServiceException(object : OnErrorCallback {
                override fun onHookError(clzz: Class<*>, method: String, action: String, errMsg: String) {
                    CustomExceptionUtil.frameworkErrLog(clzz, method, action, errMsg)
                }

            })
        }
        DispatcherManager.enableLog = !EnvUtil.isRelease2()
        // Dispatcher logging is enabled outside release builds, and its limits come from the raw
        // api-limit string.
        DispatcherManager.init(HllConfigUtil.getValue("api-limit", String::class.java, ""))

        XLSensors.logger().printer().i(TAG, "initAfterMdapUpdate end io ==")
        DevLog.log(TAG, "initAfterMdapUpdate end io == ")
    }

    private fun updateArgusRule() {
        // The lists are converted to sets before being handed over, so duplicate entries collapse.
        // The third argument of each reset call is always an empty map.
        val  netNoTrackRule = argusBlackList().toSet()
        val netHttpRequestBodyRule =  argusWhiteList().toSet()

        DevLog.log("Argus-updateArgusConfig", "noTrackUrlConfig -- $netNoTrackRule")
        DevLog.log("Argus-updateArgusConfig", "trackHttpBodyConfig -- $netHttpRequestBodyRule")
        XLSensors.resetAllLogNetTrackRules(
            netNoTrackRule,
            netHttpRequestBodyRule,
            emptyMap(),
        )

        // The performance rules follow the same shape: black list first, white list second.
        val performanceNoTrackRule = performanceBlackList().toSet()
        val performanceTrackRule = performanceWhiteList().toSet()
        DevLog.log("Argus-updateArgusConfig", "performanceBlackList -- $performanceNoTrackRule")
        DevLog.log("Argus-updateArgusConfig", "performanceWhiteList -- $performanceTrackRule")
        XLSensors.resetPerformanceTrackRules(
            performanceNoTrackRule,
            performanceTrackRule,
            emptyMap(),
        )
    }

    /**
     * This flag is set only after the first snapshot is logged and is never reset, so the snapshot
     * reflects the config at that moment.
     */
    private var hadUploadMarConfig = false
    internal fun uploadMarConfig() {
        if(hadUploadMarConfig){
            return
        }
        // Each entry holds the key's current string value or the default that putValue passes, so
        // the logged JSON always lists all twenty keys.
        val data = mutableMapOf<String, Any>()
        data.putValue("business-on")
        data.putValue("business-on-2026")
        data.putValue("webview")
        data.putValue("security-center")
        data.putValue("wp_hdid_cert")
        data.putValue("api-limit")
        data.putValue("business")
        data.putValue("background_active_limit")
        data.putValue("privacy-api-limit")
        data.putValue("h5-link")
        data.putValue("map_sdk")
        data.putValue("executor_switch_config")
        data.putValue("api-host")
        data.putValue("version-upgrade")
        data.putValue("http-config")
        data.putValue("dynamic-card")
        data.putValue("customer-service-deploy")
        data.putValue("argus")
        data.putValue("crash-fix24")
        data.putValue("im-config")
        hadUploadMarConfig = true
        XLSensors.logger().printer().i("MarConfig", GsonUtil.toJson(data))
    }

    private fun MutableMap<String, Any>.putValue(
        key: String,
    ) {
        // Values are always requested as String, whatever type the config stores for that key.
        this[key] = HllConfigUtil.getValue(key, String::class.java, "")
    }
}
