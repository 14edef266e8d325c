/*
 * Wraps a failure handler so that each auth-check failure goes to fFunc first and is then reported
 * to the order tracker under the v2 auth-check API name.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.perfectorder.PerfectOrderTracker

class AuthCheckV2FailureCallback(
    private val fFunc: (Int, Any?) -> Unit,
    private val orderFrom: OrderFrom,
    private val orderSubType: OrderSubType?
) {
    operator fun invoke(code: Int, msg: String?, needToast: Boolean) {
        fFunc(code, msg)
        // Tracking runs only after fFunc returns, and a null msg is reported as an empty string.
        PerfectOrderTracker.track(
            orderFrom, orderSubType,
            apiName = "user.order.auth.check.v2",
            errorCode = code,
            errorMessage = msg ?: ""
        )
    }
}
