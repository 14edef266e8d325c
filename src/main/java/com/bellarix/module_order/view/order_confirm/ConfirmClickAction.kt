/*
 * Confirm click action that delegates to the activity's record auth check.
 */
package com.bellarix.module_order.view.order_confirm

class ConfirmClickAction(private val activity: NewOrderConfirmActivity) : () -> Unit {
    override fun invoke() {
        activity.checkRecordAuth()
    }
}
