/*
 * Holds one overtime coupon read from JSON through Gson, with discount type, rate and fen amount,
 * reach threshold in fen, start and end times as strings, and delay times.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only delayTime and delayTimeMinute are declared non-null Int; callers must null-check every
 * other field.
 */
data class MCOverTimeCoupon(
    @SerializedName("couponId") val couponId: Long?,
    @SerializedName("discountType") val discountType: Int?,
    @SerializedName("discountRate") val discountRate: Int?,
    @SerializedName("discountAmountFen") val discountAmountFen: Int?,
    @SerializedName("startTime") val startTime: String?,
    @SerializedName("endTime") val endTime: String?,
    @SerializedName("reachFen") val reachFen: Int?,
    @SerializedName("delayTime") val delayTime: Int,
    @SerializedName("delayTimeMinute") val delayTimeMinute: Int
) : Serializable
