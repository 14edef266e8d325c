/*
 * Gson-mapped, Serializable record of a call agent blacklist entry that links two phone numbers
 * and a user name.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CallAgentBlacklistVo(
    @SerializedName("id") var id: Long? = 0,
    @SerializedName("fromPhoneNo") var fromPhoneNo: String? = "",
    @SerializedName("userName") var userName: String? = "",
    @SerializedName("toPhoneNo") var toPhoneNo: String? = ""
):Serializable
