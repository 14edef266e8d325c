/*
 * Gson-mapped, Serializable city entry with its id, Chinese name and zone list; the strings
 * default to empty, and the zone list defaults to null.
 */
package com.bellarix.lib_common_base.http.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CityItemVO : Serializable {
    //城市对应的商圈
    @SerializedName("zoneList")
    var zoneList: List<ZoneItemVO>? = null

    //城市id
    @SerializedName("id")
    var id: String? = ""

    //城市名称
    @SerializedName("nameCn")
    var nameCn: String? = ""
}
