/*
 * Serializable Gson model that pairs orderUuid, loopRequestType and userTotal with a nested
 * RealtimePickUpConfig, and all of its fields are non-null.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RealtimePickUpModel(
    @SerializedName("orderUuid")
    val orderUuid: String,
    @SerializedName("loopRequestType")
    val loopRequestType: Int,
    @SerializedName("userTotal")
    val userTotal: Int,
    @SerializedName("config")
    val config: RealtimePickUpConfig,
) : Serializable
