/*
 * One fee tag pairing an Int amount with a message; either is null when absent from the JSON.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

data class ServiceFeeTagModel(
    @SerializedName("serviceFeeTagAmount")
    val serviceFeeTagAmount: Int?,
    @SerializedName("serviceFeeTagMsg")
    val serviceFeeTagMsg: String?
)
