/*
 * Singleton factory that returns a new OrderInProgressDialog on every call; it holds no activity
 * or other state.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.module_order.dialog.OrderInProgressDialog

internal object NewOrderConfirmInProgressDialogFactory : () -> OrderInProgressDialog {

    override fun invoke(): OrderInProgressDialog {
        return OrderInProgressDialog()
    }

}
