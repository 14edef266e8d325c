/*
 * Gson-mapped, Serializable record of one order's donation state, with the amount in Fen and the
 * numeric ids held as Long values.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * When a key is missing from the JSON, Gson leaves the matching primitive field at zero or false.
 */
data class DonateDetailModel(
    @SerializedName("isDonated")
    val isDonated: Boolean,
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("donateAmountFen")
    val donateAmountFen: Long,
    @SerializedName("userId")
    val userId: Long,
    @SerializedName("driverId")
    val driverId: Long,
    @SerializedName("driverBillEntryTime")
    val driverBillEntryTime: String,
    @SerializedName("tradeNo")
    val tradeNo: String,
    @SerializedName("donateIconIndex")
    val donateIconIndex: Int
): Serializable
