package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * <p>
 * 地址的主对象
 * </p>
 */
data class AddrInfo(
        @SerializedName("address") val address: String,
        @SerializedName("cityId") val cityId: String,
        @SerializedName("latLon") val latLon: Latlon = Latlon(),
        @SerializedName("name") val name: String,
        @SerializedName("poiInfo") val poiInfo: AddrInfoPoiInfo?
): Serializable
