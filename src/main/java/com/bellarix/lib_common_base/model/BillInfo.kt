/*
 * Carries one bill entry that Gson decodes from JSON; it is Serializable so it can be passed as a
 * single object.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is nullable, so an absent key simply decodes to null. Amounts here are Ints, unlike
 * the String totals in BillDetail.
 */
data class BillInfo (
    @SerializedName("billType")
    val billType: Int?,
    @SerializedName("billName")
    val billName: String?,
    @SerializedName("billNameAppendMsg")
    val billNameAppendMsg: String?,
    @SerializedName("paidPriceFen")
    val paidPriceFen: Int?,
    @SerializedName("payStatus")
    val payStatus: Int?,
    @SerializedName("priceFen")
    val priceFen: Int?,
    @SerializedName("amountText")
    val amountText: String?
) : Serializable
