/*
 * Adapts a three-argument failure callback to the two-argument fFunc, passing on the code and
 * message.
 */
package com.bellarix.module_order.view.order_confirm

internal class BaseOrderConfirmRepoAuthCheckFailureHandler(private val fFunc: (Int, Any?) -> Unit) : Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, msg: String?, flag: Boolean) {
        fFunc(code, msg)
    }
}
