/*
 * Gson-mapped, Serializable passenger record; unlike the history record, its userId is a String
 * rather than a Long.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CallAgentPassengerVo (
    @SerializedName("id") var id: Long? = 0,
    @SerializedName("userId") var userId: String? = "",
    @SerializedName("passengerName") var passengerName: String? = "",
    @SerializedName("phoneNo") var phoneNo: String? = ""
):Serializable
