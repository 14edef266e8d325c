/*
 * Runs when an add-category price calculation ends. It first calls the optional complete callback,
 * then resets the repository's shared request flag to false.
 */
package com.bellarix.module_order.view.orderDetail

import java.util.concurrent.atomic.AtomicBoolean

internal class AddCategoryPriceCalcCompleteHandler(
    private val complete: (() -> Unit)?,
    private val repository: OrderDetailRepository,
) : () -> Unit {
    override fun invoke() {
        complete?.invoke()
        // Clear the request flag once the call has finished
        val flag = repository.flags["add.category.price.calculation"]
        // If no flag has been stored under this key yet, a new false flag is added, so later
        // lookups always find an entry.
        if (flag == null) {
            repository.flags["add.category.price.calculation"] = AtomicBoolean(false)
        } else {
            flag.set(false)
        }
    }
}
