package com.bellarix.module_order.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Gson builds this through the no-arg constructor and a key the
 * server leaves out keeps its default. orderTypeLimit defaults to null; it is passed unchanged into
 * CouponModel.orderTypeLimit.
 */
data class CouponDetail(
    @SerializedName("couponId")
    val couponId: Long = 0L,
    @SerializedName("packetName")
    val packetName: String = "",
    @SerializedName("discountType")
    val discountType: Int = 0,
    @SerializedName("discountAmount")
    val discountAmount: Int = 0,
    @SerializedName("discountRate")
    val discountRate: String = "",
    @SerializedName("endTime")
    val endTime: String = "",
    @SerializedName("reachFen")
    val reachFen: String = "",
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("orderTypeLimit")
    val orderTypeLimit: Int? = null,
    @SerializedName("endTimeMillis")
    val endTimeMillis: Long? = 0L
)
