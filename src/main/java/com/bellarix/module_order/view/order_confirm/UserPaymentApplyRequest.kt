/*
 * Builds the payment apply request from the start city, the amount and two optional strings, then
 * sends it through MainService and returns the raw HttpVO.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.UserPaymentApplyModel
import com.bellarix.module_order.data.service.MainService

internal suspend fun userPaymentApplyRequest(
    originalThis: OrderConfirmRepository,
    startCityId: Int,
    amountFen: Int,
    paymentApplyScene: String?,
    requestBasicNo: String?
): HttpVO<UserPaymentApplyModel> {
    // The two String values may be null and are put in the map unchanged.
    val param = mutableMapOf<String, Any?>(
        "startCityId" to startCityId,
        "amountFen" to amountFen,
        "paymentApplyScene" to paymentApplyScene,
        "requestBasicNo" to requestBasicNo
    )
    val body = originalThis.toBody("user.payment.apply", data = param)
    return originalThis.getService(MainService::class.java).fetchUserPaymentApply(body)
}
