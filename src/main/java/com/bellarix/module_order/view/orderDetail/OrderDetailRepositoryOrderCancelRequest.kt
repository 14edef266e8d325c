/*
 * Sends the user.order.cancel request for an order. It starts with the order id and a fixed os
 * tag, then adds the optional fields. Ep orders also get epId and go through postEucRequest; all
 * other orders go through postSignedRequest.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.http.XLHttpService

suspend fun OrderDetailRepository.orderCancelRequest(
    orderId: String,
    isEpOrder: Boolean,
    epId: String,
    requestBasicNo: String,
    orderFrom: OrderFrom?,
): HttpVO<Any> {
    val params = mutableMapOf<String, Any>("orderId" to orderId, "os" to "XL_ANDROID")
    // An empty requestBasicNo is left out of the params instead of being sent blank.
    requestBasicNo.takeIf(String::isNotEmpty)?.let {
        params["requestBasicNo"] = it
    }
    // A null orderFrom leaves the orderFrom key out; otherwise its type value is sent.
    orderFrom?.let {
        params["orderFrom"] = it.type
    }
    return if (isEpOrder) {
        params["epId"] = epId
        getService(XLHttpService::class.java)
            .postEucRequest(request = toBody("user.order.cancel", params))
    } else {
        getService(XLHttpService::class.java)
            .postSignedRequest(request = toBody("user.order.cancel", params))
    }
}
