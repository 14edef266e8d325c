/*
 * Holds the desc, icon and label strings nested in MCFeeItem.feeItemExtend. Gson leaves any absent
 * key null.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MCFeeItemExtend (
        @SerializedName("desc") val desc: String?,
        @SerializedName("icon") val icon: String?,
        @SerializedName("label") val label: String?
) : Serializable
