/*
 * On payment success, runs the activity's success handling first, then orderPaySuccess with the
 * view model and the chosen category info.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo

class OrderPaySuccessAction(
    private val activity: NewOrderConfirmActivity,
    private val info: MultiCategoryInfo
) : () -> Unit {

    override fun invoke() {
        activity.handlePaySuccess()
        orderPaySuccess(activity.mVM, info)
    }
}
