/*
 * Holds an order's service-fee settings, read from JSON under the keys given by @SerializedName.
 * It is Serializable so a whole instance can go through Java serialization.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only some parameters have defaults, so the class has no no-arg constructor. If Gson builds it,
 * defaults such as 30 and 60 are not applied, and non-null fields like overServiceFeeMaxToast can
 * end up null when their keys are missing.
 */
class OrderServiceFeeAmountBean (
        @SerializedName("serviceFeeAmountList")
        val serviceFeeAmountList: List<String>?,
        @SerializedName("serviceFeeMaximum")
        val serviceFeeMaximum: Int,
        @SerializedName("opeSwitch")
        val opeSwitch: Boolean,
        @SerializedName("waitTimeShowAmount")
        val waitTimeShowAmount: Int = 30,
        @SerializedName("waitTimeShowMsg")
        val waitTimeShowMsg: Int = 60,
        @SerializedName("remindList")
        val remindList: List<String>? = null,
        @SerializedName("overServiceFeeMaxToast")
        val overServiceFeeMaxToast: String,
        @SerializedName("serviceFeeMsgList")
        val serviceFeeMsgList: List<ServiceFeeMsgModel>?,
        @SerializedName("serviceFeeCardPopupMsg")
        val serviceFeeCardPopupMsg: String = "新增调度费弹窗文案",
        @SerializedName("dynamicServiceFeeTagList")
        val dynamicServiceFeeTagList: List<ServiceFeeTagModel>?,
        @SerializedName("orderPriceRange")
        val orderPriceRange: String
) : Serializable
