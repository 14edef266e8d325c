/*
 * Holds a driver-count result read by Gson, with up and down bounds and a polling interval that
 * pollingNumMills turns from seconds into milliseconds.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DriverNumResultModel(
    @SerializedName("driverNum")
    var driverNum: Int? = 0,
    @SerializedName("criticalPoint")
    var criticalPoint: Int? = 0,
    @SerializedName("downMax")
    var downMax: Int?,
    @SerializedName("downMin")
    var downMin: Int?,
    @SerializedName("upMax")
    var upMax: Int?,
    @SerializedName("upMin")
    var upMin: Int?,
    @SerializedName("hitDriverNum")
    var hitDriverNum: Boolean?,
    @SerializedName("pollingNum")
    var pollingNum: Int?
) : Serializable {
    /**
     * Multiplies in Int, then widens to Long: 3 gives 3000L, and a null pollingNum falls back to
     * 5000L.
     */
    val pollingNumMills: Long
        get() = pollingNum?.let { (it * 1000).toLong() } ?: 5000L
}
