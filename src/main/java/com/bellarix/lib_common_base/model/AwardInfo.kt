/*
 * Gson-mapped award entry with count, id, display text and icon; the deduction amount and value
 * are kept as strings, not numbers.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

//下发奖励信息
data class AwardInfo(
    @SerializedName("awardCount")
    val awardCount: Int,//数量
    @SerializedName("awardId")
    val awardId: String,
    @SerializedName("discountAmount")
    val discountAmount: String,//抵扣金额
    @SerializedName("iconUrl")
    val iconUrl: String,
    @SerializedName("subType")
    val subType: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("value")
    val value: String? = "0"
) {
    /**
     * value defaults to "0" only when built from Kotlin; Gson fills missing keys without running
     * that default.
     */
    override fun toString(): String {
        return "AwardInfo(awardCount=$awardCount, awardId=$awardId, discountAmount=$discountAmount, iconUrl=$iconUrl, subType=$subType, title=$title, value=$value)"
    }
}
