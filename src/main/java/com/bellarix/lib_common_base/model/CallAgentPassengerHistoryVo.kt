/*
 * Gson-mapped, Serializable passenger history record whose fields are all nullable and default to
 * zero or empty strings.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * createdAt and updatedAt are kept as raw, unparsed strings.
 */
data class CallAgentPassengerHistoryVo(
    @SerializedName("id") var id: Long? = 0,
    @SerializedName("userId") var userId: Long? = 0,
    @SerializedName("passengerName") var passengerName: String? = "",
    @SerializedName("phoneNo") var phoneNo: String? = "",
    @SerializedName("createdAt") var createdAt: String? = "",
    @SerializedName("updatedAt") var updatedAt: String? = "",
):Serializable
