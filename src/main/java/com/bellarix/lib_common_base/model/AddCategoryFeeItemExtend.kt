/*
 * Three nullable strings that Gson fills from the JSON keys desc, icon and label.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * AddCategoryOptionFeeItem holds a list of these in feeItemExtend.
 */
data class AddCategoryFeeItemExtend(
    @SerializedName("desc") val desc: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("label") val label: String?
) : Serializable
