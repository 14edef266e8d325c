/*
 * Coordinate pair bound to JSON keys "lat" and "lon", where each defaults to 0.0 when not
 * supplied.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Latlon(
    @SerializedName("lat")
    val lat:Double=0.toDouble(),
    @SerializedName("lon")
    val lon:Double=0.toDouble()):Serializable
