/*
 * Writes info-level log lines under one fixed tag and can dump the current thread's stack, but
 * only while PrivacyInterfaceReplaceManager.enableLog is on.
 */
package com.bellarix.privacyinterface.replacer.util

import android.util.Log

import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplaceManager

import kotlin.jvm.JvmStatic

object LogUtils {

    private const val TAG = "privacy_tag"

    @JvmStatic
    fun i(msg: String?) {
        if (!PrivacyInterfaceReplaceManager.enableLog) return

        // A null msg becomes the text "null" through Kotlin's nullable toString.
        Log.i(TAG, msg.toString())
    }

    @JvmStatic
    fun printStackTrace(tag: String) {
        if (!PrivacyInterfaceReplaceManager.enableLog) return

        val stackData = Thread.currentThread().stackTrace ?: return
        // Each frame goes out as its own "tag->frame" line through i().
        stackData.forEach {
            i("$tag->$it")
        }
    }
}
