/*
 * Holds one coupon parsed from JSON by Gson, with each property bound to its key, and is
 * Serializable so it can be passed whole.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only discountType is non-nullable, but Gson fills fields without calling this constructor, so a
 * missing key leaves it 0 instead of failing.
 */
data class MCCouponInfo(
        @SerializedName("couponType") val couponType: Int?,
        @SerializedName("couponId") val couponId: String?,
        @SerializedName("couponName") val couponName: String?,
        @SerializedName("discountType") val discountType: Int,
        @SerializedName("discountRate") val discountRate: Int?,
        @SerializedName("discountAmountFen") val discountAmountFen: Int?,
        @SerializedName("couponBillTypes") val couponBillTypes: List<Any>?,
        @SerializedName("startTime") val startTime: String?,
        @SerializedName("endTime") val endTime: String?,
        @SerializedName("couponPrice") val couponPrice: Int?
) : Serializable
