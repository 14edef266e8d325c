/*
 * Reads crash-fix switches as JSON from the HllConfigUtil value under MDAP_CRASH_FIX, falling back
 * to a copy stored in XlNewKv, and exposes each switch as a top-level Boolean function. The
 * crashFix getter parses again on every access. updateCrashFix first copies the current config
 * string into XlNewKv, then passes the two Harmony coroutine switches to HarmonyOsUtil.
 */
package com.sydavex.base.config

import java.io.Serializable
import com.sydavex.base.util.HarmonyOsUtil
import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv

/**
 * Description Crash Fix configuration
 */
data class MDapCrashFix(
    val enableToastFix: Boolean? = true, // 开启修复Toast Crash
    val enableMediaPlayerFix: Boolean? = false,// 开启修复MediaPlayer crash
    val enableMapDestroyFix: Boolean? = false,// 开启修复地图销毁时的 crash
    val enableFixThreadSuspendException: Boolean? = false,//开启修复线程挂起异常
    val enableConscryptAndroid: Boolean? = false,//开启 Conscrypt Android
    val disableWebviewLayerType: Boolean? = false, //关闭Webview设置LayerType操作
    val disableOppoAndroid10HardwareAccelerated: Boolean? = false, //关闭Oppo Android10硬件加速
    val enableHarmonyCompatCoroutineFix: Boolean? = false,//开启 HarmonyOS Compat 协程修复
    val enableHarmonyNextCoroutineFix: Boolean? = false,//开启 HarmonyOS Next 协程修复
    val uncaughtExceptionHandlerConfig: UncaughtExceptionHandlerConfig? = UncaughtExceptionHandlerConfig()
) : Serializable

private const val MDAP_CRASH_FIX = "crash-fix24"
private const val XL_CRASH_FIX = "xl.crash_fix24"

/**
 * This getter has no backing field, so it is recomputed on each read. If parsing the HllConfigUtil
 * string gives null, the XlNewKv copy is parsed instead, and the result is null when both give
 * null.
 */
private val crashFix: MDapCrashFix?
    get() = (GsonUtil.fromJson(
        HllConfigUtil.getValue(MDAP_CRASH_FIX, String::class.java, ""),
        MDapCrashFix::class.java
    )
        ?: GsonUtil.fromJson(
            XlNewKv.getStringEnv(XL_CRASH_FIX), MDapCrashFix::class.java
        ))

/**
 * The order of steps matters: the cache is written first, and then the Harmony switches are read
 * through crashFix, which may fall back to that cache.
 */
fun updateCrashFix() {
    XlNewKv.putEnv(
        XL_CRASH_FIX, HllConfigUtil.getValue(MDAP_CRASH_FIX, String::class.java, "")
    )
    // 同步一份缓存数据到base模块，供鸿蒙协程切换时使用
    HarmonyOsUtil.syncCoroutineFixSwitchCache(
        enableHarmonyCompatCoroutineFix(),
        enableHarmonyNextCoroutineFix()
    )
}

/**
 * The defaults differ by switch: the toast fix is on when the config or the field is missing,
 * while the next three switches are off in that case.
 */
fun enableToastFix() = crashFix?.enableToastFix ?: true

fun enableMediaPlayerFix() = crashFix?.enableMediaPlayerFix ?: false

fun enableMapDestroyFix() = crashFix?.enableMapDestroyFix ?: false

fun enableFixThreadSuspendException() = crashFix?.enableFixThreadSuspendException ?: false

// 是否启用鸿蒙兼容后的 Kotlin 协程修复逻辑（仅当配置明确为 false 时返回 true）
fun enableHarmonyCompatCoroutineFix() = crashFix?.enableHarmonyCompatCoroutineFix == false

// 是否启用鸿蒙最新的 Kotlin 协程修复逻辑（仅当配置明确为 false 时返回 true）
fun enableHarmonyNextCoroutineFix() = crashFix?.enableHarmonyNextCoroutineFix == false

/**
 * The checks from here on use == true, so a missing config, a missing nested object or a null
 * field all give false, and only an explicit true turns the switch on.
 */
fun enableConscryptAndroid() = crashFix?.enableConscryptAndroid == true

fun disableWebviewLayerType() = crashFix?.disableWebviewLayerType == true

/**
 * 需要mdap平台配置为true。
 */
fun disableOppoAndroid10HardwareAccelerated() = crashFix?.disableOppoAndroid10HardwareAccelerated == true

// 是否启用全局异常处理器(XlUncaughtExceptionHandler)
fun enableXlUncaughtExceptionHandler() =
    crashFix?.uncaughtExceptionHandlerConfig?.enableXlUncaughtExceptionHandler == true

fun locationListenerTransport() =
    crashFix?.uncaughtExceptionHandlerConfig?.locationListenerTransport == true

fun activityAlreadySetToOnTop() =
    crashFix?.uncaughtExceptionHandlerConfig?.activityAlreadySetToOnTop == true

fun activityClientRecordProfilerInfo() =
    crashFix?.uncaughtExceptionHandlerConfig?.activityClientRecordProfilerInfo == true
