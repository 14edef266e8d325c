/*
 * A single shared callback that ignores completion and does nothing.
 */
package com.bellarix.module_order.view.order_confirm

internal object AuthCheckNoOp : () -> Unit {
    override fun invoke() {
    }
}
