/*
 * Holds one coupon packet read from JSON by Gson, each property bound to the key in its
 * SerializedName, and implements Serializable so it can go through Java serialization.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The Fen amounts arrive as strings and cityNames stays untyped; only orderTypeLimit is declared
 * nullable, but Gson can still leave other properties null when their key is absent.
 */
data class CouponPacketInfo(
    @SerializedName("cityNames")
    val cityNames: List<Any>,
    @SerializedName("count")
    val count: Int,
    @SerializedName("discountAmountFen")
    val discountAmountFen: String,
    @SerializedName("discountRate")
    val discountRate: Int,
    @SerializedName("discountType")
    val discountType: Int,
    @SerializedName("effectiveDay")
    val effectiveDay: String,
    @SerializedName("endTime")
    val endTime: String,
    @SerializedName("packetCode")
    val packetCode: String,
    @SerializedName("packetEffectiveType")
    val packetEffectiveType: Int,
    @SerializedName("packetId")
    val packetId: Int,
    @SerializedName("packetName")
    val packetName: String,
    @SerializedName("reachFen")
    val reachFen: String,
    @SerializedName("startTime")
    val startTime: String,
    @SerializedName("orderTypeLimit")
    val orderTypeLimit: Int?
):Serializable
