/*
 * Factory that builds a new CouponPopManager on each call from the activity's three coupon pop
 * views in the binding.
 */
package com.bellarix.module_order.view.order_confirm

class CouponPopManagerFactory(private val activity: NewOrderConfirmActivity) :
    () -> CouponPopManager {
    override fun invoke(): CouponPopManager {
        return CouponPopManager(
            activity.mBinding.couponsPop, activity.mBinding.noCouponPop,
            activity.mBinding.withCouponPop
        )
    }
}
