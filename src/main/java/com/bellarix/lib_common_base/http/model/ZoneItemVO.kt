/*
 * Gson-mapped zone entry; its fields are non-null Strings that default to empty, and cityId ties
 * the zone to its city's id.
 */
package com.bellarix.lib_common_base.http.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ZoneItemVO : Serializable {
    //辖区id
    @SerializedName("id")
    var id: String = ""

    //辖区中文名称
    @SerializedName("nameCn")
    var nameCn: String = ""

    //城市id
    @SerializedName("cityId")
    var cityId: String = ""
}
