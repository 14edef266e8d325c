/*
 * Parses color strings to ARGB ints, returning 0 for null, empty or unparseable input instead of
 * throwing.
 */
package com.prisarex.utils

import android.graphics.Color
import androidx.annotation.ColorInt

@ColorInt
fun parseColor(color: String?): Int {
    if (color.isNullOrEmpty()) return 0
    return try {
        Color.parseColor(color)
    } catch (e: Throwable) {
        e.printStackTrace()
        0
    }
}

@ColorInt
@JvmName("parseColorOf")
fun String?.parseColor(): Int = parseColor(this)
