/*
 * Handles the cashier's result code: it resets the coupon strategy and the order-creating flag as
 * a dismissal does, then either cancels or reloads the order, and finally reports a pay failure.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.config.isDegradeOrderCancel
import com.sydavex.base.hllpay.XLPayMonitor
import com.bellarix.lib_common_base.model.collectOrderUuids

internal class NewOrderConfirmCashierResultAction(
    private val activity: NewOrderConfirmActivity
) : (Int) -> Unit {

    override fun invoke(result: Int) {
        activity.couponRefreshStrategy?.onCashierDismiss()
        activity.mVM.isCreateOrderIng = false
        // With the degrade switch on, the order is treated as cancelled and the pay metric
        // reported; otherwise getOrderBaseInfo fetches the order state again.
        if (isDegradeOrderCancel()) {
            activity.handlePayCancel()
            XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
        } else {
            activity.getOrderBaseInfo()
        }
        // Skipped when no category is recorded; otherwise the result code goes out with the order
        // uuids collected from the create result and the current destinations.
        activity.categoryViewManager.highestRealPayFeeCategoryInfo?.let { info ->
            orderPayFailed(
                activity.mVM.orderCreateResult().collectOrderUuids(),
                activity.mVM.destStops.value,
                info,
                result
            )
        }

    }

}
