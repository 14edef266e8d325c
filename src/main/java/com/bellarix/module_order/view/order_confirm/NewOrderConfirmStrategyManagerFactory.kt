/*
 * Builds a new OrderConfirmStrategyManager for the confirm activity on each call, so the caller
 * decides when it is created.
 */
package com.bellarix.module_order.view.order_confirm

internal class NewOrderConfirmStrategyManagerFactory(
    private val activity: NewOrderConfirmActivity
) : () -> OrderConfirmStrategyManager {

    override fun invoke(): OrderConfirmStrategyManager {
        return OrderConfirmStrategyManager(
            activity
        )
    }

}
