/*
 * Holds one coupon read from JSON by Gson, with each field bound to the key in its @SerializedName
 * annotation.
 */
package com.bellarix.module_order.data.model

import com.google.gson.annotations.SerializedName

/**
 * discountRate, discountAmount, reachFen, startTime and endTime are kept as strings, so callers
 * must do any arithmetic or date parsing. orderTypeLimit is the only nullable field.
 */
data class CouponModel(

    @SerializedName("packetId")
    val packetId: String,

    @SerializedName("couponId")
    val couponId: String,

    @SerializedName("couponCode")
    val couponCode: String,

    @SerializedName("packetName")
    val packetName: String,

    @SerializedName("startTime")
    val startTime: String,

    @SerializedName("endTime")
    val endTime: String,

    @SerializedName("discountType")
    val discountType: Int,

    @SerializedName("discountRate")
    val discountRate: String,

    @SerializedName("discountAmount")
    val discountAmount: String,

    @SerializedName("reachFen")
    val reachFen: String,

    @SerializedName("orderTypeLimit")
    val orderTypeLimit: Int?
)
