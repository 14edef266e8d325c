/*
 * Holds one price-calculation result as read from JSON by Gson, with each property mapped to its
 * key through SerializedName. The result covers the fee items, the totals with and without coupons
 * or dynamic adjustments, the coupon and map data, and the popup text. Implementing Serializable
 * lets the whole result, nested types included only if they are Serializable too, be written out
 * as one object.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Several parameters such as mapInfo, isHitMapFence and maxPrice have no default, so Kotlin
 * generates no no-arg constructor. Gson then creates the object without running the constructor,
 * and a key missing from the JSON leaves its field null, 0 or false instead of taking the default
 * written here. Those defaults, such as emptyList() or CouponInfoNew(), apply only when the class
 * is built in Kotlin code. Both the plain and the field-targeted SerializedName forms end up on
 * the backing field, so Gson maps them the same way.
 */
data class PriceCalcResultModel(
    @SerializedName("feeItemList") val feeItemList: List<FeeItem> = emptyList(), //计价项列表
    @SerializedName("feeResultType") val feeResultType: Int= 0,
    @SerializedName("priceCalcId") val priceCalcId: String="",
    @SerializedName("realPayFee") val realPayFee: Int=0,
    @SerializedName("totalDistance") val totalDistance: Int=0,
    @SerializedName("totalFeeNoCoupon") val totalFeeNoCoupon: Int=0,
    @SerializedName("totalFeeNoCouponWithServiceFee") val totalFeeNoCouponWithServiceFee: Int=0,
    @SerializedName("onePriceFee") val onePriceFee: Int=0,//一口价价格(不包括高速费用)
    @SerializedName("onePriceFeeNoCoupon") val onePriceFeeNoCoupon: Int = 0, //一口价价格(不包含优惠券 包括 高速费用 优惠)
    @SerializedName("totalTime") val totalTime: Int=0,
    @SerializedName("mapInfo") var mapInfo: MapInfo?,
    @SerializedName("couponInfo") var couponInfo: CouponInfoNew? = CouponInfoNew(),
    @SerializedName("popupSwitch") var popupSwitch: Boolean = false,
    @SerializedName("estimatedBoardingTime") var estimatedBoardingTime: Int? = 0,// 预计上车时间
    @SerializedName("estimatedBoardingMsg") var estimatedBoardingMsg: String? = "",
    @SerializedName("isNoOrderUser") var isNoOrderUser: Int? = 0,//是否命中新用户引导券;命中后全局，只取第一笔可用券:0-未命中 1-命中
    @SerializedName("isNewCompleteOrderUser")
    var isNewCompleteOrderUser: Boolean?,  //是否命中完单引导券的新用户
    @SerializedName("completeOrderCoupon")
    var completeOrderCoupon: CompleteOrderCoupon?, // 完单引导券信息
    @SerializedName("overTimeCoupon")
    var overTimeCoupon: CompleteOrderCoupon?, // 超时券信息
    @SerializedName("meetingDistanceConfig")
    var meetingDistanceConfig: Int? = 0, //人车距配置，单位km
    @SerializedName("dynamicDiscountAmount")
    var dynamicDiscountAmount: Int? = 0, //动态调价金额
    @SerializedName("perceivedTextOfPricing")
    var perceivedTextOfPricing: String?, // 乘客端计价文案
    @SerializedName("isUserBid")
    var isUserBid: Boolean?, // 是否UserBid价格
    @SerializedName("maxPrice")
    var maxPrice: Long?, // 最高价
    @SerializedName("minPrice")
    var minPrice: Long?, // 最低价
    @SerializedName("recommendPrice")
    var recommendPrice: Long?, //推荐加价
    @SerializedName("totalFeeNoCouponWithServiceFeeAddDynamic")
    var totalFeeNoCouponWithServiceFeeAddDynamic: Long?,    // 不带优惠卷的总费用 加动态调价
    @SerializedName("isNeedCategoryFeeDetail")
    val isNeedCategoryFeeDetail: Boolean?,
    @SerializedName("onePriceBeforeDiscount")
    val onePriceBeforeDiscount: Int?, // 后端 不带动态调价和优惠卷
    @SerializedName("feeItemDetailList")
    val feeItemDetailList: ArrayList<FeeItemDetailListItem>?, // 基础车型计价类目 对比用
    @SerializedName("extFeeItemDetailList")
    val extFeeItemDetailList: ArrayList<ExtFeeItemDetailListItem>?, // 其它价格 对比用
    @field:SerializedName("isHitMapFence")
    val isHitMapFence: Boolean,
    @field:SerializedName("mapFencePopUpText")
    val mapFencePopUpText: String?,
) : Serializable
