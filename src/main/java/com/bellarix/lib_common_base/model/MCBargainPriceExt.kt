/*
 * Bid bounds and a suggested bid, each a nullable Long, so a missing JSON key reads as null.
 * Nothing ties min to max.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MCBargainPriceExt
    (
    @SerializedName("minPrice") val minPrice: Long?,  // 最低出价
    @SerializedName("maxPrice") val maxPrice: Long?,  // 最高出价
    @SerializedName("recommendPrice") val recommendPrice: Long?  // 推荐出价
) :
    Serializable
