package com.ellenia.wp.foundation.device

import android.os.Build

internal object RomUtil {
    class RomInfo(val name: String, val version: String)

    /** Maker and display version of the system build. */
    fun getRomInfo(): RomInfo = RomInfo(Build.MANUFACTURER ?: "", Build.DISPLAY ?: "")
}
