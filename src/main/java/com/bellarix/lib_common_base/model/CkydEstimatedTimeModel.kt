/*
 * Gson-parsed flags for the estimated-time experiment; hitAccurate() is true only when _hit is "1"
 * and timeModel is "accurate", and null or other values give false.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 预估时间实验
 */
data class CkydEstimatedTimeModel(
        @SerializedName("timeModel")
        val timeModel: String? = "",
        @SerializedName("group")
        val group: String? = "",
        @SerializedName("_hit")
        val hit: String? = "") : Serializable {

    fun hitAccurate(): Boolean {//精准模版
        return "1" == hit && "accurate" == timeModel
    }
}
