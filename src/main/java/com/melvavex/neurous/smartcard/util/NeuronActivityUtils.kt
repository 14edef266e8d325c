package com.melvavex.neurous.smartcard.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object NeuronActivityUtils {

    /**
     * The activity behind a context, unwrapping ContextWrappers; null for other contexts.
     */
    private fun findActivity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    /**
     * True when the context is, or wraps, an activity that is neither finishing nor destroyed.
     */
    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean {
        val activity = findActivity(context) ?: return false
        return !activity.isFinishing && !activity.isDestroyed
    }

    @JvmStatic
    fun isActivityValid(context: Context?): Boolean = isActivityAlive(context)

    /**
     * A context that is not an activity (e.g. the application) is available; an activity only
     * while alive.
     */
    @JvmStatic
    fun isContextAvailable(context: Context?): Boolean {
        context ?: return false
        return findActivity(context)?.let { isActivityAlive(it) } ?: true
    }
}
