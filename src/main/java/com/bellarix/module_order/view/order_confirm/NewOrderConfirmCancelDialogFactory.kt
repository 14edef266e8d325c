/*
 * Supplies a new OrderConfirmCancelDialog bound to the confirm activity each time it is invoked,
 * so callers can build the dialog lazily.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.module_order.dialog.OrderConfirmCancelDialog

internal class NewOrderConfirmCancelDialogFactory(
    private val activity: NewOrderConfirmActivity
) : () -> OrderConfirmCancelDialog {

    override fun invoke(): OrderConfirmCancelDialog {
        return OrderConfirmCancelDialog(activity)
    }

}
