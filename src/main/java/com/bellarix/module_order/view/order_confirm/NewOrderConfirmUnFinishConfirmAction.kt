/*
 * Marks that the user accepted the unpaid order, then calls confirmClick again so the confirm flow
 * runs with that flag set.
 */
package com.bellarix.module_order.view.order_confirm

internal class NewOrderConfirmUnFinishConfirmAction(
    private val activity: NewOrderConfirmActivity
) : () -> Unit {

    override fun invoke() {
        activity.mVM.isConfirmUnPaidOrder = true
        activity.confirmClick()
    }

}
