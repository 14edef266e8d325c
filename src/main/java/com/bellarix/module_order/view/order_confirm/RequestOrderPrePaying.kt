/*
 * Builds and sends the order pre-pay request. It gathers the payment fields into a bizParam map
 * and logs that map offline. It then wraps the map together with the city id into a body for
 * "user.order.prepaying" and returns the service response to the caller.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.http.vo.HttpVO
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.module_order.data.service.MainService

suspend fun requestOrderPrePaying(orderId: String,
                                  amountFen: String,
                                  payType: String,
                                  openId: String,
                                  sharingToHailing: Boolean,
                                  sharingOrderUuid: String,
                                  orderFrom: OrderFrom, repository: OrderConfirmRepository, cityId: String) : HttpVO<OrderPrePayResultModel> {
    val bizParam = mutableMapOf<String, Any>()
    bizParam["orderId"] = orderId
    bizParam["amountFen"] = amountFen
    bizParam["payType"] = payType
    bizParam["openId"] = openId
    bizParam["sharingToHailing"] = sharingToHailing
    // sharingOrderUuid is sent only when sharingToHailing is true. Otherwise the key is left out,
    // even if the caller passed a uuid.
    if (sharingToHailing) {
        bizParam["sharingOrderUuid"] = sharingOrderUuid
    }
    // The enum's type value is sent, not its name.
    bizParam["orderFrom"] = orderFrom.type
    repository.offlineLog("orderPrePaying", "bizParam == ${GsonUtil.toJson(bizParam)}")
    val mainService = repository.getService(MainService::class.java)
    // cityId sits next to bizParam at the top level of the body, not inside it.
    val body = repository.toBody("user.order.prepaying", mapOf("bizParam" to bizParam, "cityId" to cityId))
    return mainService.fetchOrderPrePaySigned(body)
}
