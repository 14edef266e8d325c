/*
 * Gson-mapped, Serializable fee breakdown for one order, holding a nullable mutable list of Bill
 * entries plus orderId and two amounts kept as Strings.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderFeeDetailBill(
    @SerializedName("bills")
    val bills: MutableList<Bill>?,
    @SerializedName("orderId")
    val orderId: String, //订单ID
    @SerializedName("userOrderAmountFen")
    val userOrderAmountFen: String, //订单优化前金额
    @SerializedName("userPaidOrderAmountFen")
    val userPaidOrderAmountFen: String
) : Serializable
