/*
 * Gson-mapped city record holding the id, coordinates, Chinese and English names and a list of
 * per-order-type business entries, and Serializable for Java serialization.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import com.sydavex.cityselector.CN
import java.io.Serializable

data class CityInfoModel (
    @SerializedName("cityId")
    val cityId: Int?,
    @SerializedName("latlon")
    val latlon: Latlon? = Latlon(),
    @SerializedName("name")
    val name: String?,
    @SerializedName("nameEn")
    val nameEn: String = "",
    @SerializedName("businessCityList")
    val businessCityList: List<CityBusinessModel>?
): CN, Serializable {
    /**
     * Returns name unchanged, so a null name gives null here.
     */
    override fun chinese(): String? {
        return name
    }

}
