/*
 * Cancels an order: the order id, current status and a fixed os tag are logged as JSON, then
 * posted as user.order.cancel via XLHttpService.postSignedRequest.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.http.vo.HttpVO
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.sensors.core.XLSensors

internal suspend fun BaseOrderConfirmRepo.orderCancel(orderId: String, orderStatus: Int): HttpVO<Any> {
    val cancelParams = mapOf("orderId" to orderId, "orderStatus" to orderStatus, "os" to "XL_ANDROID")
    XLSensors.logger().log().e("orderCancel", "data = ${GsonUtil.toJson(cancelParams)}")
    return getService(XLHttpService::class.java).postSignedRequest(toBody("user.order.cancel", cancelParams))
}
