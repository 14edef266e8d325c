/*
 * Describes one bill as read by Gson from JSON keys of the same names. Every field, including the
 * fen amounts and the tax value, is typed as String, so callers do any numeric work.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Bill(
    @SerializedName("amountFen")
    val amountFen: String,
    @SerializedName("billId")
    val billId: String,
    @SerializedName("billType")
    val billType: String,
    @SerializedName("billTypeName")
    val billTypeName: String,
    @SerializedName("paidAmountFen")
    val paidAmountFen: String,
    @SerializedName("payStatus")
    val payStatus: String,
    @SerializedName("payStatusName")
    val payStatusName: String,
    @SerializedName("payType")
    val payType: String,
    @SerializedName("taxValue")
    val taxValue: String
) : Serializable
