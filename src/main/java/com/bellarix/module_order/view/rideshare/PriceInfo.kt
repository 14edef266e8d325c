/*
 * Price breakdown: fee lines, a one-price fee and the total paid.
 */
package com.bellarix.module_order.view.rideshare

data class PriceInfo(
    val feeItemList: List<FeeItem>,
    val onePriceFee: Long?,
    val realPayFee: Long?//合计支付
)
