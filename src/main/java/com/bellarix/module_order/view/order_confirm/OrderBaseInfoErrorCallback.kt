/*
 * When fetching order base info fails, the error text is ignored; the payment is treated as
 * cancelled and reported.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.hllpay.XLPayMonitor

class OrderBaseInfoErrorCallback(private val activity: NewOrderConfirmActivity) :
    (String) -> Unit {
    override fun invoke(error: String) {
        activity.handlePayCancel()
        XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
    }
}
