/*
 * Holds three nullable strings read from the _hit, _group and group keys and reports a hit through
 * isHit.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DefaultApplyExpress(

    @SerializedName("_hit")
    var hit: String? = "",

    @SerializedName("_group")
    var groupCn: String? = "",

    @SerializedName("group")
    var group: String? = ""
) : Serializable{
    fun isHit(): Boolean{
        // This is true only for group "test" and hit "1", and a null group yields false.
        return group.equals("test") && "1".equals(hit)
    }
}
