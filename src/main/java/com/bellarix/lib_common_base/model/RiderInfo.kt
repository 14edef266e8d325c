/*
 * Describes a rider location with text fields and coordinates, which Gson maps from JSON.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RiderInfo(
    @SerializedName("title")
    val title: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("address")
    val address: String?,
    @SerializedName("state")
    val state: String?,
    @SerializedName("lon")
    val lon: Double,
    @SerializedName("lat")
    val lat: Double
) : Serializable
