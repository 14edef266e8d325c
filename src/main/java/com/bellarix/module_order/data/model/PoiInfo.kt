/*
 * Holds a point-of-interest search result parsed by Gson: string fields such as count and status,
 * a list of Poi entries and a Suggestion.
 */
package com.bellarix.module_order.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, including an empty pois list and a fresh Suggestion, so building it
 * with no arguments leaves no field null.
 */
data class PoiInfo(
        @SerializedName("count")
        val count: String = "",
        @SerializedName("info")
        val info: String = "",
        @SerializedName("infocode")
        val infocode: String = "",
        @SerializedName("pois")
        val pois: List<Poi> = listOf(),
        @SerializedName("status")
        val status: String = "",
        @SerializedName("suggestion")
        val suggestion: Suggestion = Suggestion()
)
