/*
 * Serializable Gson record of two phone numbers; driverPhoneNo is nullable, while cscTel is
 * declared non-null.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CallDriverPhone(
    @SerializedName("driverPhoneNo") val driverPhoneNo: String?,
    @SerializedName("cscTel") val cscTel: String
): Serializable
