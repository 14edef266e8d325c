/*
 * Carries a city info check result from JSON, with every field nullable, so an absent key reads as
 * null.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CityInfoCheckVO(

    @SerializedName("orderType")
    val orderType: Int?,

    @SerializedName("cityOpen")
    val cityOpen: Boolean?,

    @SerializedName("appraiseMode")
    val appraiseMode: Int?
) : Serializable
