/*
 * Reads the screen size from the phone delegate in the KMP options, or uses defaults when none is
 * set.
 */
package com.bellelor.map.kmp.common.core.delagate.phone

import com.bellelor.map.kmp.common.core.KMP

class PhoneUtils {
    companion object{
        fun getDeviceWidth(): Int {
            val deviceDelegate = KMP.options?.phoneDelegate
            // If the options, the delegate or the width is missing, the result is 1080.
            return deviceDelegate?.deviceWidth ?: 1080
        }

        fun getDeviceHeight(): Int {
            val deviceDelegate = KMP.options?.phoneDelegate
            return deviceDelegate?.deviceHeight ?: 1920
        }
    }
}
