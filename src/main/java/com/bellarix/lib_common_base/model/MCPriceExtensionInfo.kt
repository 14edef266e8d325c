/*
 * Holds price-extension data read by Gson from JSON and passable through Java serialization; every
 * field is nullable, so any key may be absent.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MCPriceExtensionInfo(
    @SerializedName("userBid")
    val isUserBid: Boolean?,
    @SerializedName("bargainPriceExtList")
    val bargainPriceExtList: List<MCBargainPriceExt>?,
    @SerializedName("recommendPriceHit")
    val recommendPriceHit: Boolean?,
    @SerializedName("cateOptionsMap")
    val cateOptionsMap: MCCateOptionsMap?
) : Serializable
