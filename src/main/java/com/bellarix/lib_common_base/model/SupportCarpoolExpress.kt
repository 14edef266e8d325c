/*
 * Holds an experiment result that Gson fills from keys _group, group and _hit; testGroup reports
 * true only when hit is "1" and group is "test".
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 是否支持快车或美拼
 */
data class SupportCarpoolExpress(
    @SerializedName("_group")
    var groupCn: String? = "",
    @SerializedName("group")
    var group: String? = "",
    @SerializedName("_hit")
    val hit: String? = ""
) : Serializable {
    fun testGroup(): Boolean {
        // Both values must match exactly, so "Test" or " 1" gives false, and so do null or the
        // empty defaults.
        if ("1" == hit && "test" == group) {
            return true
        }
        return false
    }
}
