/*
 * Decides whether the device runs HarmonyOS or HarmonyOS Next and, for whichever variant applies,
 * sets the kotlinx.coroutines scheduler keep-alive system property when a stored switch allows it.
 * configureCoroutinesForHarmonyOS stores the application context, runs detection and reads the
 * switch for that variant from private SharedPreferences. syncCoroutineFixSwitchCache writes both
 * switches into the same preferences, so a later configure call can read them. The Next check runs
 * only once per process and its result is cached under double-checked locking.
 */
package com.sydavex.base.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed
import java.io.File

object HarmonyOsUtil {

    private const val TAG = "HarmonyOsUtil"
    /**
     * Kept as a string because System.setProperty takes strings; 86400 seconds is 24 × 60 × 60,
     * one day.
     */
    private const val COROUTINES_KEEP_ALIVE_SEC = "86400"
    private const val SP_NAME_COROUTINE_FIX = "harmony_coroutine_fix"
    private const val SP_KEY_ENABLE_COMPAT_FIX = "enable_compat_fix"
    private const val SP_KEY_ENABLE_NEXT_FIX = "enable_next_fix"

    /**
     * Becomes true only after harmonyResult has been written, so a reader that sees true also sees
     * the final result.
     */
    @Volatile
    private var harmonyChecked = false

    @Volatile
    private var harmonyResult = false

    @Volatile
    private var appContext: Context? = null

    fun isHarmonyOS(): Boolean {
        return try {
            val buildExClass = Class.forName("com.huawei.system.BuildEx")
            val getOsBrand = buildExClass.getMethod("getOsBrand")
            val result = PrivacyInterfaceReplacerHookSeed.hookInvoke(getOsBrand, buildExClass) as? String
            // When the brand lookup yields null or a non-string, the nullable equals returns
            // false.
            result.equals("harmony", ignoreCase = true)
        } catch (_: Exception) {
            false
        }
    }

    fun isHarmonyOSNext(): Boolean {
        if (harmonyChecked) {
            return harmonyResult
        }
        synchronized(this) {
            if (harmonyChecked) {
                return harmonyResult
            }
            // The result is written before the flag is set; reversing the order would let an
            // unlocked reader return a stale false.
            harmonyResult = checkHarmonyOSNext()
            harmonyChecked = true
            Log.i(TAG, "isHarmonyOSNext: $harmonyResult")
            return harmonyResult
        }
    }

    private fun checkHarmonyOSNext(): Boolean {
        if (isInIsuladContainer()) {
            return true
        }
        val display = Build.DISPLAY
        // Both conditions must hold: a DISPLAY value starting with "System" and
        // ZhuoYiTongHelper.isInstalled returning true for appContext.
        return display != null && display.startsWith("System") && ZhuoYiTongHelper.isInstalled(appContext)
    }

    fun configureCoroutinesForHarmonyOS(context: Context?) {
        // Set before detection because checkHarmonyOSNext reads appContext, but a result cached by
        // an earlier call is not recomputed.
        appContext = context?.applicationContext ?: context
        val isNext = isHarmonyOSNext()
        // isHarmonyOS is only consulted when Next was not detected, so at most one of the two
        // flags is true.
        val isHarmony = !isNext && isHarmonyOS()
        if (!isNext && !isHarmony) {
            return
        }

        // Each variant has its own switch, and a missing context or key means off.
        val enableFix = if (isNext) {
            getCoroutineFixSp()?.getBoolean(SP_KEY_ENABLE_NEXT_FIX, false) ?: false
        } else {
            getCoroutineFixSp()?.getBoolean(SP_KEY_ENABLE_COMPAT_FIX, false) ?: false
        }
        if (!enableFix) {
            Log.i(TAG, "coroutines fix disabled by switch, isNext=$isNext")
            return
        }
        // kotlinx.coroutines reads this property when it initialises its scheduler settings, so it
        // only takes effect if set before then.
        System.setProperty(
            "kotlinx.coroutines.scheduler.keep.alive.sec",
            COROUTINES_KEEP_ALIVE_SEC
        )
        Log.i(
            TAG,
            "configured coroutines scheduler for HarmonyOS(next=$isNext), keepAliveSec=$COROUTINES_KEEP_ALIVE_SEC"
        )
    }

    fun syncCoroutineFixSwitchCache(compatEnabled: Boolean, nextEnabled: Boolean) {
        val sp = getCoroutineFixSp()
        if (sp == null) {
            Log.i(TAG, "syncCoroutineFixSwitchCache skipped, context not ready")
            return
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        sp.edit()
            .putBoolean(SP_KEY_ENABLE_COMPAT_FIX, compatEnabled)
            .putBoolean(SP_KEY_ENABLE_NEXT_FIX, nextEnabled)
            .apply()
        Log.i(TAG, "syncCoroutineFixSwitchCache compat=$compatEnabled, next=$nextEnabled")
    }

    private fun getCoroutineFixSp(): SharedPreferences? =
        appContext?.getSharedPreferences(SP_NAME_COROUTINE_FIX, Context.MODE_PRIVATE)

    private fun isInIsuladContainer(): Boolean {
        return try {
            val cgroup = File("/proc/self/cgroup")
            if (!cgroup.exists()) return false
            val content = cgroup.readText()
            // A match on either substring, case-insensitive, counts as a container.
            val has = content.contains("isulad", ignoreCase = true) ||
                content.contains("anco", ignoreCase = true)
            if (has) {
                Log.i(TAG, "detected isulad/anco container")
            }
            has
        } catch (_: Exception) {
            false
        }
    }
}
