/*
 * Fetches order detail from the Eus or Uic endpoint and writes extra keys into the caller's
 * mutable params before building the request body.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.OrderInfoModel

internal suspend fun OrderDetailRepository.fetchOrderDetail(
    isEpOrder: Boolean,
    params: MutableMap<String, Any>,
    epId: String,
): HttpVO<OrderInfoModel> {
    return if (isEpOrder) {
        // The passed map is changed in place: enterprise orders gain epId and needTicket 0.
        params["epId"] = epId
        params["needTicket"] = 0
        getService(XLHttpService::class.java).getOrderInfoEus(toBody("user.order.detail", params))
    } else {
        // Other orders get needTicket 1 and no epId.
        params["needTicket"] = 1
        getService(XLHttpService::class.java).getOrderDetailUic(toBody("user.order.detail", params))
    }
}
