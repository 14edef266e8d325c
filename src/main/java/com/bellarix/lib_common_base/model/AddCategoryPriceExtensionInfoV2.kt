/*
 * Reads the same four JSON keys as AddCategoryPriceExtensionInfo, but its list and options map use
 * the V2 model types instead.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddCategoryPriceExtensionInfoV2(
    @SerializedName("userBid")
    val isUserBid: Boolean?,
    @SerializedName("bargainPriceExtList")
    val bargainPriceExtList: List<AddCategoryBargainPriceExtV2>?,
    @SerializedName("recommendPriceHit")
    val recommendPriceHit: Boolean?,
    @SerializedName("cateOptionsMap")
    val cateOptionsMap: AddCategoryCateOptionsMapV2?,
) : Serializable
