/*
 * Groups the nullable coupon, order-source and payment values used when editing an order category.
 */
package com.bellarix.lib_common_base.model

data class EditOrderCategoryParam(
  val couponId: String?,
  val couponType: Int?,
  val isIndependent: Int?,
  val orderFrom: String?,
  val orderSubType: String?,
  val realPayFee: Long?,
)
