/*
 * Sends user.order.cancel with os fixed to XL_ANDROID; ep orders add epId, which may be null, and
 * go through postEucRequest, while all others go through postSignedRequest.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.http.vo.HttpVO
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.sensors.core.XLSensors

suspend fun OrderConfirmRepository.orderCancelRequest(
    orderId: String,
    orderStatus: Int,
    requestBasicNo: String,
    isEpOrder: Boolean,
    epId: String?
): HttpVO<Any> {
    val data = mutableMapOf<String, Any?>(
        "orderId" to orderId,
        "orderStatus" to orderStatus,
        "os" to "XL_ANDROID"
    )
    // An empty requestBasicNo leaves the key out instead of sending a blank value.
    if (requestBasicNo.isNotEmpty()) {
        data["requestBasicNo"] = requestBasicNo
    }
    // This is logged before epId is added, so the log never shows epId.
    XLSensors.logger().printer().e("orderCancel", "data = " + GsonUtil.toJson(data))
    return if (isEpOrder) {
        data["epId"] = epId
        getService(XLHttpService::class.java).postEucRequest(
            toBody("user.order.cancel", data)
        )
    } else {
        getService(XLHttpService::class.java).postSignedRequest(
            toBody("user.order.cancel", data)
        )
    }
}
