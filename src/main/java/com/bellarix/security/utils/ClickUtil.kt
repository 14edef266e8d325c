package com.bellarix.security.utils

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/**
 * Stops double taps: a second tap on the same view within [INTERVAL] ms counts as fast; a tap
 * without a view never does.
 */
class ClickUtil private constructor() {
    private val lastClicks = WeakHashMap<View, Long>()

    fun isFastClick(view: View?): Boolean {
        if (view == null) return false
        val now = SystemClock.elapsedRealtime()
        val last = lastClicks[view]
        if (last != null && now - last < INTERVAL) return true
        lastClicks[view] = now
        return false
    }

    /** Forgets past taps, so the next tap on any view passes. */
    fun reset() {
        lastClicks.clear()
    }

    /** Forgets past taps and lets the shared instance go. */
    fun release() {
        lastClicks.clear()
        instance = null
    }

    companion object {
        private const val INTERVAL = 500L
        private var instance: ClickUtil? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ClickUtil = instance ?: ClickUtil().also { instance = it }
    }
}
