/*
 * Gson-mapped summary for one integer category, with title, createTime and total each held as a
 * string with empty defaults.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InboxNewMsgModelInfo(
    @SerializedName("category")
    var category: Int? = 0,
    @SerializedName("createTime")
    var createTime: String? = "",
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("total")
    var total: String? = ""
) : Serializable
