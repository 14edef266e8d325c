/*
 * Holds one process-wide Context. setContext ignores null and returns null; once a context is
 * stored it returns Unit.
 */
@file:JvmName("ContextTrojan")

package com.sydavex.util.tesla

import android.content.Context

private var applicationContext: Context? = null

fun getApplicationContext(): Context? {
    return applicationContext
}

fun setContext(c: Context?): Unit? {
    if (c == null) {
        return null
    }
    applicationContext = c
    return Unit
}
