package com.wellaria.zenverex.client.enhancements.webview.log

import android.util.Log
import com.wellaria.zenverex.client.enhancements.webview.monitor.manager.EnhWebLogManager

/**
 * Logs to the configured logger (debug builds) or to logcat.
 */
object EnhWebLog {

    private fun log(priority: Int, tag: String, msg: String) {
        val manager = EnhWebLogManager.instance
        val logger = manager.logger
        if (logger != null && manager.isDebug) logger.log(tag, msg) else Log.println(priority, tag, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) = log(Log.DEBUG, tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String) = log(Log.INFO, tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String) = log(Log.ERROR, tag, msg)

    @JvmStatic
    fun e(tag: String, t: Throwable) = log(Log.ERROR, tag, Log.getStackTraceString(t))
}
