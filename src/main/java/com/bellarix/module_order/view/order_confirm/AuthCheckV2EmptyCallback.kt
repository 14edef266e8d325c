/*
 * Invoking this object takes no arguments and performs no action.
 */
package com.bellarix.module_order.view.order_confirm

object AuthCheckV2EmptyCallback {
    operator fun invoke() {
    }
}
