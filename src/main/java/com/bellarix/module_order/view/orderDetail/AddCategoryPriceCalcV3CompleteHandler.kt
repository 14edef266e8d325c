/*
 * Completion step for the V3 price calculation that only forwards to the optional callback.
 */
package com.bellarix.module_order.view.orderDetail

internal class AddCategoryPriceCalcV3CompleteHandler(
    private val complete: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        complete?.invoke()
    }
}
