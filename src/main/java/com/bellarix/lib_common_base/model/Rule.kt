/*
 * Groups pickup-distance and ETA bounds with minute-adjustment settings, which Gson reads from
 * JSON.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Rule(
    @SerializedName("adjustMinute")
    val adjustMinute: Int,
    @SerializedName("miniThresholdMinute")
    val miniThresholdMinute: Int,
    @SerializedName("pickupDistanceMax")
    val pickupDistanceMax: Int,
    @SerializedName("pickupDistanceMin")
    val pickupDistanceMin: Int,
    @SerializedName("realEtaTimeMax")
    val realEtaTimeMax: Int,
    @SerializedName("realEtaTimeMin")
    val realEtaTimeMin: Int
): Serializable
