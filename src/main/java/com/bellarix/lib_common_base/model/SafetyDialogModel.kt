/*
 * Gson-parsed dialog payload; every field except the Int timeType may be null, and a missing
 * timeType stays 0.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SafetyDialogModel(
    @SerializedName("contentList")
    val contentList: List<String?>?,
    @SerializedName("headline")
    val headline: String?,
    @SerializedName("timeType")
    val timeType: Int,
    @SerializedName("topImgUrl")
    val topImgUrl: String?
): Serializable
