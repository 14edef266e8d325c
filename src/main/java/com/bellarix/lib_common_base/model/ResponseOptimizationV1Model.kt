/*
 * Holds an experiment result that Gson fills from keys _hit, _group and group, and checks whether
 * it counts as a hit.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResponseOptimizationV1Model(
        @SerializedName("_hit")
        var hit: String? = "",
        @SerializedName("_group")
        var groupCn: String? = "",
        @SerializedName("group")
        var group: String? = ""
):Serializable{

    fun isHitResponseOptimizationV1():Boolean{
        // Putting the literals first keeps null fields from throwing, so a null hit or group gives
        // false, as do the empty defaults.
        return group=="test" && "1" == hit
    }
}
