/*
 * Holds one fee option read from JSON through Gson's SerializedName keys, with its type, amount,
 * name, coupon id, exceed text and nested detail and extension lists; every field is nullable.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * For Java serialization to succeed, any non-null list elements must also be serializable.
 */
data class MCOptionFeeItem(
    @SerializedName("type") val type: Int?,
    @SerializedName("fee") val fee: Long?,
    @SerializedName("exceedDesc") val exceedDesc: String?,
    @SerializedName("couponId") val couponId: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("details") val details: List<MCFeeItemDetails?>?,
    @SerializedName("feeItemExtend") val feeItemExtend: List<MCFeeItemExtend?>?
) : Serializable
