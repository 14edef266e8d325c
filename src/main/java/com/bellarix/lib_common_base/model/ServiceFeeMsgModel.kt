/*
 * Gson-parsed service fee popup with titles, a response time and ServiceFeeTagModel entries; every
 * field is nullable, so missing keys become null.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

data class ServiceFeeMsgModel(
    @SerializedName("responseTime")
    val responseTime: Int?,
    @SerializedName("popupTitle")
    val popupTitle: String?,
    @SerializedName("serviceFeeTitle")
    val serviceFeeTitle: String?,
    @SerializedName("serviceFeeTagList")
    val serviceFeeTagList: List<ServiceFeeTagModel>?
)
