/*
 * Carries a destination-change price calculation result decoded from JSON; Gson maps each property
 * by its SerializedName key, and Serializable lets the object be serialized whole.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because every parameter has a default, Kotlin emits a no-argument constructor that Gson can use,
 * so absent keys keep their defaults while explicit JSON nulls become null; only
 * currentPriceChaneFen is numeric.
 */
data class ChangeDestPriceCalculationModel(

    @SerializedName("feeItemList")
    var feeItemList: List<FeeItem>? = listOf(),
    @SerializedName("feeResultType")
    var feeResultType: String? = "",
    @SerializedName("isNeedPrepaying")
    var isNeedPrepaying: String? = "",
    @SerializedName("mapInfo")
    var mapInfo: MapInfo? = MapInfo(),
    @SerializedName("paid")
    var paid: String? = "",
    @SerializedName("path")
    var path: String? = "",
    @SerializedName("priceCalcId")
    var priceCalcId: String? = "",
    @SerializedName("priceChaneFen")
    var priceChaneFen: String? = "",
    @SerializedName("realPayFee")
    var realPayFee: String? = "",
    @SerializedName("subsidyDetail")
    var subsidyDetail: SubsidyDetail? = SubsidyDetail(),
    @SerializedName("totalDistance")
    var totalDistance: String? = "",
    @SerializedName("totalFeeNoCoupon")
    var totalFeeNoCoupon: String? = "",
    @SerializedName("totalTime")
    var totalTime: String? = "",
    /**
     * 当前预估改抵达价格变动值(分)
     */
    @SerializedName("currentPriceChaneFen")
    var currentPriceChaneFen: Long? = 0,
) : Serializable
