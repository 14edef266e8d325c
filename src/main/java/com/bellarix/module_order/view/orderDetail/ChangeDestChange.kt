/*
 * Builds a destination-change request for an order and sends it through one of two MainService
 * calls, chosen by isEpOrder. The parameters go into one map, and toBody wraps it under a method
 * name. The lambda given to toBody passes its params and a host, built from getHostByKey plus
 * "api", to changeDestRiskParams. Both branches return the service's HttpVO unchanged.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.base.config.getHostByKey
import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.ChangeDestChangeResult
import com.bellarix.module_order.data.service.MainService

suspend fun changeDestChange(
    repository: OrderDetailRepository,
    priceCalcId: String,
    isNeedPrepaying: Int,
    destination: Map<String, Any>,
    orderId: String,
    requestNo: String,
    isEpOrder: Boolean,
    epNo: String
): HttpVO<ChangeDestChangeResult> {
    val map = mutableMapOf<String, Any>(
        "priceCalcId" to priceCalcId,
        "isNeedPrepaying" to isNeedPrepaying,
        "destination" to destination,
        "orderUuid" to orderId,
    )
    // requestBasicNo is added only when requestNo is non-empty, so an empty string leaves the key
    // out.
    requestNo.takeIf { it.isNotEmpty() }?.let {
        map["requestBasicNo"] = it
    }
    // Only this branch adds epId and uses the v2 method name; the other branch calls the Signed
    // fetch variant.
    return if (isEpOrder) {
        map["epId"] = epNo
        repository.getService(MainService::class.java).fetchChangeDestResult(
            repository.toBody("addr.destination.change.v2", map) { params ->
                val host =
                    getHostByKey("uapi", true) + "api"
                repository.changeDestRiskParams(host, params)
            }
        )
    } else {
        repository.getService(MainService::class.java).fetchChangeDestResultSigned(
            repository.toBody("addr.destination.change", map) { params ->
                val host =
                    getHostByKey("uapi", true) + "api"
                repository.changeDestRiskParams(host, params)
            }
        )
    }
}
