/*
 * Wraps Timber behind one switch, so every public call returns at once until
 * initPrintSetting(true) has run. Category methods log at error level under a fixed tag using
 * FORMAT. The tag-and-message overloads pick a level through timberLog, and the rest write to the
 * AppLog tag.
 */
package com.sydavex.util

import android.util.Log
import timber.log.Timber

object DevLog {

    val LOG_D = 1
    val LOG_I = 2
    val LOG_E = 3
    val LOG_V = 4
    val LOG_W = 5
    private const val FORMAT = "%s -> %s"

    /**
     * Starts false, so anything logged before initPrintSetting is dropped.
     */
    private var isEnablePrint = false

    fun initPrintSetting(isEnable: Boolean) {
        isEnablePrint = isEnable
    }

    fun location(tag: String?, msg: String?) {
        if (!isEnablePrint) {
            return
        }
        // FORMAT joins tag and message, e.g. tag "Gps" and msg "fix" print "Gps -> fix".
        Timber.tag("LtlLocation").e(FORMAT, tag, msg)
    }

    fun push(tag: String?, msg: String?) {
        if (!isEnablePrint) {
            return
        }
        Timber.tag("PushData").e(FORMAT, tag, msg)
    }

    fun fragment(tag: String?, msg: String?) {
        if (!isEnablePrint) {
            return
        }
        Timber.tag("FragmentLife").e(FORMAT, tag, msg)
    }

    fun activity(tag: String?, msg: String?) {
        if (!isEnablePrint) {
            return
        }
        Timber.tag("ActivityLife").e(FORMAT, tag, msg)
    }

    fun service(tag: String?, msg: String?) {
        if (!isEnablePrint) {
            return
        }
        Timber.tag("ServiceLife").e(FORMAT, tag, msg)
    }

    fun logE(e: Throwable?) {
        // Goes through log, so the stack trace also obeys the print switch.
        log("AppException", Log.getStackTraceString(e))
    }

    fun log(tag: String?, msg: String?) {
        // Resolves to the vararg log below, so FORMAT is the pattern and the line goes out at info
        // level under AppLog.
        log(FORMAT, tag, msg)
    }

    fun logE(tag: String, msg: String) {
        timberLog(tag, msg, LOG_E)
    }

    fun logD(tag: String, msg: String) {
        timberLog(tag, msg, LOG_D)
    }

    fun logI(tag: String, msg: String) {
        timberLog(tag, msg, LOG_I)
    }

    private fun timberLog(tag: String, msg: String, flag: Int) {
        if (!isEnablePrint) {
            return
        }
        val timber = Timber.tag(tag)
        // A flag matching none of the five constants prints nothing.
        when (flag) {
            LOG_D -> timber.d(msg)
            LOG_I -> timber.i(msg)
            LOG_W -> timber.w(msg)
            LOG_E -> timber.e(msg)
            LOG_V -> timber.v(msg)
        }
    }

    fun log(msg: String?, vararg args: Any?) {
        if (!isEnablePrint) {
            return
        }
        Timber.tag("AppLog").i(msg, *args)
    }

    fun logE(msg: String?) {
        if (!isEnablePrint) {
            return
        }
        Timber.tag("AppLog").e(msg)
    }

    fun logD(msg: String) {
        if (!isEnablePrint) {
            return
        }
        Timber.tag("AppLog").d(msg)
    }
}
