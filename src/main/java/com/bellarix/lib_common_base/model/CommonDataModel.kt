/*
 * Generic response envelope with code, msg and ret fields and an untyped data payload for the
 * caller to cast.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

data class CommonDataModel (
    @SerializedName("code")
    val code: String?,
    @SerializedName("data")
    val data: Any?,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("ret")
    val ret: Int?
)
