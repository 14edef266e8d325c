/*
 * Gson-mapped, Serializable result holding a list of CategoryOrder entries and two Long amounts,
 * where every field is nullable so an absent JSON key leaves null.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MultiCategoryInfo(
    @SerializedName("categoryOrderList")
    val categoryOrderList:List<CategoryOrder>?,
    @SerializedName("multiCatRefundPriceFen")
    val multiCatRefundPriceFen: Long?,
    @SerializedName("maxDiscount")
    val maxDiscount: Long?
): Serializable
