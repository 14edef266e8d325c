/*
 * Gson-mapped, Serializable experiment flag; isHit is true only when _hit is "1" and group is
 * "test".
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GiveAmtExpire(
    @SerializedName("_hit")
    var hit: String? = "",
    @SerializedName("_group")
    var groupCn: String? = "",
    @SerializedName("group")
    var group: String? = ""
) : Serializable {

    fun isHit(): Boolean = "1" == hit && "test" == group
}
