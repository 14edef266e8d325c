/*
 * Acts as the Tinker application delegate that runs the app's startup. onBaseContextAttached
 * installs MultiDex, crash protection and the Tinker patch set-up, and gives TheRouter the base
 * context. onCreate registers lifecycle callbacks, starts hooks on an IO coroutine and then calls
 * initSdk. initSdk does nothing until the privacy-policy flag reads true. After that it sets up
 * the privacy replacer and, in the main process only, builds and starts LaunchFlow and registers
 * the foreground and background listener. AppProvider.init can call initSdk again.
 */
package com.bellarix.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.multidex.MultiDex
import cn.zenverex.wp.ferrari.workflow.LaunchFlow
import com.ellenia.wp.lib.mqtt.utils.HookUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.tinker.entry.DefaultApplicationLike
import com.tencent.tinker.lib.tinker.Tinker
import com.sydavex.base.config.buildICacheFileEnable
import com.sydavex.base.config.buildReplacerLimitTime
import com.sydavex.base.config.enableActivityThreadHooker
import com.sydavex.base.config.enableDisplayInfoCachePatcher
import com.sydavex.base.didibooster.ActivityThreadHooker
import com.sydavex.base.didibooster.DisplayInfoCachePatcher
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.im.XLImManager
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.util.HarmonyOsUtil
import com.sydavex.base.util.SessionUtil
import com.sydavex.base.util.StartTimeManager
import com.sydavex.upgrade.UpgradeJudge
import com.sydavex.util.XlNewKv
import com.sydavex.util.disableHiddenApiWarning
import com.sydavex.util.tesla.ThreadPool
import com.bellarix.app.tinker.TinkerManager
import com.bellarix.app.workflow.XLWorkFlow
import com.bellarix.app.workflow.main_task.startTheRouterTask
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.ProcessUtils
import com.bellarix.llandroidutilcode.util.Utils.OnAppStatusChangedListener
import com.bellarix.module_third_base.ThirdCoreInit
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplaceManager
import com.bellarix.user.view.homemerge.custom.XLActivityCallbacks
import com.bellarix.user.view.homemerge.custom.XLInstrumentation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class TinkerApplicationLike(
    application: Application?,
    tinkerFlags: Int,
    tinkerLoadVerifyFlag: Boolean,
    applicationStartElapsedTime: Long,
    applicationStartMillisTime: Long,
    tinkerResultIntent: Intent?
) : DefaultApplicationLike(
    application,
    tinkerFlags,
    tinkerLoadVerifyFlag,
    applicationStartElapsedTime,
    applicationStartMillisTime,
    tinkerResultIntent
) {

    override fun onBaseContextAttached(base: Context?) {
        super.onBaseContextAttached(base)

        HarmonyOsUtil.configureCoroutinesForHarmonyOS(base)

        //MultiDex兼容处理
        MultiDex.install(base)

        // Below Android 9 the manifest's XLAppComponentFactory is not used; the instrumentation does its swap
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) XLInstrumentation.install()

        //fast crush防护初始化
        TinkerManager.setTinkerApplicationLike(this)
        // Runs after setTinkerApplicationLike, which stores this object; AppProvider.init reads it
        // back later through getTinkerApplicationLike.
        TinkerManager.initFastCrashProtect()
        TinkerManager.setUpgradeRetryEnable(true)
        TinkerManager.install(this)
        Tinker.with(application)

        // With auto-init off, TheRouter is set up by hand: here with the base context, again in
        // onCreate with the application, and then through startTheRouterTask in the main process.
        com.therouter.setTheRouterUseAutoInit(false)
        com.therouter.setContext(base)
    }

    // Set on launch; the first foreground after it keeps the current session id
    private var isFirstInit = false
    /**
     * Subclasses can override this hook. It runs at the end of initSdk, in the main process only,
     * after the app-status listener is registered, and does nothing here.
     */
    open fun initDebugSdk() {
        // nothing
    }

    override fun onCreate() {
        super.onCreate()

        // This registration and the TheRouter context are not limited to the main process, unlike
        // the block below.
        application.registerActivityLifecycleCallbacks(XLActivityCallbacks)
        UpgradeJudge.type = "upgrade_type_user"
        com.therouter.setContext(application)

        // The start time is stamped in the main process just before TheRouter's startup task is
        // started.
        if(ProcessUtils.isMainProcess()){
            StartTimeManager.startTime = System.currentTimeMillis()
            startTheRouterTask(application)
        }

        // These hooks run on GlobalScope's IO dispatcher, so onCreate does not wait for them and
        // they may still be running while initSdk proceeds.
        GlobalScope.launch(Dispatchers.IO) {
            disableHiddenApiWarning()
            HookUtil.hookRemoteServiceException()
            if (enableActivityThreadHooker()) {
                ActivityThreadHooker.hook("");
            }
        }

        // This must be set before initSdk, so that the listener registered there treats the first
        // onForeground as the launch.
        isFirstInit = true
        initSdk()

        // The display-info patcher is guarded by its own config switch and is installed only after
        // initSdk returns.
        if (enableDisplayInfoCachePatcher()) {
            DisplayInfoCachePatcher.install(application)
        }

    }

    /**
     * Public because AppProvider.init calls it as well. Every call reads the privacy flag again,
     * so nothing starts until the policy is signed.
     */
    fun initSdk() {
        val isPrivacyPolicySigned = XlNewKv.getBooleanCommonFixed("xl.flag_of_privacy_policy")
        // Comparing with == true means a null or false result both skip all set-up.
        if (isPrivacyPolicySigned == true) {//隐私政策签署之后再启动流程
            // device values (device id, android id, MAC, serial ...) asked through the privacy hooks are
            // kept for the limit times of the remote "privacy-api-limit"
            PrivacyInterfaceReplaceManager.setup(replacerLimitTime = buildReplacerLimitTime(),
                sharedPreferences = XlNewKv.getCommonSharedPreference(), iCacheFileEnable = buildICacheFileEnable())
            // Other processes stop after the privacy replacer set-up; LaunchFlow, third-party
            // services and the status listener exist only in the main process.
            if (ProcessUtils.isMainProcess()) {
                // Uses the shared ThreadPool executor, a warning time of 1000, logging off and
                // XLWorkFlow as the task flow; startKeyTask then starts it.
                LaunchFlow.Builder()
                    .setExecutorService(ThreadPool.getExecutor())
                    .setWarningTime(1000)
                    .setLoggable(false)
                    .setNotifyToWarn(application, false)
                    .setTaskFlow(XLWorkFlow())
                    .build()
                // 应用启动流程
                LaunchFlow.startKeyTask(application)
                ThirdCoreInit.initService(application)
                // The anonymous listener captures this instance, so its callbacks can read and
                // clear isFirstInit.
                AppUtils.registerAppStatusChangedListener(object : OnAppStatusChangedListener {
                    override fun onForeground(activity: Activity?) {

                        LiveEventBus.get("APP_STATUS_CHANGED").post("onForeground")
                        HllPayManager.back2App()
                        // Example: on launch isFirstInit is true, so the first foreground only
                        // clears it. Each later foreground, after onBackground destroyed the id,
                        // calls reFreshSessionId.
                        if (!isFirstInit)
                            SessionUtil.reFreshSessionId()
                        else
                            isFirstInit = false

                        XLImManager.doForeground()
                    }

                    override fun onBackground(activity: Activity?) {
                        // The app_end event is tracked before destroySessionId runs, while the
                        // current session id still exists.
                        HomeSensor.Builder().putParams("esc_type", "切后台").build("app_end").track()
                        SessionUtil.destroySessionId()
                        LiveEventBus.get("APP_STATUS_CHANGED").post("onBackground")
                    }
                })

                initDebugSdk()
            }
        }
    }
}
