/*
 * Times the app's cold start from startRecord until the target activity class first changes window
 * focus, and reports the result through HadesApm and sensor events. startRecord resets the shared
 * state and registers two observers: an app-status listener that interrupts the run if the target
 * activity goes to background, and lifecycle callbacks that watch the target activity's window
 * focus. Splash-ad timing, ad clicks and a Toast flag can mark the run as interrupted, but only
 * until tranceEnd sets traceStartupEnd; after that every entry point returns early. The
 * fully-drawn time may arrive before or after the end and is submitted at most once per
 * startRecord.
 */
package com.sydavex.third.startup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import com.wp.apmSdk.HadesApm
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.ThreadUtils
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.sensors.core.XLSensors
import com.bellarix.toast.user.isInterruptReport
import welnolor.HadesCrash

object XLStartupTrace {

    /**
     * Wall-clock milliseconds at startRecord, used as the base by getStartupPass, coldTime and the
     * end report.
     */
    private var startTime: Long = 0
    @Volatile
    private var isInterrupt = false
    @Volatile
    private var traceStartupEnd = false
    /**
     * Lets the end report tell a forceFinish end apart from a focus-driven end; tranceEnd clears
     * it again.
     */
    @Volatile
    private var isForceFinish = false
    /**
     * Holds startRecord's interrupt value, which coldTime multiplies by 1000 before comparing it
     * with elapsed milliseconds.
     */
    private var mBgApplicationTime = 0L
    private var enableLog = false
    /**
     * Stays 0 until stopShowAd runs, so a zero value with realADStartTime > 0 means an ad was
     * started but not yet stopped.
     */
    private var adCostTime: Long = 0
    private var realADStartTime: Long = 0
    /**
     * Kept so that forceFinish can unregister the callbacks; the focus listener sets it to null
     * once it has ended the run.
     */
    internal var mStartupCallbacks :Application.ActivityLifecycleCallbacks?=null
    /**
     * Returns false until startRecord supplies a predicate, so the sensor logger is written to by
     * default.
     */
    private var disableOffLog: () -> Boolean = { false }
    /**
     * Same as the full overload, with no TTID-end callback.
     */
    fun startRecord(
        application: Application,
        enableLog: Boolean,
        interrupt: Long,
        clazz: Class<out Activity>,
        disableOffLog: () -> Boolean
    ) {
        startRecord(application, enableLog, interrupt, clazz, disableOffLog, null)
    }

    fun getStartTime(): Long {
        offline("getStartTime", "startTime=$startTime")
        return startTime
    }

    /**
     * Elapsed time since startRecord; for example, a start at 10,000 and a call at 12,350 return
     * 2350.
     */
    fun getStartupPass(): Long {
        val timeUsed = System.currentTimeMillis() - startTime
        offline("getStartupPass", "time=$timeUsed")
        return timeUsed
    }

    fun isInterrupt(): Boolean {
        return isInterrupt
    }

    /**
     * True only while the run has been neither interrupted nor ended.
     */
    fun isFirstStartup(): Boolean {
        return !isInterrupt && !traceStartupEnd
    }

    private fun addAppStatusChanged(clazz: Class<out Activity>) {
        AppUtils.registerAppStatusChangedListener(object : Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity?) {
            }

            // Once the run has ended, the listener removes itself on the next background event.
            // Before that, only backgrounding an instance of the target class interrupts the run,
            // and other activities are ignored.
            override fun onBackground(activity: Activity?) {
                if (traceStartupEnd) {
                    AppUtils.unregisterAppStatusChangedListener(this)
                    return
                }
                if (activity != null && clazz == activity.javaClass) {
                    AppUtils.unregisterAppStatusChangedListener(this)

                    interrupt("onBackground ${activity.javaClass.name}")
                }
            }

        })
    }

    /**
     * Writes to two independent sinks: Logcat when enableLog is set, and the sensors logger unless
     * disableOffLog returns true.
     */
    fun offline(tag: String, msg: String) {
        if (enableLog) {
            Log.d("HadesApm", "tag=$tag,msg=$msg，uiThread=${ThreadUtils.isMainThread()}")
        }
        if (!disableOffLog()) {
            XLSensors.logger().createOnline().i("AppStartupMonitor", "$tag->$msg")
        }
    }

    fun startShowAd() {
        HadesApm.startLaunchEvent(HadesApm.ApmInitLaunchParam.EventType.AD.type)
        realADStartTime = System.currentTimeMillis()
        offline("startShowAd", "startTime=$realADStartTime")
    }

    /**
     * Ad cost is the current time minus the ad start, so an ad started at 1000 and stopped at 3500
     * costs 2500.
     */
    fun stopShowAd() {
        if(traceStartupEnd){
            offline("stopShowAd", "end trace,no need call")
            return
        }
        adCostTime = System.currentTimeMillis() - realADStartTime
        offline("stopShowAd", "adCost=$adCostTime")
        HadesApm.endLaunchEvent(HadesApm.ApmInitLaunchParam.EventType.AD.type)

        traceAdSensor(adCostTime)
    }

    /**
     * Clicking through the splash ad always interrupts the run, while skipping it only logs.
     */
    fun clickAdDetail() {
        HadesApm.clickAdDetail()
        interrupt("click Splash ad")
    }

    fun clickSkipAd() {
        offline("clickSkipAd", "start")
        HadesApm.clickSkipAd()
    }

    fun coldTime() {
        if (traceStartupEnd) {
            offline("coldTime", "已结束")
            return
        }
        val time: Long = System.currentTimeMillis() - startTime
        offline("coldTime", "app->首页onCreate: $time ")

        // With interrupt = 5 the limit is 5000 ms, so an elapsed time of 6200 ms interrupts the
        // run; with 0, any positive elapsed time interrupts.
        if (time > mBgApplicationTime * 1000) {
            interrupt("Background Application")
        }

        traceSplashSensor(isInterrupt, time)
    }

    /**
     * Closes the ad timing first if an ad is still open, so tranceEnd reports an adCostTime that
     * is not zero.
     */
    fun forceFinish(app:Application) {
        offline("forceFinish ", "start")
        isForceFinish = true
        mStartupCallbacks?.let {
            app.unregisterActivityLifecycleCallbacks(it)
        }
        if (adCostTime == 0L && realADStartTime > 0) {
            offline("forceFinish ", "stopShowAd")

            stopShowAd()
        }


        tranceEnd()
    }

    private fun submitStartTime() {
        offline("submitStartTime", "call submitStartTime")

        HadesApm.submitStartTime()
    }

    /**
     * The flag is set before the end check, so a call made before TTID defers the submission to
     * tranceEnd; repeated calls do nothing.
     */
    fun submitFullyTime() {
        if(traceFullyEnd){
            return
        }
        traceFullyEnd = true
        if(!traceStartupEnd){
            offline("submitFullyTime", "wait ttid end")
            return
        }
        offline("submitFullyTime", "done")
        HadesApm.submitFullyTime()
    }
    @Volatile
    private var traceFullyEnd = false

    /**
     * The first reason wins: later calls, and any call after the end, are only logged.
     */
    fun interrupt(reason: String) {
        if (traceStartupEnd) {
            offline("interrupt", "已经结束上报，中断无效，reason=$reason")
            return
        }
        if (isInterrupt) {
            offline("interrupt", "已经中止，无需再次中止，reason=$reason")
            return
        }
        offline("interrupt", "启动耗时中止，reason=$reason")
        HadesApm.interrupt()
        isInterrupt = true
        traceInterruptSensor(reason)
    }

    /**
     * Steps run in a fixed order: any pending Toast interrupt is applied, the start time is
     * submitted, the TTID callback runs, then the end report and any deferred fully-drawn
     * submission.
     */
    internal fun tranceEnd() {
        if (traceStartupEnd) {
            offline("tranceEnd", "trace end,no need continue")
            return
        }
        // The Toast flag is consumed here and reset, so it cannot interrupt a later run.
        if(isInterruptReport){
            interrupt("启动过程展示了Toast弹窗")
            isInterruptReport = false
        }
        submitStartTime()
        val time = System.currentTimeMillis()


        onTTIDCallback()

        traceEndSensor(time, startTime, adCostTime, isInterrupt, isForceFinish)

        if(traceFullyEnd){
            offline("tranceEnd", "submitFullyTime on tranceEnd!!")
            HadesApm.submitFullyTime()
        }



        // The end flag is set only after reporting. Clearing isInterrupt and isForceFinish means
        // isInterrupt() reads false once the run has ended.
        traceStartupEnd = true
        isInterrupt = false
        isForceFinish = false
    }


    private var onTtidEnd :(()->Unit) ?=null

    /**
     * The field is cleared before the callback is invoked, so the callback runs at most once; any
     * throwable it raises goes to HadesCrash instead of breaking tranceEnd.
     */
    private fun onTTIDCallback(){
        val func = onTtidEnd
        onTtidEnd = null
        func?.let {
            try{
                func()
            }catch (ex:Throwable){
                HadesCrash.postCaughtException(ex)
            }

        }
    }

    fun startRecord(
        application: Application,
        enableLog: Boolean,
        interrupt: Long,
        clazz: Class<out Activity>,
        disableOffLog: () -> Boolean,
       onTtidEnd :(()->Unit) ?,
    ){
        // Resets all per-run state so that a repeated startRecord measures a fresh run.
        startTime = System.currentTimeMillis()
        isInterrupt = false
        traceStartupEnd = false
        traceFullyEnd = false
        adCostTime = 0
        realADStartTime = 0
        XLStartupTrace.disableOffLog = disableOffLog
        mBgApplicationTime = interrupt
        XLStartupTrace.enableLog = enableLog
        XLStartupTrace.onTtidEnd = onTtidEnd
        offline("startRecord", "start")
        addAppStatusChanged(clazz)

        mStartupCallbacks  = StartupMonitorActivityLifecycleCallbacks(application, clazz)
        application.registerActivityLifecycleCallbacks(mStartupCallbacks)

    }

    class StartupMonitorActivityLifecycleCallbacks(
        internal val application: Application,
        private val clazz: Class<out Activity>
    ) : Application.ActivityLifecycleCallbacks {

        /**
         * Hooks the decor view only for the target class, and only while the run has not ended.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (clazz != activity.javaClass) {
                return
            }
           if(traceStartupEnd){
               offline("ActivityLifecycleCallbacks", "统计结束")
               return
           }
            val decorView: View = activity.getWindow().getDecorView()
            decorView.viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
                // Any focus change, gained or lost, ends the run.
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    if (traceStartupEnd) {
                        return
                    }
                    offline("ActivityLifecycleCallbacks", "onWindowFocusChanged")

                    if (adCostTime == 0L && realADStartTime > 0) {
                        offline("ActivityLifecycleCallbacks ", "stopShowAd")

                        stopShowAd()
                    }

                    tranceEnd()
                    // Detaches both the focus listener and these callbacks, so later instances of
                    // the target class are not tracked.
                    decorView.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                    application.unregisterActivityLifecycleCallbacks(this@StartupMonitorActivityLifecycleCallbacks)
                    mStartupCallbacks = null

                }
            })

        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

}
