package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 描述：折扣优惠的信息
 */
data class DisCountLabelModel(
    @SerializedName("disCountLabelText")
    val disCountLabelText: String? = "",
    @SerializedName("isNewOrderUser")
    val isNewOrderUser: Boolean? = false,
    @SerializedName("newOrderUserDiscountPopUpText")
    val newOrderUserDiscountPopUpText: String? = "",
    @SerializedName("discountText")
    val discountText: String? = "",
    @SerializedName("isHaveUserCoupon")
    val isHaveUserCoupon: Boolean? = false
): Serializable
