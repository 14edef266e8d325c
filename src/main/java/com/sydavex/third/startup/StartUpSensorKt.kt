/*
 * Sends startup timing events to XLSensors, each as a JSONObject tracked under one of the four
 * event names below. traceEndSensor is the main path: it computes the total and ad-free times,
 * reports the ad-free time to the IThirdDelegate, and tracks the monitor event. The other three
 * functions track an interrupt reason, the splash cold time and the ad cost.
 */
package com.sydavex.third.startup

import com.sydavex.third.getThirdDelegate
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject
import java.util.Locale

private const val APP_COLD_STARTUP_SPLASH = "app_cold_startup_splash"
private const val APP_COLD_STARTUP_SPLASH_COST_TIME = "app_cold_startup_splash_costtime"
private const val APP_STARTUP_MONITOR = "app_startup_monitor"
private const val APP_STARTUP_INTERRUPT = "app_startup_interrupt"

// 打点sensor数据
internal fun traceEndSensor(
    currentTime: Long,
    startTime: Long,
    adCostTime: Long,
    isInterrupt: Boolean,
    isForceFinish: Boolean
) {
    // Example: startTime 1000, currentTime 5000 and adCostTime 1500 give total 4000 and
    // endResultTime 2500. These are tracked as "4.0" and "2.5", with isHasAD true.
    val total = currentTime - startTime

    //上报时间 把广告时间减去
    val endResultTime = total - adCostTime
    XLStartupTrace.offline("tranceEnd", "total=$total,submitTime=$endResultTime}")
    getThirdDelegate()?.reportStartupTime(isInterrupt, endResultTime)
    val startInfo = JSONObject()
    // Seconds with one decimal, so 3500 ms becomes "3.5". String.format uses Locale.US,
    // so the separator is always a dot.
    startInfo.put("appTotalTime", String.format(Locale.US, "%.1f", total / 1000f))
    startInfo.put("appSubmitTime", String.format(Locale.US, "%.1f", endResultTime / 1000f))
    startInfo.put("isInterrupt", isInterrupt)
    startInfo.put("isForceFinish", isForceFinish)
    startInfo.put("isHasAD", adCostTime > 0) //广告打点
    startInfo.put("foreground", AppUtils.isAppForeground())
    // With no delegate, or a null switch, this puts null. org.json then removes the key instead of
    // storing it, so the field is absent from the event.
    startInfo.put("isEnableStartupOptimizeSwitch", getThirdDelegate()?.getStartupOptimizeSwitch())
    XLSensors.collector().track(APP_STARTUP_MONITOR, startInfo)
}

internal fun traceInterruptSensor(reason:String) {
    val startInfo = JSONObject()
    startInfo.put("interruptEvent", reason)
    XLSensors.collector().track(APP_STARTUP_INTERRUPT, startInfo)
}

internal fun traceSplashSensor(isInterrupt: Boolean, time: Long) {
    val startInfo = JSONObject()
    startInfo.put("isInterrupt", isInterrupt)
    startInfo.put(
        "coldTime",
        String.format(Locale.US, "%.1f", time / 1000f)
    )
    XLSensors.collector().track(APP_COLD_STARTUP_SPLASH, startInfo)
}

internal fun traceAdSensor(adCostTime: Long) {
    val startInfo = JSONObject()
    // Sent as raw milliseconds, unlike the seconds strings used by the other events.
    startInfo.put("adCostTime", adCostTime)
    XLSensors.collector().track(APP_COLD_STARTUP_SPLASH_COST_TIME, startInfo)
}
