/*
 * Holds a push message's action, link URL and task id, each mapped to its JSON key by Gson.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PushData(
    @SerializedName("action")
    var action: String? = "",
    @SerializedName("linkUrl")
    var linkUrl: String? = "",
    @SerializedName("taskId")
    var taskId: String? = ""
) : Serializable
