/*
 * Models one price-calculation result as a Gson-mapped data class. Each property reads the JSON
 * key named in its SerializedName annotation, and all but isHitMapFence are nullable. The only
 * behaviour added is a check that turns the numeric needRequestRecommendCate flag into a Boolean.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable lets instances go through Java serialization, so any non-null nested object held
 * here must be serializable too for that to succeed. priceInfoList is the only var, so the price
 * list can be replaced after parsing while every other field stays fixed. The default of 6 for
 * firstScreenCategoryCount applies when Kotlin code omits that argument.
 */
data class MCPriceCalcModel(
    @SerializedName("cityId") val cityId: Int?,
    @SerializedName("priceCalcId") val priceCalcId: String?,
    @SerializedName("priceEtaT0") val priceEtaT0: Int?,
    @SerializedName("distanceInfo") val distanceInfo: MCDistanceInfo?,
    @SerializedName("priceInfoList") var priceInfoList: List<MCPriceInfo>?,
    @SerializedName("isNoOrderUser") val isNoOrderUser: Int?,
    @SerializedName("isNewCompleteOrderUser") val isNewCompleteOrderUser: Boolean?,
    @SerializedName("completeOrderCoupon") val completeOrderCoupon: MCCompleteOrderCoupon?,
    @SerializedName("overTimeCoupon") val overTimeCoupon: MCOverTimeCoupon?,
    @SerializedName("perceivedTextOfPricing") val perceivedTextOfPricing: String?,
    @SerializedName("meetingDistanceConfig") val meetingDistanceConfig: Int?,

    @SerializedName("isSupportMultipleCategory") val isSupportMultipleCategory: Boolean?,
    @SerializedName("isHitMulCategoryABTest") val isHitMulCategoryABTest: Boolean?,
    @SerializedName("needRequestRecommendCate") val needRequestRecommendCate: Int?,
    @SerializedName("onlyCarpoolExpressMsg") val onlyCarpoolExpressMsg: String?,
    @SerializedName("isHitCarpoolExpressABTest") val isHitCarpoolExpressABTest: Boolean?,
    @SerializedName("isHitMapFence") val isHitMapFence: Boolean,
    @SerializedName("mapFencePopUpText") val mapFencePopUpText: String?,// 命中围栏提示文用

    @SerializedName("firstScreenCategoryCount") val firstScreenCategoryCount: Int? = 6,
    @SerializedName("priceEtaType") val priceEtaType: Int?,
    @SerializedName("isHitAggregationABTest") val isHitAggregationABTest: Boolean?,
    @SerializedName("protocolInfo") val protocolInfo: ProtocolInfo?
) : Serializable {
    // needRequestRecommendCate == 1 means the recommended-category popup is needed.
    fun isNeedPopUpRecommendCate(): Boolean = needRequestRecommendCate == 1
}
