/*
 * Holds one fee entry parsed by Gson, nesting a list of MCFeeItemDetails and one MCFeeItemExtend.
 * Both are Serializable, so the whole tree serializes together.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MCFeeItem (
    @SerializedName("type") val type: Int?,
    @SerializedName("fee") val fee: Long?,
    @SerializedName("exceedDesc") val exceedDesc: String?,
    @SerializedName("couponId") val couponId: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("details") val details: List<MCFeeItemDetails>?,
    @SerializedName("feeItemExtend") val feeItemExtend: MCFeeItemExtend?
) : Serializable
