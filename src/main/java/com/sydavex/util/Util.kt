/*
 * Formats a distance in meters for display and checks a phone number's shape.
 */
package com.sydavex.util

import android.text.TextUtils

import kotlin.jvm.JvmStatic
import kotlin.text.startsWith

object Util {
    @JvmStatic
    fun formatDistance(lengthInMeter: Int, kmUnit: String, meterUnit: String): String {
        var distancePickupLeft: String
        if (lengthInMeter == -1) {
            return "NA$meterUnit"
        }
        val km = lengthInMeter / 1000
        val meter = lengthInMeter % 1000
        if (km == 0) {
            distancePickupLeft = meter.toString() + meterUnit
        } else {
            // For example, 1500 gives km 1 and meter 500, so 1.5 formats as "1.50" plus kmUnit,
            // while 999 stays "999" plus meterUnit; the default locale picks the decimal
            // separator.
            distancePickupLeft = String.format("%.2f", km + meter / 1000.0)
            distancePickupLeft += kmUnit
        }
        return distancePickupLeft
    }

    /**
     * Only emptiness, length 11 and a leading '1' are checked; other characters are not.
     */
    fun isPhoneMatchable(phoneNo: String): Boolean {
        return !TextUtils.isEmpty(phoneNo) && phoneNo.length == 11
                && phoneNo.startsWith("1")
    }
}
