/*
 * Chains onto an earlier uncaught-exception handler. The parent, if there is one, runs first; then
 * the process is killed when the app is not in the foreground.
 */
package com.sydavex.third.crashreport

import android.os.Process
import com.bellarix.llandroidutilcode.util.AppUtils

class XLDefaultUncaughtExceptionHandler(private val parentHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {

        parentHandler?.uncaughtException(t, e)
        if (!AppUtils.isAppForeground()) {
            Process.killProcess(Process.myPid())
        }
    }

}
