/*
 * Carries a location, a platform name and a time as Gson-mapped fields.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SCTXBizContent(
    @SerializedName("longitude")
    val longitude: String = "",
    @SerializedName("latitude")
    val latitude: String = "",
    @SerializedName("fulfillmentPlatform")
    val fulfillmentPlatform: String = "",
    @SerializedName("time")
    val time: Long = 0
): Serializable
