/*
 * Re-runs price calculation after returning from the coupon list, passing a different reason
 * string depending on whether the returned coupon is checked.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.CouponResultModel

internal class CouponPriceRecalcAction(
    private val couponResultModel: CouponResultModel,
    private val activity: OrderConfirmActivity,
) : () -> Unit {

    override fun invoke() {
        if (couponResultModel.checked()) {
            activity.priceCalculation("券列表返回券信息重新计价")
        } else {
            activity.priceCalculation("券列表返回不使用券重新计价")
        }
    }
}
