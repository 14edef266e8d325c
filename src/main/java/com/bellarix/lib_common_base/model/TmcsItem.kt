/*
 * Carries distance and status as integers and polyline as text, read by Gson from JSON keys of the
 * same names.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TmcsItem(
        @SerializedName("distance")
        val distance: Int,
        @SerializedName("status")
        val status: Int,
        @SerializedName("polyline")
        val polyline: String = ""
) : Serializable
