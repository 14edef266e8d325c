/*
 * Sends an order's payment status to MainService under user.order.post.payment, with the
 * parameters nested under bizParam, and returns the raw HttpVO holding an OrderPrePayResultModel.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.module_order.data.service.MainService

/**
 * @desc: 上发支付状态
 */
suspend fun OrderDetailRepository.postOrderPayment(
    orderId: String?,
    amountFen: String?,
    payType: String?,
    openId: String?,
    orderFrom: Int
): HttpVO<OrderPrePayResultModel> {
    // Null values are stored in the map as null, not skipped.
    val param = mutableMapOf<String, Any?>()
    param["orderId"] = orderId
    param["amountFen"] = amountFen
    param["payType"] = payType
    param["openId"] = openId
    param["orderFrom"] = orderFrom
    return getService(MainService::class.java)
        .fetchOrderPrePay(
            toBody(
                "user.order.post.payment",
                mapOf<String, Any?>("bizParam" to param)
            )
        )
}
