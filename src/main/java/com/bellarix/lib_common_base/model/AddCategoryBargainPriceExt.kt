/*
 * Carries a minimum, maximum and recommended price as Long values, each nullable so any of them
 * may be absent.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddCategoryBargainPriceExt(
    @SerializedName("minPrice")
    val minPrice: Long?,
    @SerializedName("maxPrice")
    val maxPrice: Long?,
    @SerializedName("recommendPrice")
    val recommendPrice: Long?
) : Serializable
