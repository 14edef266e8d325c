/*
 * Describes overtime compensation for an order: a hit flag, the order's times, and a reward given
 * as a type, an amount or a rate. Times and money are kept as strings.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only isHit is var. Only requestBasicNo has a default, so there is no no-arg constructor, and
 * under Gson requestBasicNo stays null when its key is absent.
 */
data class OvertimeCompensationModel(
        @SerializedName("isHit")
        var isHit: Boolean?,
        @SerializedName("orderCreateTime")
        val orderCreateTime: String?,
        @SerializedName("orderId")
        val orderId: String?,
        @SerializedName("endTime")
        val endTime: String?,
        @SerializedName("rewardType")
        val rewardType: Int?,
        @SerializedName("discountAmount")
        val discountAmount: String?,
        @SerializedName("discountRate")
        val discountRate: String?,
        @SerializedName("orderPayTime")
        val orderPayTime: String?,
        @SerializedName("requestBasicNo")
        val requestBasicNo: String? = ""):Serializable
