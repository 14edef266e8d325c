/*
 * Serializable, Gson-mapped record of an order's identifiers, status and type codes, where every
 * field is nullable so an absent JSON key leaves it null.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CategoryOrder(
    @SerializedName("orderUuid")
    val orderUuid: String?,
    @SerializedName("orderFrom")
    val orderFrom: Int?,
    @SerializedName("orderSubType")
    val orderSubType: String?,
    @SerializedName("orderStatus")
    val orderStatus: Int?,
    @SerializedName("categoryOrderType")
    val categoryOrderType: String?
): Serializable
