/*
 * Builds and sends the order prepay request as a suspend extension of BaseOrderConfirmRepo. The
 * order and payment fields are nested as bizParam beside cityId. The body is then wrapped with the
 * "user.order.prepaying" method name and posted through MainService.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.http.vo.HttpVO
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.module_order.data.service.MainService
import com.bellarix.sensors.core.XLSensors

internal suspend fun BaseOrderConfirmRepo.requestOrderPrePaying(
        orderId: String,
        amountFen: String,
        payType: String,
        openId: String,
        cityId: String)
        : HttpVO<OrderPrePayResultModel> {
    // Every value is passed as the caller's string unchanged; amountFen is not converted or
    // checked here.
    val bizParam = mapOf(
            "orderId" to orderId,
            "amountFen" to amountFen,
            "payType" to payType,
            "openId" to openId
    )
    val param = mapOf(
            "bizParam" to bizParam,
            "cityId" to cityId
    )
    // Only bizParam is logged; cityId and the outer wrapper are not.
    XLSensors.logger().createOffline().e("orderPrePaying", "bizParam == ${GsonUtil.toJson(bizParam)}")
    // Suspends until the service returns the wrapped HttpVO; getService and toBody are provided by
    // the repo receiver.
    return getService(MainService::class.java).fetchOrderPrePay(toBody("user.order.prepaying", param))

}
