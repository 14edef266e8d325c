/*
 * Holds an order's bill totals and its bill entries, bound from JSON by Gson and written out with
 * Java serialization.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization also writes billInfoList, so each BillInfo in it must be Serializable for the
 * write to succeed.
 */
data class OrderBillInfo(
    @SerializedName("totalPaidPriceFen") val totalPaidPriceFen: Int?,
    @SerializedName("totalPriceFen") val totalPriceFen: Int?,
    @SerializedName("totalUnpaidPriceFen") val totalUnpaidPriceFen: Int?,
    @SerializedName("totalCashReceivedAmount") val totalCashReceivedAmount: Int,
    @SerializedName("billInfoList") val billInfoList: List<BillInfo>?
) : Serializable
