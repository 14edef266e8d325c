/*
 * Wraps a success handler so that each auth-check result goes to sFunc first and is then tracked
 * as a success, with error code 0 and an empty message, under the v2 auth-check API name.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.bellarix.lib_common_base.model.AuthCheckVO

class AuthCheckV2SuccessCallback(
    private val sFunc: (AuthCheckVO) -> Unit,
    private val orderFrom: OrderFrom,
    private val orderSubType: OrderSubType?
) {
    operator fun invoke(vo: AuthCheckVO) {
        sFunc(vo)
        PerfectOrderTracker.track(
            orderFrom, orderSubType,
            apiName = "user.order.auth.check.v2",
            errorCode = 0,
            errorMessage = ""
        )
    }
}
