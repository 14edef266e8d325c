/*
 * Describes a point of interest used in price calculation: coordinates, name, address, city, poi
 * id and source.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is a required non-null constructor parameter, so building one in code needs all six
 * values.
 */
data class PriceCalcPoiModel(
        @SerializedName("latlon")
        val latlon: Latlon,
        @SerializedName("name")
        val name: String,
        @SerializedName("addrDetail")
        val addrDetail: String,
        @SerializedName("cityId")
        val cityId: String,
        @SerializedName("poiId")
        val poiId: String,
        @SerializedName("poiSource")
        val poiSource: String

) : Serializable
