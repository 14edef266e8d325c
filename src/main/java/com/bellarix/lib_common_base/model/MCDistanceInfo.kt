/*
 * Holds route figures parsed from JSON by Gson. Every property is nullable, so an absent key stays
 * null and callers must check before use.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MCDistanceInfo(
        @SerializedName("totalDistance") val totalDistance: Int?,
        @SerializedName("totalTimeLen") val totalTimeLen: Int?,
        @SerializedName("pathId") val pathId: String?,
        @SerializedName("isContainTollRoad") val isContainTollRoad: Boolean?,
        @SerializedName("toll") val toll: Long?,
        @SerializedName("isHitTollChangeWayTest") val isHitTollChangeWayTest: Boolean?
) : Serializable
