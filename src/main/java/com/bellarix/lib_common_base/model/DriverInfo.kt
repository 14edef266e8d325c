package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The order's driver as the finished card calls them: accompanyPhone is dialled when the user's
 * carpool role is not the logged-in one.
 */
data class DriverInfo(
    @SerializedName("driverId") val driverId: Long,
    @SerializedName("phone") val phone: String?,
    @SerializedName("accompanyPhone") val accompanyPhone: String?
) : Serializable
