/*
 * Gson-mapped province entry whose JSON key "citys" fills cities, each a CityItemVO.
 */
package com.bellarix.lib_common_base.http.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CityVo : Serializable {
    //省份（直辖市）名称
    @SerializedName("provinceNameCn")
    var provinceNameCn: String? = ""

    //省份（直辖市）对应的城市
    @SerializedName("citys")
    var cities: List<CityItemVO>? = null

    /**
     * Without an annotation, Gson matches this to the key "id" by field name.
     */
    var id: String = ""
}
