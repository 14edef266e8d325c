/*
 * Carries the status of a destination-change request decoded from JSON by Gson, with each property
 * keyed by its SerializedName annotation.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every value is a nullable String, so an explicit JSON null still yields null despite the
 * defaults.
 */
data class ChangeDestStatusQueryResult(
    @SerializedName("changeStatus")
    var changeStatus: String? = "",
    @SerializedName("totalRefundFee")
    var totalRefundFee: String? = "",
    @SerializedName("orderId")
    var orderId: String? = "",
    @SerializedName("userFid")
    var userFid: String? = "",
    @SerializedName("requestBasicNo")
    var requestBasicNo: String? = "",
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("subTitle")
    var subTitle: String? = "",
    @SerializedName("highLight")
    var highLight: String? = ""
) : Serializable
