/*
 * Immutable, Serializable coupon record linking billId, orderId, tradeNo and usedCouponId, with
 * every field, amounts and times included, held as a String read by Gson.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * No parameter has a default, so there is no no-argument constructor; Gson then allocates
 * instances without running it, and a key absent from the JSON leaves that property null despite
 * its non-null type.
 */
data class CouponModel(
    @SerializedName("billId")
    val billId: String,
    @SerializedName("couponId")
    val couponId: String,
    @SerializedName("couponRules")
    val couponRules: String,
    @SerializedName("couponType")
    val couponType: String,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("discountAmountFen")
    val discountAmountFen: String,
    @SerializedName("modifyTime")
    val modifyTime: String,
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("orderType")
    val orderType: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("tradeNo")
    val tradeNo: String,
    @SerializedName("usedCouponId")
    val usedCouponId: String,
    @SerializedName("userId")
    val userId: String
):Serializable
