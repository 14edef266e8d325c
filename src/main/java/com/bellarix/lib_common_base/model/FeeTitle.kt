/*
 * Gson-mapped, Serializable fee heading with the paid amount as display text and as an integer in
 * fen, plus its unit and an optional colored tag; every field may be null.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FeeTitle(
    @SerializedName("realPaidAmountTxt")
    val realPaidAmountTxt: String?,
    @SerializedName("realPaidAmountFen")
    val realPaidAmountFen: Int?,
    @SerializedName("unit")
    val unit: String?,
    @SerializedName("tagTxt")
    val tagTxt: String?,
    @SerializedName("tagColor")
    val tagColor: String?,
    @SerializedName("txtColor")
    val txtColor: String?,
) : Serializable
