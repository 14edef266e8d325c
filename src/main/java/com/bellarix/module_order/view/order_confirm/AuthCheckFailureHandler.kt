/*
 * Handles a failed auth check by passing the code and message to the caller, then recording the
 * failure with PerfectOrderTracker under the same action name the request uses.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.perfectorder.PerfectOrderTracker

internal class AuthCheckFailureHandler(
    private val fFunc: (Int, Any?) -> Unit,
    private val orderFrom: OrderFrom,
    private val orderSubType: OrderSubType?,
) : (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, msg: String?, followErrorCode: Boolean) {
        // The caller gets the raw nullable message first; the tracker gets an empty string in
        // place of null.
        fFunc(code, msg)
        PerfectOrderTracker.track(
            orderFrom,
            orderSubType,
            "user.order.auth.check",
            code,
            msg.orEmpty(),
        )
    }
}
