/*
 * Route data from JSON: path, id, tmcs items and a toll-road flag.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * tmcs alone is a var, replaceable after parsing.
 */
data class MapInfo(
    @SerializedName("path")
    val path: String = "",
    @SerializedName("tmcs")
    var tmcs: List<TmcsItem>? = listOf(),
    @SerializedName("pathId")
    val pathId: String = "",
    @SerializedName("isContainTollRoad")
    val isContainTollRoad: Boolean? = false
) : Serializable
