/*
 * Serializable pair of title and description, which Gson maps from the desc and title keys.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class EpIndexMsgModel(
    @SerializedName("desc")
    val desc: String,
    @SerializedName("title")
    val title: String
):Serializable
