/*
 * Serializable Gson model that holds a list of PickUpPeriodConfig entries in allowDateTimes plus
 * an integer loopTime.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RealtimePickUpConfig(
    @SerializedName("allowDateTimes")
    val allowDateTimes: List<PickUpPeriodConfig>,
    @SerializedName("loopTime")
    val loopTime: Int,
) : Serializable
