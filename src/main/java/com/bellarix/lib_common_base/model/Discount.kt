/*
 * One discount option from Gson: a status code, the real amount in fen, a type code and an id.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Status 1 marks the largest discount and 3 marks one that can't be used.
 */
data class Discount(
    @SerializedName("status")  //状态： 1-最大优惠，2-可使用，3-不可用
    val status: Int?,
    @SerializedName("realDiscountAmount")  //优惠真实值，单位分
    val realDiscountAmount: Int?,
    @SerializedName("discountType")    //优惠类型：1-卡券优惠，2-会员折扣
    val discountType: Int?,
    @SerializedName("discountId") //优惠id
    val discountId: String?
): Serializable
