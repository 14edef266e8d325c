/*
 * Experiment flags bound from the JSON keys "_hit", "_group" and "group".
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LoadedAddDonate(
    @SerializedName("_hit")
    var hit: String? = "",
    @SerializedName("_group")
    var groupCn: String? = "",
    @SerializedName("group")
    var group: String? = ""
) : Serializable {
    fun isHit(): Boolean {
            // Only group is checked, and it must equal "test". Hit is ignored, and a null group
            // yields false.
            return "test".equals(group)
    }
}
