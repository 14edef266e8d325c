/*
 * Describes one push task with its id, title and content, plus a nested PushData read from the
 * JSON key "data".
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PushTaskModel(
    @SerializedName("content")
    var content: String? = "",
    @SerializedName("data")
    var pushData: PushData? = PushData(),
    @SerializedName("id")
    var id: String? = "",
    @SerializedName("title")
    var title: String? = ""
): Serializable
