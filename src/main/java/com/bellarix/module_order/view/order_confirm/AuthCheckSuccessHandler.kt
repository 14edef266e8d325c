/*
 * Handles a successful auth check by reducing the response to a Boolean for the caller, then
 * recording success with code 0 in PerfectOrderTracker.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.perfectorder.PerfectOrderTracker

internal class AuthCheckSuccessHandler(
    private val sFunc: (Boolean) -> Unit,
    private val orderFrom: OrderFrom,
    private val orderSubType: OrderSubType?,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // A null or non-Boolean result counts as false; for example, the string "true" gives
        // false.
        sFunc(result as? Boolean ?: false)
        PerfectOrderTracker.track(
            orderFrom,
            orderSubType,
            "user.order.auth.check",
            0,
            "",
        )
    }
}
