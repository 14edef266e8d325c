/*
 * Chooses the same order-detail endpoints as fetchOrderDetail but sets no needTicket key; only
 * enterprise orders add epId, which is written into the caller's map.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.OrderInfoModel

internal suspend fun OrderDetailRepository.fetchOrderDetailWithCallback(
    isEpOrder: Boolean,
    params: MutableMap<String, Any>,
    epId: String,
): HttpVO<OrderInfoModel> {
    return if (isEpOrder) {
        params["epId"] = epId
        getService(XLHttpService::class.java).getOrderInfoEus(toBody("user.order.detail", params))
    } else {
        getService(XLHttpService::class.java).getOrderDetailUic(toBody("user.order.detail", params))
    }
}
