/*
 * Describes one account log entry: a sub-account type code, its display name and the amount
 * changed.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AccountLog(
    @SerializedName("subAccountType")
    val subAccountType:Int = 0,
    @SerializedName("changeAmount")
    val changeAmount:Int = 0,
    @SerializedName("subAccountTypeName")
    val subAccountTypeName:String = ""
):Serializable
