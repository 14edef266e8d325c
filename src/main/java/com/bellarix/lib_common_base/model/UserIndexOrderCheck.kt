/*
 * Holds the Gson-mapped result of a check on a user's unfinished orders: one order's id, uuid,
 * status, source and epId, plus a count, a paid total and two flags.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin code can build it with no arguments; only the last five
 * properties may hold null.
 */
data class UserIndexOrderCheck(
    @SerializedName("hasUnFinishOrder")
    val hasUnFinishOrder: Boolean = false,
    @SerializedName("orderId")
    val orderId: String = "",
    @SerializedName("orderStatus")
    val orderStatus: Int = 0,
    @SerializedName("orderUuid")
    val orderUuid: String = "",
    @SerializedName("orderFrom")
    val orderFrom: Int = 0,
    @SerializedName("epId")
    val epId: String = "",
    //进行中订单的总个数
    @SerializedName("inProcessOrderTotal")
    val inProcessOrderTotal: Int? = 0,
    //进行中订单支付总金额，单位分
    @SerializedName("inProcessOrderPayAmountFen")
    val inProcessOrderPayAmountFen: Int? = 0,
    //是否允许创建订单
    @SerializedName("isAllowCreateOrder")
    val isAllowCreateOrder: Boolean? = false,
    //是否支持多品类
    @SerializedName("isMultiCategory")
    val isMultiCategory: Boolean? = false,
    @SerializedName("waitingPickUpPageStyleType")
    val waitingPickUpPageStyleType: String? = null
) {

}
