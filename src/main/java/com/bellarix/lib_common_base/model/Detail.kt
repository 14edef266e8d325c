/*
 * Holds one panel payment amount with its payment method text, both parsed by Gson.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Detail (
    @SerializedName("price")//面板支付的金额
    var price: String? = "",
    @SerializedName("text")//当前金额对应的支付方式
    var text: String? = ""
) : Serializable
