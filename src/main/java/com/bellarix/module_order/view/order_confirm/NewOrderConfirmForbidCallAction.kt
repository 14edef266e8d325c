/*
 * Shows the forbid-call-agent dialog through the view strategy, and does nothing while
 * viewStrategy is null.
 */
package com.bellarix.module_order.view.order_confirm

internal class NewOrderConfirmForbidCallAction(
    private val activity: NewOrderConfirmActivity
) : () -> Unit {

    override fun invoke() {
        activity.viewStrategy?.showForbidCallAgentDialog()
    }

}
