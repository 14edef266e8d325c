/*
 * Returns the device MAC address from DevicesUtils. When the userMacAddressCache switch is on, it
 * stops querying after three empty results and returns "".
 */
package com.sydavex.base.util

import com.sydavex.base.config.userMacAddressCache
import com.sydavex.util.DevicesUtils

object MacAddressCacheUtils {

    private var count = 0

    fun getMacAddress(): String {
        if (!userMacAddressCache()) {
            return DevicesUtils.getMacAddress()
        }

        // count lives only in this object, is never reset, and grows only on null or empty
        // results.
        if (count >= 3) {
            return ""
        }
        val macAddress = DevicesUtils.getMacAddress()
        if (macAddress.isNullOrEmpty()) {
            count++
        }
        return macAddress
    }

}
