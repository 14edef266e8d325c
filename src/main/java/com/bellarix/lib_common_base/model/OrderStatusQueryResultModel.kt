/*
 * Holds one order-status query result: a message type, a timestamp, the order ID and a request
 * number.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All defaults are zero or empty rather than null, though every type still allows null.
 */
data class OrderStatusQueryResultModel(
        @SerializedName("msgType")
        var msgType: Int? = 0,
        @SerializedName("timestamp")
        var timestamp: Long? = 0L,
        @SerializedName("orderId")
        var orderId: String? = "",
        @SerializedName("requestBasicNo")
        var requestBasicNo: String? = "") : Serializable
