/*
 * Holds Gson-mapped invitation status, invite count and delay in seconds, all nullable, and is
 * Serializable.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserOrderInvitationDetailModel(
    @SerializedName("inviteStatus")
    val inviteStatus: Int?,

    @SerializedName("inviteCount")
    val inviteCount: Int?,

    @SerializedName("queryDelaySecond")
    val queryDelaySecond: Int?,
): Serializable
