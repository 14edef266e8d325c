/*
 * Serializable order data that Gson fills through the SerializedName keys; all four fields are
 * nullable, so a missing key yields null rather than a default.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MultiCategoryOrderInfo(
    @SerializedName("orderUuid")
    val orderUuid:String?,
    @SerializedName("orderFrom")
    val orderFrom: Int?,
    @SerializedName("orderSubType")
    val orderSubType: String?,
    @SerializedName("categoryOrderType")
    val categoryOrderType: Int?
): Serializable {
}
