/*
 * Holds a pickup period's start and end times as raw strings read by Gson; nothing here parses or
 * orders them.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PickUpPeriodConfig(
    @SerializedName("startTime")
    val startTime: String,
    @SerializedName("endTime")
    val endTime: String
): Serializable
