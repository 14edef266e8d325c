/*
 * Implements IThirdDelegate by reporting the map-init startup switch as "1" or "0" and ignoring
 * startup-time reports; create() returns a new instance.
 */
package com.bellarix.lib_common_base.module

import com.sydavex.base.config.isEnableStartupOptimizeForMapInit
import com.sydavex.third.IThirdDelegate

class ThirdDelegate : IThirdDelegate {
    override fun getStartupOptimizeSwitch(): String {
        return if (isEnableStartupOptimizeForMapInit()) "1" else "0"
    }

    override fun reportStartupTime(success: Boolean, time: Long) {
    }
}

fun create(): IThirdDelegate {
    return ThirdDelegate()
}
