/*
 * Holds one price and text pair nested in MCFeeItem.details. Either field may be null.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MCFeeItemDetails (
        @SerializedName("price") val price: Long?,
        @SerializedName("text") val text: String?
) : Serializable
