/*
 * Gson model of substitute-call blacklist entries plus the user's own substitute-call status.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, missing keys give an empty list and status 0.
 */
data class CallAgentBlacklist(
    //替身叫车判罪名单
    @SerializedName("substituteCallBlacks")
    var substituteCallBlacks: List<CallAgentBlacklistVo>? = ArrayList(),

    //USER的substituteCallStatus状态
    @SerializedName("selfStatus")
    var selfStatus: Int? = 0
)
