/*
 * Holds a distance, polyline and status as nullable strings that start empty, read by Gson from
 * matching JSON keys.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Tmc(
        @SerializedName("distance")
        var distance: String? = "",
        @SerializedName("polyline")
        var polyline: String? = "",
        @SerializedName("status")
        var status: String? = ""
) : Serializable
