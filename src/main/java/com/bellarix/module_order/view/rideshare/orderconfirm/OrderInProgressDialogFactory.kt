/*
 * Factory object that builds a new OrderInProgressDialog on each call, usable wherever a supplier
 * function is expected.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm

import com.bellarix.module_order.dialog.OrderInProgressDialog

object OrderInProgressDialogFactory : () -> OrderInProgressDialog {
    override fun invoke(): OrderInProgressDialog {
        return OrderInProgressDialog()
    }
}
