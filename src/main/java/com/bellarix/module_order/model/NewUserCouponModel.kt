/*
 * Gson model pairing three skin strings with a list of CouponDetail entries and a new-order-user
 * flag.
 */
package com.bellarix.module_order.model

import com.google.gson.annotations.SerializedName

/**
 * Each field has a default, so a missing key leaves an empty string, an empty list or false.
 */
data class NewUserCouponModel(
    @SerializedName("bottomSkin")
    val bottomSkin: String = "",
    @SerializedName("midSkin")
    val midSkin: String = "",
    @SerializedName("headSkin")
    val headSkin: String = "",
    @SerializedName("couponDetailList")
    val couponDetailList: List<CouponDetail> = listOf(),
    @SerializedName("isNewOrderUser")
    val isNewOrderUser: Boolean = false // 是否是新用户
)
