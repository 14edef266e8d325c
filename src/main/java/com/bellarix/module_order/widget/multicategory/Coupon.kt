package com.bellarix.module_order.widget.multicategory

/**
 * Deducted coupon information
 *
 * @property couponId Coupon ID
 * @property couponType Coupon type
 * @property couponValue Coupon value
 */
internal data class Coupon constructor(
    var couponId: String? = "",
    var couponType: String? = "",
    var couponValue: Long?
)
