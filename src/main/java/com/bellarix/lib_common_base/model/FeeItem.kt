/*
 * Describes one fee with its amount, type, name, coupon id, overflow text and optional extra data,
 * mapped by Gson.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FeeItem(
    @SerializedName("couponId")
    var couponId: String = "",
    @SerializedName("details")
    val details: List<Any> = emptyList(),
    @SerializedName("exceedDesc")
    val exceedDesc: String = "",
    @SerializedName("fee")
    val fee: Int = 0,
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("feeItemExtend")
    val feeItemExtend: FeeItemExtend? = null,
    @SerializedName("name")
    val name: String = ""
) : Serializable
