/*
 * Has the same three nullable Gson-mapped strings as AddCategoryFeeItemExtend, but as a separate
 * type.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * AddCategoryFeeItemV2 holds a single instance, not a list.
 */
data class AddCategoryFeeItemExtendV2(
    @SerializedName("desc") val desc: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("label") val label: String?
) : Serializable
