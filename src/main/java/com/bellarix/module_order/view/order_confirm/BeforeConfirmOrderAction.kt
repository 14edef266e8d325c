/*
 * Runs the recommend-category check before confirming; when a from-stop strategy exists, the check
 * is handed to its beforeConfirmOrder as a callback.
 */
package com.bellarix.module_order.view.order_confirm

class BeforeConfirmOrderAction(private val activity: NewOrderConfirmActivity) : () -> Unit {
    override fun invoke() {
        if (activity.fromStopStrategy != null) {
            activity.fromStopStrategy?.beforeConfirmOrder {
                activity.checkRecommendCategory()
            }
        } else {
            activity.checkRecommendCategory()
        }
    }
}
