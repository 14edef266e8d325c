/*
 * Runs when the cashier is dismissed: it notifies the coupon-refresh strategy, clears the view
 * model's order-creating flag, takes the pay-success path and reports the pay metric.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.hllpay.XLPayMonitor

internal class NewOrderConfirmCashierDismissAction(
    private val activity: NewOrderConfirmActivity
) : () -> Unit {

    override fun invoke() {
        activity.couponRefreshStrategy?.onCashierDismiss()
        activity.mVM.isCreateOrderIng = false
        activity.handlePaySuccess()
        XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
    }

}
