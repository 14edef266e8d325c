/*
 * Singleton factory returning a new OrderInProgressDialog on each call, so no dialog instance is
 * reused.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import com.bellarix.module_order.dialog.OrderInProgressDialog

object OrderInProgressDialogProvider : () -> OrderInProgressDialog {

    override fun invoke(): OrderInProgressDialog {
        return OrderInProgressDialog()
    }
}
