package com.bellarix.module_order.widget

import com.sydavex.base.config.cscTel
import com.sydavex.util.PhoneUtil

/**
 * Calls from the finished-order card. Each opens the dialer with the number filled in.
 */
object OrderUtils {

    fun call110() {
        PhoneUtil.callPhone("110")
    }

    fun callService() {
        PhoneUtil.callPhone(cscTel())
    }

    // Dials the driver's number for the order.
    fun callNativeDial(driverId: Long, phone: String, orderId: String) {
        PhoneUtil.callPhone(phone)
    }
}
