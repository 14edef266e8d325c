package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 优惠券数据
data class MCCompleteOrderCoupon
    ( // 优惠券ID
  @SerializedName("couponId")
  val couponId: Long?,  // 优惠券类型
  @SerializedName("discountType")
  val discountType: Int?,  // 折扣
  @SerializedName("discountRate")
  val discountRate: Int?,  // 立减
  @SerializedName("discountAmountFen")
  val discountAmountFen: Int?,  // 优惠券生效时间
  @SerializedName("startTime")
  val startTime: String?,  // 优惠券失效时间
  @SerializedName("endTime")
  val endTime: String?,  // 满多少价格可用
  @SerializedName("reachFen")
  val reachFen: Int?,  // 延长优惠券支付时间
  @SerializedName("delayTime")
  val delayTime: Int,  // 延长优惠券支付时间(单位为分钟)
  @SerializedName("delayTimeMinute")
  val delayTimeMinute: Int
) : Serializable
