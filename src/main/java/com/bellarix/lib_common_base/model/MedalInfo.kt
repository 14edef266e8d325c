/*
 * A medal's name and image URL, mapped from JSON and Java-serializable.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MedalInfo(
    @SerializedName("medalName")
    val medalName: String,
    @SerializedName("medalImgURL")
    val medalImgURL: String,
) : Serializable
