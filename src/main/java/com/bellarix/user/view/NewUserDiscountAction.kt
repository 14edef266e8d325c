/*
 * Runs next directly unless an intercept exists and the order is a ride share; in that case, the
 * intercept receives next and decides when to run it.
 */
package com.bellarix.user.view

import com.sydavex.base.constant.enums.OrderFrom

class NewUserDiscountAction(
    private val rideShareAgreementIntercept: ((() -> Unit) -> Unit)?,
    private val orderFrom: OrderFrom
) : (() -> Unit) -> Unit {

    override fun invoke(next: () -> Unit) {
        rideShareAgreementIntercept?.takeIf { OrderFrom.isRideShareOrder(orderFrom) }
            ?.invoke(next)
            ?: let {
                next.invoke()
            }
    }
}
