/*
 * Wraps an optional callback as a function; a null callback makes invoking it do nothing.
 */
package com.bellarix.module_order.view.order_confirm

internal class AddCategoryPriceCalcComplete(
    private val complete: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        complete?.invoke()
    }
}
