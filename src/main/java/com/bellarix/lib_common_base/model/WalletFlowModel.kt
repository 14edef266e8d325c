/*
 * Holds one wallet flow record that Gson fills from the JSON keys in its annotations. It is
 * Serializable, so a whole record can be passed on as one object.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * When built from Kotlin code, changeAmountFen falls back to 0 and subAccountLogList falls back to
 * null if they are left out.
 */
data class WalletFlowModel(
    @SerializedName("bizType")
    val bizType: Int,
    @SerializedName("bizTypeName")
    val bizTypeName: String,
    @SerializedName("changeAmountFen")
    val changeAmountFen: Int = 0,
    @SerializedName("operateType")
    val operateType: Int,
    @SerializedName("time")
    val time: String,
    @SerializedName("subAccountLogList")
    val subAccountLogList: List<AccountLog>? = null
) : Serializable
