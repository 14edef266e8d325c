package com.sydavex.base.config

import java.io.Serializable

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
