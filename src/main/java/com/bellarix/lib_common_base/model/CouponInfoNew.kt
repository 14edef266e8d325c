/*
 * Mutable, Serializable coupon record in which Gson maps each property to the JSON key of the same
 * name; every field is nullable, with a default of 0 or an empty string.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor; Gson can use it,
 * and keys missing from the JSON keep these defaults, while an explicit JSON null still sets null.
 */
data class CouponInfoNew(
        @SerializedName("couponType")
        var couponType: Int? = 0,
        @SerializedName("couponId")
        var couponId: String? = "",
        @SerializedName("couponName")
        var couponName: String? = "",
        @SerializedName("discountType")
        var discountType: Int? = 0,
        @SerializedName("discountRate")
        var discountRate: Int? = 0,
        @SerializedName("discountAmountFen")
        var discountAmountFen: Int? = 0,
        @SerializedName("startTime")
        var startTime: String? = "",
        @SerializedName("endTime")
        var endTime: String? = "",
        @SerializedName("couponPrice")
        var couponPrice: Int? = 0,
) : Serializable
