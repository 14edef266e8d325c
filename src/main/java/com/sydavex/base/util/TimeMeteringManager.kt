/*
 * Runs a once-a-minute tick on its own HandlerThread: each tick reports an online-time event and a
 * counter labelled with whether the app is in the foreground, then reschedules itself. The tick
 * also re-initializes Aerial every thirty ticks and reports thread names every fifth tick. It also
 * counts consecutive background ticks and may finish all activities and kill the process once a
 * configured limit is passed. init must run before anything touches mHandler, and only once,
 * because a Java thread can be started only once.
 */
package com.sydavex.base.util

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Process
import android.view.View
import com.ellenia.wp.aerial.Aerial
import com.therouter.TheRouter
import com.sydavex.base.config.MdapBackgroundActiveLimit
import com.sydavex.base.config.aerialExecutorOn
import com.sydavex.util.DevLog
import com.sydavex.util.tesla.ThreadPool
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.module.IMainProvider
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.ProcessUtils
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject

object TimeMeteringManager {
    private const val ONLINE_TIME_HANDLER_THREAD_TAG: String = "online_time_handler_thread_tag"

    /**
     * Created eagerly but not started until init; the lazy mHandler reads its looper, so it must
     * not be touched before init has started this thread.
     */
    private val mHandlerThread = HandlerThread(ONLINE_TIME_HANDLER_THREAD_TAG)

    private const val ONLINE_TIME_EVENT: String = "app_online_time"
    private const val EVENT_PARAMS_IS_FOREGROUND = "foreground"

    /**
     * app process status
     */
    private const val APP_PROCESS_STATUS: String = "app_process_status"


    /**
     * curremt run threadCount
     */
    private const val CURRENT_RUN_THREAD_COUNT: String = "current_run_thread_count"

    /**
     * 当前运行的线程名字信息
     */
    private const val CURRENT_RUN_THREAD_NAME: String = "current_run_thread_name"

    private const val AERIAL_SEND_COUNT_MAX = 30
    /**
     * Starts at 0, so after the Aerial setup in init the first re-init happens on tick 31, then on
     * ticks 61, 91 and so on.
     */
    private var sendCount: Int = 0
    private const val PROCESS_SEND_COUNT_MAX = 5
    /**
     * Starts at the maximum so the first tick reports immediately and resets to 1. Ticks 2 to 5
     * raise it back to 5, so reports go out on ticks 1, 6, 11 and so on.
     */
    private var processCount: Int = PROCESS_SEND_COUNT_MAX

    private const val ONLINE_TIME_UPLOAD_TAG = 1
    /**
     * 60,000 ms, so one tick per minute.
     */
    private const val ONLINE_TIME_UPLOAD_INTERVAL = 1000 * 60.toLong()
    private const val ONLINE_TIME_COUNT = "user_app_online_count"
    /**
     * Reused on every tick and only touched from the handler thread; only the foreground key
     * changes between sends.
     */
    private val onlineJsonObject: JSONObject = JSONObject()

    private const val BACKGROUND_ACTIVE_TAG = "background_active"

    private var isOpenAppBgActiveLimit = false
    private var appBgActiveCount = 0
    /**
     * Counted in ticks, so the default of 120 is about two hours of continuous background time.
     */
    private var appBgActiveMaxCount = 120

    private val mHandler: Handler by lazy {
        object : Handler(mHandlerThread.looper) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    ONLINE_TIME_UPLOAD_TAG -> {
                        //删除老旧的标准状态
                        if (onlineJsonObject.has(EVENT_PARAMS_IS_FOREGROUND)) {
                            onlineJsonObject.remove(EVENT_PARAMS_IS_FOREGROUND)
                        }
                        val isAppForeground = AppUtils.isAppForeground()
                        onlineJsonObject.put(EVENT_PARAMS_IS_FOREGROUND, isAppForeground)
                        // Steps run in order on the handler thread, and the next tick is queued
                        // only after the tick's own work finishes.
                        XLSensors.collector().track(ONLINE_TIME_EVENT, onlineJsonObject)


                        handleAerial()
                        traceProcess()
                        handleAppActive()

                        //记录在线时长次数
                        XLSensors.profiler().trackCounter(
                            name = ONLINE_TIME_COUNT, value = 1f,
                            labelMap = mapOf(EVENT_PARAMS_IS_FOREGROUND to AppUtils.isAppForeground().toString())
                        )
                        mHandler.sendEmptyMessageDelayed(
                            ONLINE_TIME_UPLOAD_TAG, ONLINE_TIME_UPLOAD_INTERVAL
                        )
                    }
                }
            }
        }
    }


    /**
     * 进程状态分析&监控
     */
    private fun traceProcess() {
        DevLog.log(ONLINE_TIME_HANDLER_THREAD_TAG, "traceProcess $processCount")
        // A null thread list is reported as count 0 with an empty name list, and null entries in
        // the list are skipped.
        if (processCount >= PROCESS_SEND_COUNT_MAX) {
            val jsonObject = JSONObject()
            val findAllThread = ProcessUtils.findAllThread()
            jsonObject.put(CURRENT_RUN_THREAD_COUNT, findAllThread?.size ?: 0)
            val runThreadList = ArrayList<String>()

            findAllThread?.let {
                for (thread in it) {
                    thread?.let { t ->
                        runThreadList.add(t.name)
                    }
                }
            }
            jsonObject.put(CURRENT_RUN_THREAD_NAME, runThreadList)

            XLSensors.collector().track(APP_PROCESS_STATUS, jsonObject)
            processCount = 1
            return
        } else {
            processCount++
        }

    }

    private fun handleAerial() {
        // re-initialize the time library every AERIAL_SEND_COUNT_MAX ticks
        if (sendCount >= AERIAL_SEND_COUNT_MAX) {
            sendCount = 0
            Utils.getApp()?.let {
                initAerial(it)
            }
        }
        sendCount++
    }

    private fun initAerial(context: Context?) {
        // Does nothing when the context or its application context is null. The executor passed to
        // Aerial depends on the aerialExecutorOn flag.
        XLSensors.logger().printer().d("Aerial", "初始化时间库")
        context?.applicationContext?.let {
            Aerial.getInstance().init(
                it, if (aerialExecutorOn()) ThreadPool.getExecutor() else null
            )
        }
    }

    fun setUpBgActiveConfig(backgroundActiveLimit: MdapBackgroundActiveLimit?) {
        // A null config or a non-positive maxActiveTime leaves both the enable flag and the limit
        // unchanged.
        if (backgroundActiveLimit != null && backgroundActiveLimit.maxActiveTime > 0) {
            isOpenAppBgActiveLimit = backgroundActiveLimit.enable
            // Converts milliseconds into minute ticks, but never below the current limit, so the
            // limit can only grow. For example, 3,600,000 ms gives 60, which is raised to 120,
            // while 10,800,000 ms gives 180.
            appBgActiveMaxCount = (backgroundActiveLimit.maxActiveTime / 60000).toInt().coerceAtLeast(appBgActiveMaxCount)
            XLSensors.logger().printer().i(BACKGROUND_ACTIVE_TAG, "setUpBgActiveConfig enable:$isOpenAppBgActiveLimit,maxActiveTime:${backgroundActiveLimit.maxActiveTime},count:${appBgActiveMaxCount}")
        }
    }

    private fun handleAppActive() {
        ThreadPool.getMain().run {
            // Nothing is counted while the limit is disabled.
            if (!isOpenAppBgActiveLimit) return@run
            if (isAppInForeground()) {
                DevLog.logD(BACKGROUND_ACTIVE_TAG, msg = "app in foreground...")
                appBgActiveCount = 0
                return@run
            }

            // The count only grows on consecutive background ticks, so with a limit of 120 the
            // check below first runs on tick 121.
            appBgActiveCount++
            if (appBgActiveCount <= appBgActiveMaxCount) {
                DevLog.logD(
                    BACKGROUND_ACTIVE_TAG,
                    "app in background,appBgActiveCount:${appBgActiveCount} <= appBgActiveMaxCount:$appBgActiveMaxCount"
                )
                return@run
            }

            val topActivity = ActivityUtils.getTopActivity()
            // With no activity at all, the process is killed straight away without checking login
            // or orders.
            if (topActivity == null) {
                XLSensors.logger().printer().i(BACKGROUND_ACTIVE_TAG, "kill process :: topActivity is null")
                XLSensors.collector().track(BACKGROUND_ACTIVE_TAG) {
                    it.put("check_order", false)
                    it.put("has_foreground_activity", false)
                }
                Process.killProcess(Process.myPid())
                return@run
            }
            val isActivityVisible = topActivity.window?.decorView?.visibility == View.VISIBLE
            if (!isActivityVisible) {
                //activity is not visible
                if (XLAccountManager.getInstance().isLoggedIn) {
                    appBgActiveCount = 0
                    XLSensors.logger().printer().i(BACKGROUND_ACTIVE_TAG, "check unfinished order")
                    //checkUnfinishedOrder
                    TheRouter.get(IMainProvider::class.java)?.checkHasUnFinishedOrder { hasUnfinishedOrder ->
                        if (hasUnfinishedOrder) {
                            XLSensors.logger().printer().i(BACKGROUND_ACTIVE_TAG, "have unfinished order")
                            return@checkHasUnFinishedOrder
                        }
                        // Foreground state and visibility are checked again because they may have
                        // changed while waiting for the order check.
                        val isAppForeground = isAppInForeground()
                        if (isAppForeground) return@checkHasUnFinishedOrder
                        val isActivitySurvive = ActivityUtils.getTopActivity() != null
                        val isTopActivityVisible = (isActivitySurvive && ActivityUtils.getTopActivity()?.window?.decorView?.visibility == View.VISIBLE)
                        if (!isTopActivityVisible) {
                            XLSensors.logger().printer().i(BACKGROUND_ACTIVE_TAG, "kill process :: do not have unfinished order")
                            XLSensors.collector().track(BACKGROUND_ACTIVE_TAG) {
                                it.put("check_order", true)
                                it.put("has_foreground_activity", true)
                            }
                            ActivityUtils.finishAllActivities()
                            Process.killProcess(Process.myPid())
                        }
                    }
                } else {
                    //kill
                    XLSensors.logger().printer().i(BACKGROUND_ACTIVE_TAG, "kill process :: not login in")
                    // A logged-out user is killed without an order check.
                    XLSensors.collector().track(BACKGROUND_ACTIVE_TAG) {
                        it.put("check_order", false)
                        it.put("has_foreground_activity", true)
                    }
                    ActivityUtils.finishAllActivities()
                    Process.killProcess(Process.myPid())
                }
            } else {
                // A visible top activity while the app is not counted as foreground resets the
                // count rather than killing.
                XLSensors.logger().printer().i(BACKGROUND_ACTIVE_TAG, "other status,reset appBgActiveCount")
                appBgActiveCount = 0
            }

        }
    }

    private fun isAppInForeground(): Boolean {
        // Foreground here needs both the AppUtils flag and a live top activity.
        val appForeground = AppUtils.isAppForeground()
        return appForeground && ActivityUtils.getTopActivity() != null
    }

    fun init(context: Context?) {
        DevLog.log(ONLINE_TIME_HANDLER_THREAD_TAG, "初始化在线时长统计")

        // Aerial is set up first, then the thread is started, and the first tick runs immediately
        // instead of after one interval.
        initAerial(context)
        mHandlerThread.start()
        mHandler.sendEmptyMessage(ONLINE_TIME_UPLOAD_TAG)
        appBgActiveCount = 0
    }
}
