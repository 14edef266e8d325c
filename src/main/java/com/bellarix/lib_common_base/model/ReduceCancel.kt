/*
 * Experiment flags read by Gson; hit() needs group "test" and _hit "1", both compared null-safely
 * with the literal on the left.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReduceCancel(
        @SerializedName("group")
        val group: String? = "",
        @SerializedName("_hit")
        val hit: String? = "") : Serializable {

    fun hit(): Boolean {
        return "test" == group && "1" == hit
    }
}
