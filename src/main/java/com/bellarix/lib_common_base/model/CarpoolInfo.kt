/*
 * Describes a carpool match as a Gson-mapped, Serializable value whose text fields and rider list
 * may be null.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only mapId has a default, so Kotlin callers must pass every other argument.
 */
data class CarpoolInfo(
    @SerializedName("mapId")
    val mapId: String? = "",

    @SerializedName("degradeFlag")
    val degradeFlag: Int,

    @SerializedName("matchStatus")
    val matchStatus: String?,

    @SerializedName("matchText")
    val matchText: String?,

    @SerializedName("currType")
    val currType: String?,

    @SerializedName("riderList")
    val riderList: List<RiderInfo>?
):  Serializable
