/*
 * Serializable Gson model for a recharge pay-token reply, carrying the cashier URL, order id, pay
 * token, cashier skin code, showCashier kept as a String, a message and the needSubmitCheck
 * boolean.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RechargeApplyPayTokenModelVo(
    @SerializedName("cashierUrl")
    val cashierUrl: String,
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("payToken")
    val payToken: String,

    @SerializedName("cashierSkinCode")
    val cashierSkinCode: String,

    @SerializedName("showCashier")
    val showCashier: String,

    @SerializedName("msg")
    val msg: String,
    @SerializedName("needSubmitCheck")
    val needSubmitCheck: Boolean,

) : Serializable
