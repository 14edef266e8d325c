/*
 * Suspending request for the safety dialog: it puts the message type, order origin and order id
 * into a map, has the repository turn that map into a body under a fixed method name, and sends it
 * through the repository's main service, returning that call's wrapped model.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.SafetyDialogModel
import com.bellarix.module_order.data.service.MainService
import gnet.android.http.RequestBody

class SafetyOrderLoadingMsgRequest(
    private val msgType: Int,
    private val orderFrom: Int,
    private val orderId: String,
    private val repository: OrderDetailRepository,
) {
    suspend operator fun invoke() : HttpVO<SafetyDialogModel> {
        val kv =  mapOf(
            "msgType" to msgType,
            "orderFrom" to orderFrom,
            "orderId" to orderId
        )
        val body: RequestBody =
            repository.toBody("safety.order.loading.msg.v2",kv)

        return repository.getService(MainService::class.java)
            .fetchSafetyDialog(body)
    }
}
