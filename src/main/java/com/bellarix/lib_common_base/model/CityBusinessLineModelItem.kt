/*
 * Holds one city business line entry read from JSON, with each property mapped by Gson from the
 * key of the same name.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * displaySort is a String, so any ordering by it compares text unless it is parsed first; for
 * example, "10" sorts before "2".
 */
data class CityBusinessLineModelItem(
    @SerializedName("appletId")
    val appletId: String,
    @SerializedName("businessCode")
    val businessCode: String,
    @SerializedName("businessName")
    val businessName: String,
    @SerializedName("cornerMarkUrl")
    val cornerMarkUrl: String,
    @SerializedName("displaySort")
    val displaySort: String,
    @SerializedName("displayType")
    val displayType: String,
    @SerializedName("iconUrl")
    val iconUrl: String,
    @SerializedName("isPopover")
    val isPopover: Int,
    @SerializedName("pageUrl")
    val pageUrl: String,
    @SerializedName("popoverContent")
    val popoverContent: String,
    @SerializedName("popoverTitle")
    val popoverTitle: String,
    @SerializedName("commonExpandUrl")
    val commonExpandUrl: String
) : Serializable {
}
