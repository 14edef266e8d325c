/*
 * Reprices the order after the coupon list returns; only the reason string given to
 * priceCalculation changes, depending on whether a coupon is checked (coupon returned versus no
 * coupon used).
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.CouponResultModel

internal class NewOrderConfirmCouponResultAction(
    private val couponResultModel: CouponResultModel,
    private val activity: NewOrderConfirmActivity
) : () -> Unit {

    override fun invoke() {
        if (couponResultModel.checked()) {
            activity.priceCalculation("券列表返回券信息重新计价")
        } else {
            activity.priceCalculation("券列表返回不使用券重新计价")
        }
    }

}
