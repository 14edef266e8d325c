/*
 * Sends crash-fix messages at error level through one of two XLSensors loggers, tagged
 * CrashFix.TAG.
 */
@file:JvmName("CrashFixKt")

package com.sydavex.base.crashfix

import com.bellarix.sensors.core.XLSensors

/**
 * 输出崩溃修复日志，usePrimaryLogger 决定使用 primaryLogger 还是 secondaryLogger。
 */
fun logCrash(msg: String, prefix: String, usePrimaryLogger: Boolean) {
    if (usePrimaryLogger) {
        logViaPrimaryLogger(msg, prefix)
    } else {
        logViaSecondaryLogger(msg, prefix)
    }
}

/**
 * Arguments arrive renamed: msg becomes throwable and prefix becomes methodName, so output reads
 * "XlUncaughtExceptionHandler: locationListenerTransport".
 */
private fun logViaPrimaryLogger(throwable: String, methodName: String) {
    XLSensors.logger().primaryLogger().e(CrashFix.TAG, "$methodName: $throwable")
}

private fun logViaSecondaryLogger(throwable: String, methodName: String) {
    XLSensors.logger().secondaryLogger().e(CrashFix.TAG, "$methodName: $throwable")
}
