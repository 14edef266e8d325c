/*
 * Singleton callback taking an Int; calling it changes no state and returns immediately.
 */
package com.bellarix.module_order.view.order_confirm

internal object OrderConfirmButtonUpdateCallback : (Int) -> Unit {
    override fun invoke(type: Int) {
        // do nothing
    }

}
