/*
 * Maps the order status after payment to an outcome, and each case reports to XLPayMonitor. An
 * unpaid order runs cancel handling, an unpaid-cancelled order restarts price calculation, and
 * anything else counts as paid.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.hllpay.XLPayMonitor

class OrderBaseInfoStatusCallback(private val activity: NewOrderConfirmActivity) :
    (Int) -> Unit {
    override fun invoke(status: Int) {
        when (status) {
            OrderStatus.ORDER_NOPAY.value -> {
                activity.handlePayCancel()
                // Only the two non-success branches pass the status to the report.
                XLPayMonitor.reportPayBusinessResultCountByOrderCreate(status.toString())
            }

            OrderStatus.UNPAID_CANCELED.value -> {
                activity.priceCalculation("order pay canceled: order status is 17")
                XLPayMonitor.reportPayBusinessResultCountByOrderCreate(status.toString())
            }
            else -> {
                activity.handlePaySuccess()
                XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
            }
        }
    }
}
