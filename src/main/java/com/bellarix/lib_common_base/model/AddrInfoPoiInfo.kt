/*
 * Holds one point-of-interest record as a Gson-mapped, Serializable value whose JSON keys match
 * the property names exactly. Every field is nullable, so callers must null-check each one before
 * use.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Both coordinate pairs (GPS and POI) arrive as strings and need parsing before numeric use;
 * cityId is an Int here, unlike the String cityId on AddrInfo.
 */
data class AddrInfoPoiInfo (
        @SerializedName("addrSource" ) val addrSource: String?,
        @SerializedName("city" ) val city : String?,
        @SerializedName("cityId" ) val cityId : Int?,
        @SerializedName("district" ) val district : String?,
        @SerializedName("gpsLatitude" ) val gpsLatitude : String?,
        @SerializedName("gpsLongitude" ) val gpsLongitude : String?,
        @SerializedName("poiAddress" ) val poiAddress : String?,
        @SerializedName("poiId" ) val poiId : String?,
        @SerializedName("poiLatitude" ) val poiLatitude : String?,
        @SerializedName("poiLongitude" ) val poiLongitude : String?,
        @SerializedName("poiName" ) val poiName : String?,
        @SerializedName("poiSource" ) val poiSource : String?,
        @SerializedName("poiType" ) val poiType : String?,
        @SerializedName("province" ) val province : String?,
        @SerializedName("stationName" ) val stationName : String?,
        @SerializedName("stationId" ) val stationId : String?
): Serializable
