/*
 * Holds a Gson-mapped list of text lines and a count, both nullable, and is Serializable.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserUrgeModel(
    @SerializedName("text") val text: List<String>?,
    @SerializedName("num")val num: Int?
): Serializable
