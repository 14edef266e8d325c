/*
 * Singleton one-argument callback that ignores its argument and does nothing.
 */
package com.bellarix.module_order.view.orderDetail

object ServiceFeePaymentCloseNoop : (Any?) -> Unit {
    override fun invoke(p1: Any?) {}
}
