/*
 * Holds one discount record read from JSON by Gson, each key mapped by SerializedName to a String
 * property, and it is Serializable for Java object serialization.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All properties, the Fen amounts included, are non-null Strings that callers must parse; Gson can
 * still leave one null when its key is absent from the JSON.
 */
data class DiscountModel(
    @SerializedName("amountFen")
    val amountFen: String,
    @SerializedName("billIds")
    val billIds: String,
    @SerializedName("cityId")
    val cityId: String,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("discountAmountFen")
    val discountAmountFen: String,
    @SerializedName("discountId")
    val discountId: String,
    @SerializedName("discountRules")
    val discountRules: String,
    @SerializedName("discountSubType")
    val discountSubType: String,
    @SerializedName("discountType")
    val discountType: String,
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("orderType")
    val orderType: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("tradeNo")
    val tradeNo: String,
    @SerializedName("userId")
    val userId: String
) : Serializable
