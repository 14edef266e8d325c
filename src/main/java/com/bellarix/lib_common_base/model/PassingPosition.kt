/*
 * Experiment flags read by Gson; testGroup() passes only for _hit "1" with group "test", and null
 * or empty fields fail.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PassingPosition(
        @SerializedName("group")
        val group: String? = "",
        @SerializedName("_hit")
        val hit: String? = "") : Serializable {

    fun testGroup(): Boolean {
        return "1" == hit && "test" == group
    }

}
