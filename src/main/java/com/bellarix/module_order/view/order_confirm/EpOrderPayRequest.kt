/*
 * Sends the ep order confirm-pay request: payScene, orderUuid and the amount are nested under
 * bizParam next to epId, then wrapped by toBody as ep.order.confirm.pay and sent through
 * MainService.fetchEpOrderPay.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.EpOrderPayModel
import com.bellarix.module_order.data.service.MainService

suspend fun OrderConfirmRepository.epOrderPayRequest(
    payScene: Int,
    orderUuid: String,
    orderAmountFen: Int,
    epId: String
): HttpVO<EpOrderPayModel> {
    val bizData = mutableMapOf<String, Any>(
        "payScene" to payScene,
        "orderUuid" to orderUuid,
        "amountFen" to orderAmountFen
    )
    val reqData = mapOf<String, Any?>(
        "bizParam" to bizData,
        "epId" to epId
    )
    val body = toBody("ep.order.confirm.pay", reqData)
    return getService(MainService::class.java).fetchEpOrderPay(body)
}
