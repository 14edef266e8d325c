/*
 * Creates a new OrderInProgressDialog on every call instead of reusing one instance.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.module_order.dialog.OrderInProgressDialog

internal object OrderInProgressDialogFactory : () -> OrderInProgressDialog {
    override fun invoke(): OrderInProgressDialog = OrderInProgressDialog()
}
