/*
 * Holds one recommended category's order source, subtype and integer independence flag, which the
 * method below reads as a boolean.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 产品子类，推荐跨的产品的信息
 */
data class RecommendCateItemVo(
    @SerializedName("orderFrom")
    val orderFrom: String? = "",
    @SerializedName("orderSubType")
    val orderSubType: String? = "",
    @SerializedName("isIndependent")
    val isIndependent: Int? = 0
) : Serializable {

    fun isIndependentEnabled(): Boolean {
        // Only the value 1 counts as enabled; null, 0 or 2 all give false.
        return isIndependent != null && isIndependent == 1
    }

}
