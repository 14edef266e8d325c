/*
 * A shared integer callback that does nothing, for callers that require a listener.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm

object IgnoreIntCallback : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
