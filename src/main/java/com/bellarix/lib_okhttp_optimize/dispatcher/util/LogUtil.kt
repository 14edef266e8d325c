/*
 * Sends library log lines to Android Log under one fixed tag, prefixed with the caller's tag.
 */
package com.bellarix.lib_okhttp_optimize.dispatcher.util

import android.util.Log
import com.bellarix.lib_okhttp_optimize.dispatcher.DispatcherManager

object LogUtil {

    fun i(tag: String, msg: String) {
        if (!DispatcherManager.enableLog) return
        Log.i("api-limit", "${tag},${msg}")
    }

    /**
     * Logs every frame of the current call stack as an error line, ignoring enableLog.
     */
    fun printStackTrace(tag: String) {
        val stackTrace = Throwable().stackTrace
        for (element in stackTrace) {
            Log.e("api-limit", "${tag},${element}")
        }
    }

}
