/*
 * Sends the user order auth check with the city and order source, choosing between two signed
 * service calls by isEpOrder.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.http.XLHttpService

internal suspend fun OrderConfirmRepository.authCheck(
    cityId: Int,
    orderFrom: OrderFrom,
    isEpOrder: Boolean,
    epId: String?,
): HttpVO<Any> {
    val content = linkedMapOf<String, Any?>(
        "cityId" to cityId,
        "orderFrom" to orderFrom.type,
    )
    // On this path the body holds only cityId and the orderFrom type. epId is added only on the
    // other path and may be null.
    if (!isEpOrder) {
        return getService(XLHttpService::class.java).postSignedAction(
            toBody("user.order.auth.check", content),
        )
    }
    content["epId"] = epId
    return getService(XLHttpService::class.java).postSignedEucRequest(
        toBody("user.order.auth.check", content),
    )
}
