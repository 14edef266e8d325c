/*
 * Turns AppVersionInfo fields into values for display.
 */
package com.sydavex.upgrade

import cn.zenverex.wp.upgrademanager.AppVersionInfo

val AppVersionInfo.realSize: Double
    get() = if (size.isNullOrBlank()) {
        0.0
    } else {
        // The first number in size is used: "12.5MB" gives 12.5, "30M" gives 30.0, and no digits
        // gives 0.0.
        Regex("(\\d+)\\.(\\d+)|(\\d+)").find(size!!)?.groupValues?.first()?.toDouble() ?: 0.0
    }

val AppVersionInfo.realContent: String
    get() {
        val notes = releaseNotes
        return buildString {
            if (notes.isNotEmpty()) {
                for (i in notes.indices) {
                    append(notes[i])
                    // Newline only between notes, none after the last.
                    if (i + 1 != notes.size) append("\n")
                }
            }
        }
    }
