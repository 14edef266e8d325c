/*
 * Holds one bill record decoded from JSON, with each property bound to the JSON key named in its
 * annotation.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field, including the amounts and times, is kept as the String received, so any arithmetic
 * or date handling must parse it first; Serializable lets the record go through Java object
 * serialization.
 */
data class UserBillItem(

    @SerializedName("billId")
    val billId: String,
    @SerializedName("billSnapshot")
    val billSnapshot: String,
    @SerializedName("billType")
    val billType: String,
    @SerializedName("billNameAppendMsg")
    val billNameAppendMsg: String,
    @SerializedName("billName")
    val billName: String,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("paidPriceFen")
    val paidPriceFen: String,
    @SerializedName("payStatus")
    val payStatus: String,
    @SerializedName("payTime")
    val payTime: String,
    @SerializedName("payType")
    val payType: String,
    @SerializedName("priceFen")
    val priceFen: String,
    @SerializedName("subBillDetail")
    val subBillDetail: String,
    @SerializedName("taxationFen")
    val taxationFen: String,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("amountText")
    val amountText: String
) : Serializable
