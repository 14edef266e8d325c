/*
 * Installs itself as the process-wide uncaught exception handler, swallowing three known system
 * crashes and passing every other exception to the previously installed handler. Each case needs
 * both a message or stack-trace match and its config switch to be on; a swallowed crash is only
 * logged through the secondary logger.
 */
package com.sydavex.base.crashfix

import android.os.Build
import com.sydavex.base.config.activityAlreadySetToOnTop
import com.sydavex.base.config.activityClientRecordProfilerInfo
import com.sydavex.base.config.locationListenerTransport

object XlUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {

    /**
     * Read when the object is first initialized, before init() runs its body, so it holds the
     * previous handler rather than this one.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    fun init() {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        try {
            if (isLocationListenerTransport(e) && locationListenerTransport()) {
                log("locationListenerTransport")
                return
            }
            if (isActivityAlreadySetToOnTop(e) && activityAlreadySetToOnTop()) {
                log("activityAlreadySetToOnTop")
                return
            }
            if (isActivityClientRecordProfilerInfo(e) && activityClientRecordProfilerInfo()) {
                log("activityClientRecordProfilerInfo")
                return
            }

            // With no previous handler, an unmatched exception is dropped silently.
            defaultHandler?.uncaughtException(t, e)
        } catch (e: Exception) {
        }
    }

    private fun isLocationListenerTransport(e: Throwable): Boolean {
        // Requires API 31 or later and an exact message match.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && e.message == "android.os.DeadSystemException"
                && e.stackTraceToString().contains("LocationListenerTransport")
    }

    private fun isActivityAlreadySetToOnTop(e: Throwable): Boolean {
        return e is IllegalStateException && e.stackTraceToString()
            .contains("Activity top position already set to onTop=false")
    }

    private fun isActivityClientRecordProfilerInfo(e: Throwable): Boolean {
        return e is NullPointerException && e.stackTraceToString()
            .contains("android.app.ProfilerInfo android.app.ActivityThread\$ActivityClientRecord.profilerInfo")
    }

    private fun log(msg: String) =
        logCrash(msg, "XlUncaughtExceptionHandler", false)
}
