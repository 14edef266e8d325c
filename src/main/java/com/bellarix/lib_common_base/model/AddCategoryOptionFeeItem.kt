package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

//附加费用
data class AddCategoryOptionFeeItem(
        @SerializedName("type") val type: Int?,
        @SerializedName("fee") val fee: Long?,
        @SerializedName("exceedDesc") val exceedDesc: String?,
        @SerializedName("couponId") val couponId: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("details") val details: MutableList<AddCategoryFeeItemDetails>?,
        @SerializedName("feeItemExtend") val feeItemExtend: MutableList<AddCategoryFeeItemExtend>?
) : Serializable
