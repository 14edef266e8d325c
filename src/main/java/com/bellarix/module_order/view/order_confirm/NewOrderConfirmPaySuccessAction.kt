/*
 * Completes a successful payment: the activity's own success handling runs first, then the
 * pay-success report for the given category, which is skipped when info is null.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo

internal class NewOrderConfirmPaySuccessAction(
    private val activity: NewOrderConfirmActivity,
    private val info: MultiCategoryInfo?
) : () -> Unit {

    override fun invoke() {
        activity.handlePaySuccess()
        info?.let { orderPaySuccess(activity.mVM, it) }
    }

}
