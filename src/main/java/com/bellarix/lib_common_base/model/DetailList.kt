/*
 * Holds one entry read by Gson: a name and subtitle, and an amount text, each with its own color
 * string, plus type, group and an integer split-line value.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All fields are nullable with no defaults, so absent keys stay null.
 */
data class DetailList(
    @SerializedName("name")
    val name: String?,
    @SerializedName("nameColor")
    val nameColor: String?,
    @SerializedName("subName")
    val subName: String?,
    @SerializedName("subNameColor")
    val subNameColor: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("amtTxt")
    val amtTxt: String?,
    @SerializedName("group")
    val group: String?,
    @SerializedName("amtColor")
    val amtColor: String?,
    @SerializedName("spiltLine")
    val spiltLine: Int?
     ) : Serializable {
}
