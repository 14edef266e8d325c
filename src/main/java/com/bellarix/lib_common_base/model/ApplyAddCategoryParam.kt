/*
 * Holds the request fields for applying an added category, such as vehicle, platform and payment
 * details; every field is nullable and money amounts are Long.
 */
package com.bellarix.lib_common_base.model

data class ApplyAddCategoryParam(
    val isIndependent: Int?, //是否独立支付
    val orderFrom: String?, //独立支付场景
    val vehicleType: String?, //车辆车型
    val fulfillmentPlatform: String?, //履约平台
    val couponList: List<Coupon>?,
    val orderSubType: String?, //订单子类型
    val realPayFee: Long?,
    val subPriceCalcId: String?,
) {

    data class Coupon(
        val couponId: String?,
        val couponType: Int?,
        val couponValue: Long? //优惠额
    )
}
