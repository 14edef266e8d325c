/*
 * Resets the user confirmation held by the from-stop strategy; it does nothing when
 * fromStopStrategy is null.
 */
package com.bellarix.module_order.view.order_confirm

internal class NewOrderConfirmUnFinishResetAction(
    private val activity: NewOrderConfirmActivity
) : () -> Unit {

    override fun invoke() {
        activity.fromStopStrategy?.resetUserConfirmation()
    }

}
