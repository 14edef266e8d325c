/*
 * Callback that sets the repository's AtomicBoolean flag under "user.order.detail" to false,
 * creating that entry as false when none exists yet.
 */
package com.bellarix.module_order.view.new_order_detail

import java.util.concurrent.atomic.AtomicBoolean

internal class OrderDetailReset(private val repository: NewOrderDetailRepository) : () -> Unit {
    override fun invoke() {
        resetFlag()
    }

    private fun resetFlag() {
        val flag = repository.flags["user.order.detail"]
        if (flag == null) {
            repository.flags["user.order.detail"] = AtomicBoolean(false)
        } else {
            flag.set(false)
        }
    }
}
