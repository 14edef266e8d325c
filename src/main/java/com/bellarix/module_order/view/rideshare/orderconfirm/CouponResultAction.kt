/*
 * Callback run after returning from the coupon list; it asks the activity to recalculate the
 * price, passing a different reason string depending on whether a coupon is checked.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm

import com.bellarix.lib_common_base.model.CouponResultModel

class CouponResultAction(
    private val couponResultModel: CouponResultModel,
    private val activity: RideShareOrderConfirmActivity
) : () -> Unit {
    override fun invoke() {
        if (couponResultModel.checked()) {
            activity.priceCalculation("券列表返回券信息重新计价")
        } else {
            activity.priceCalculation("券列表返回不使用券重新计价")
        }
    }
}
