/*
 * Handles a failed best-coupon request only by logging its message under a fixed tag; the code and
 * flag are ignored.
 */
package com.bellarix.user.view

import com.bellarix.sensors.core.XLSensors

internal class BestCouponFailure : (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, msg: String?, flag: Boolean) {
        XLSensors.logger().log().e(
            "coupon.user.best.coupon",
            msg
        )
    }
}
