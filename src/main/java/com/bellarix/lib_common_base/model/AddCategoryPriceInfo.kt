/*
 * Holds one priced option for an added order category, read from JSON by Gson, and each
 * SerializedName key matches its property name. Every property is nullable, so a key missing from
 * the JSON leaves that value null, and readers must handle null. The amounts are Long, while
 * dynamicDiscountAmount and estimatedBoardingTime are Int. Serializable lets the object travel
 * where Java serialization is required.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * orderSubType is the only var, so it can be changed after parsing while every other value stays
 * fixed. The data class builds equals, hashCode and copy from all these properties, and the nested
 * lists and objects are compared through their own equals.
 */
data class AddCategoryPriceInfo(
    @SerializedName("orderFrom")
    val orderFrom: String?, // 订单来源

    @SerializedName("orderSubType")
    var orderSubType: String?, // 订单子类型

    @SerializedName("sort")
    val sort: Int?, // 排序值

    @SerializedName("icon")
    val icon: String?, // 图标

    @SerializedName("title")
    val title: String?, // 标题

    @SerializedName("introduce")
    val introduce: String?, // 描述

    @SerializedName("totalFeeNoCoupon")
    val totalFeeNoCoupon: Long?, // 商品金额不包含优惠券

    @SerializedName("totalFeeNoCouponWithServiceFee")
    val totalFeeNoCouponWithServiceFee: Long?, // 商品金额不包含优惠券加服务费

    @SerializedName("realPayFee")
    val realPayFee: Long?, // 实付金额

    @SerializedName("onePriceFee")
    val onePriceFee: Long?, // 一口价

    @SerializedName("feeItemList")
    val feeItemList: List<AddCategoryFeeItem>?, // 商品费用列表

    @SerializedName("optionalFeeItemList")
    val optionalFeeItemList: List<AddCategoryOptionFeeItem>?,

    @SerializedName("couponInfo")
    val couponInfo: AddCategoryCouponInfo?,

    @SerializedName("priceExtensionInfo")
    val priceExtensionInfo: AddCategoryPriceExtensionInfo?,

    @SerializedName("estimatedBoardingTime")
    val estimatedBoardingTime: Int?, // 预计上车时间

    @SerializedName("estimatedBoardingMsg")
    val estimatedBoardingMsg: String?, // 预计上车提示语

    @SerializedName("dynamicDiscountAmount")
    val dynamicDiscountAmount: Int?, // 动态补贴金额

    // 标题文字
    @SerializedName("tagTitle")
    val tagTitle: String?,
    // 标题文字的颜色
    @SerializedName("tagTitleColor")
    val tagTitleColor: String?,

    // 这两个计价项的文字
    @SerializedName("addCategoryTitle")
    val addCategoryTitle: String?,
    @SerializedName("addCategoryMsg")
    val addCategoryMsg: String?,

    // 图标
    @SerializedName("addCategoryImgUrl")
    val addCategoryImgUrl: String?,

    // GIF动图地址
    @SerializedName("addCategoryGifUrl")
    val addCategoryGifUrl: String?,
    //默认不独立打车 0不独立 1独立
    @SerializedName("isIndependent")
    val isIndependent: Int? = 0,
) : Serializable
