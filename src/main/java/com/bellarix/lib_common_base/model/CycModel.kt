/*
 * Gson-parsed flags for the urge experiment; hit() checks only that _hit is "1" and urge is "y",
 * so group never affects the result.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 催一催实验
 */
data class CycModel(
        @SerializedName("_group")
        val group: String? = "",
        @SerializedName("urge")
        val urge: String? = "",
        @SerializedName("_hit")
        val hit: String? = "") : Serializable {

    fun hit(): Boolean {//命中实验组
        return "1" == hit && "y" == urge
    }

}
