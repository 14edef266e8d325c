/*
 * Carries a city's business settings from JSON; every field is nullable, so a missing key reads as
 * null.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * orderFrom is a raw Int here, unlike the OrderFrom type used in CityAdjustDiscountWithID.
 */
data class CityBusinessModel(
    @SerializedName("enableOrder")
    val enableOrder: Boolean?,

    @SerializedName("isOpenCity")
    val isOpenCity: Boolean?,

    @SerializedName("isSupportTollFee")
    val isSupportTollFee: Boolean?,

    @SerializedName("appraiseMode")
    val appraiseMode: Int?,

    @SerializedName("orderFrom")
    val orderFrom: Int?
) : Serializable
