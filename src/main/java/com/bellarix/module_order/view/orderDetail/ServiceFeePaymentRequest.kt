/*
 * Suspending request for a service-fee payment: it collects the order id, the amount in fen and
 * the order origin's type into a map, has the repository turn it into a body under a fixed method
 * name, then fetches the prepay result from the main service.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.module_order.data.service.MainService
import gnet.android.http.RequestBody

class ServiceFeePaymentRequest(
    private val orderId: String,
    private val amountFen: Long,
    private val orderFrom: OrderFrom,
    private val requestBasicNo: String,
    private val repository: OrderDetailRepository,
) {
    suspend operator fun invoke() : HttpVO<OrderPrePayResultModel> {
        val kv = mutableMapOf<String, Any>(
            "orderId" to orderId,
            "amountFen" to amountFen,
            "orderFrom" to orderFrom.type
        )
        // An empty request number leaves the key out of the body entirely, so the map is mutable
        // to allow adding it only here.
        if (requestBasicNo.isNotEmpty()) {
            kv["requestBasicNo"] = requestBasicNo
        }
        val body: RequestBody =
            repository.toBody("user.order.serviceFee.payment", kv)

        return repository.getService(MainService::class.java)
            .fetchOrderPrePayResult4(body)
    }
}
