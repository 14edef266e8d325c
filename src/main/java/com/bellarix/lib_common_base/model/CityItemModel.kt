/*
 * Gson payload pairing city-list version stamps with the open-city list, which arrives under
 * businessOpenCityInfoVOList.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CityItemModel(
    @SerializedName("versionList")
    val versionList:List<CityItemVersion>?,
    @SerializedName("businessOpenCityInfoVOList")
    val cityItem: List<CityInfoModel>?
) : Serializable
