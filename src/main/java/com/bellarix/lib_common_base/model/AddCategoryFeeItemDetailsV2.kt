package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

//附加费用详情
data class AddCategoryFeeItemDetailsV2(
        @SerializedName("price") val price: Long?,
        @SerializedName("text") val text: String?
) : Serializable
