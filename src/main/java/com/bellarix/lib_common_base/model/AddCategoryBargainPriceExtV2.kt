/*
 * Has the same three nullable Long price fields and JSON keys as AddCategoryBargainPriceExt, but
 * as a separate type.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddCategoryBargainPriceExtV2(
    @SerializedName("minPrice")
    val minPrice: Long?,
    @SerializedName("maxPrice")
    val maxPrice: Long?,
    @SerializedName("recommendPrice")
    val recommendPrice: Long?
) : Serializable
