/*
 * Describes one purchasable package that Gson reads from JSON. @SerializedName on each backing
 * field binds it to its key, and the class is Serializable so an instance can go through Java
 * serialization.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Money values such as amountFen arrive as strings in fen, so they need parsing before any
 * arithmetic. The emptyList default for couponPacketInfoList only applies when Kotlin code calls
 * the constructor; Gson leaves it null when the key is absent.
 */
data class Package(

    @field:SerializedName("amountFen")
    val amountFen: kotlin.String,
    @field:SerializedName("couponPacketInfoList")
    val couponPacketInfoList: List<CouponPacketInfo>? = emptyList(),


    @field:SerializedName("maxRechargeTimes")
    val maxRechargeTimes: kotlin.String,
    @field:SerializedName("orderNo")
    val orderNo: kotlin.String,
    @field:SerializedName("packageId")
    val packageId: kotlin.String,
    @field:SerializedName("packageName")
    val packageName: kotlin.String,
    @field:SerializedName("reductionAmountFen")
    val reductionAmountFen: kotlin.String,
    @field:SerializedName("totalCouponValue")
    val totalCouponValue: kotlin.String,
    @field:SerializedName("packageRechargeTag")
    val packageRechargeTag: kotlin.String

) : Serializable {


}
