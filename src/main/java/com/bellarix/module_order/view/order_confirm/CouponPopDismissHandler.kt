/*
 * Forwards a coupon popup dismissal to the activity's category view manager.
 */
package com.bellarix.module_order.view.order_confirm

class CouponPopDismissHandler(
    private val activity: NewOrderConfirmActivity
) : () -> Unit {

    override fun invoke() {
        activity.categoryViewManager.onCouponPopDismiss()
    }
}
