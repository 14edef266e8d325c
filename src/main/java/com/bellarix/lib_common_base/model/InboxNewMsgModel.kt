/*
 * Wraps a Gson-mapped list of new-message summaries together with an integer isCache flag.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InboxNewMsgModel(
    @SerializedName("info")
    var info: List<InboxNewMsgModelInfo>? = emptyList(),
    @SerializedName("isCache")
    var isCache: Int? = 0
) : Serializable
