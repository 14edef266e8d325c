/*
 * Holds price extension data that Gson fills from the four JSON keys below. Each field is
 * nullable, so a key missing from the JSON leaves that field null.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddCategoryPriceExtensionInfo(
    @SerializedName("userBid")
    val isUserBid: Boolean?,
    @SerializedName("bargainPriceExtList")
    val bargainPriceExtList: List<AddCategoryBargainPriceExt>?,
    @SerializedName("recommendPriceHit")
    val recommendPriceHit: Boolean?,
    @SerializedName("cateOptionsMap")
    val cateOptionsMap: AddCategoryCateOptionsMap?,
) : Serializable
