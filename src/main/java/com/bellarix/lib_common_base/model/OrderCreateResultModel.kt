/*
 * Carries the result of an order creation call as parsed by Gson from JSON: order identifiers, a
 * status code, texts, popup details and any per-category orders.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers may omit orderId, orderUuid, userIndexOrderCheck and code, which have defaults.
 * ruleH5Url has a non-null type and no default, so it must always be passed.
 */
data class OrderCreateResultModel(
    @SerializedName("orderId") val orderId: String = "",
    @SerializedName("orderUuid") val orderUuid: String = "",
    @SerializedName("userIndexOrderCheck") val userIndexOrderCheck: UserIndexOrderCheck? = UserIndexOrderCheck(),
    @SerializedName("code") val code: Int = 0,
    @SerializedName("createStatus") val createStatus: Int?,
    @SerializedName("texts") val texts: List<TextsModel>?,
    @SerializedName("ruleH5Url") val ruleH5Url: String,
    @SerializedName("popupMsg") val popupMsg: String?,
    @SerializedName("buriedPointMsg") val buriedPointMsg: String?,
    @SerializedName("popupNum") val popupNum: Int?,
    @SerializedName("categoryOrderList") val categoryOrderList: List<MultiCategoryOrderInfo>?,
)
