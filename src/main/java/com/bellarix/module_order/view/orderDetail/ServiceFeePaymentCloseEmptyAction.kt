/*
 * Singleton no-argument callback whose invoke does nothing at all.
 */
package com.bellarix.module_order.view.orderDetail

object ServiceFeePaymentCloseEmptyAction : () -> Unit {
    override fun invoke() {}
}
