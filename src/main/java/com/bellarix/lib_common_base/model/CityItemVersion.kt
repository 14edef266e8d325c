/*
 * One version stamp tagged with a numeric orderFrom code; both values are nullable.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CityItemVersion(
    @SerializedName("orderFrom")
    val orderFrom: Int?,
    @SerializedName("cityVersion")
    val cityVersion: Long?
): Serializable
