/*
 * Wraps the activity's forbid-call-agent dialog as a callback to be shown later.
 */
package com.bellarix.module_order.view.order_confirm

internal class ForbidCallAgentDialogAction(
    private val activity: OrderConfirmActivity,
) : () -> Unit {

    override fun invoke() {
        activity.showForbidCallAgentDialog()
    }
}
