/*
 * Queries the status of an order's destination change. The map always holds orderUuid, and it
 * gains requestBasicNo only when requestNo is non-empty. It is sent under
 * addr.change.status.query. Only orders with isEpOrder set get epId and go through
 * fetchChangeDestStatus; other orders use the Signed variant.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.ChangeDestStatusQueryResult
import com.bellarix.module_order.data.service.MainService

suspend fun changeStatusQuery(
    repository: OrderDetailRepository,
    orderId: String,
    requestNo: String,
    isEpOrder: Boolean,
    epNo: String
): HttpVO<ChangeDestStatusQueryResult> {
    // The first pair types the map as String to String, so every later value must also be a
    // String.
    val map = mutableMapOf(Pair("orderUuid", orderId))
    requestNo.takeIf { it.isNotEmpty() }?.let {
        map["requestBasicNo"] = it
    }
    return if (isEpOrder) {
        map["epId"] = epNo
        repository.getService(MainService::class.java).fetchChangeDestStatus(
            repository.toBody(
                "addr.change.status.query",
                map
            )
        )
    } else {
        repository.getService(MainService::class.java).fetchChangeDestStatusSigned(
            repository.toBody(
                "addr.change.status.query",
                map
            )
        )
    }
}
