package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 中转点相关信息
 */
data class RelayOrderInfoVo(
    @SerializedName("relayOrder")
    val relayOrder: Boolean?,
    @SerializedName("relayOrderMsg")
    val relayOrderMsg: String?,
    @SerializedName("relayOrderId")
    val relayOrderId: String?,
    @SerializedName("relayOrderStatus")
    val relayOrderStatus: Int?,
    @SerializedName("relayLatLon")
    val relayLatLon: Latlon?
) : Serializable
