/*
 * After a successful payment, records the success, opens the order detail page for the created
 * order with fee detail requested, and then finishes the confirm activity.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.module.route.XlRouterProxy

internal class PaySuccessNavigation(
    private val activity: OrderConfirmActivity,
    private val orderCreateResult: OrderCreateResultModel,
) : () -> Unit {

    override fun invoke() {
        activity.sensorpaysuccess()
        XlRouterProxy.newInstance("sydavex://order/orderDetail")
            .put("orderUuid", orderCreateResult.orderUuid)
            .put("needFeeDetail", 1)
            .navigation()
        activity.finish()
    }
}
