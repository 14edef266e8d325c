package com.sydavex.base.prioritytask

import com.sydavex.util.DevLog

/**
 * Holds one process-wide flag and logs every value assigned.
 */
object SplashUtil {
    var splashPassed = false
        set(value) {
            field = value
            DevLog.log("cgf", "splashPassed=$value")
        }
}
