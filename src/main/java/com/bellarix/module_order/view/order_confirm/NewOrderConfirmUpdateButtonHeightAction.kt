/*
 * Ignores the given height and asks the view strategy to recompute its visible height, when a view
 * strategy exists.
 */
package com.bellarix.module_order.view.order_confirm

internal class NewOrderConfirmUpdateButtonHeightAction(
    private val activity: NewOrderConfirmActivity
) : (Int) -> Unit {

    override fun invoke(height: Int) {
        activity.viewStrategy?.updateVisibleHeight()
    }

}
