/*
 * Carries one priced option decoded from JSON: Gson fills each property from the key named in its
 * @SerializedName, and the nested list and object properties are decoded into their own model
 * types the same way. Every property is nullable, so callers must handle any key the payload
 * leaves out.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Not every parameter has a default, so the class has no no-argument constructor, and Gson builds
 * it without calling the constructor; a missing isIndependent or actionType then stays null rather
 * than 0 or "". Java serialization of an instance also needs every nested model type to be
 * Serializable, or writing it throws NotSerializableException.
 */
data class AddCategoryPriceInfoV2(
    @SerializedName("orderFrom")
    val orderFrom: String?,
    @SerializedName("orderSubType")
    var orderSubType: String?,
    @SerializedName("sort")
    val sort: Int?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("introduce")
    val introduce: String?,
    @SerializedName("totalFeeNoCoupon")
    val totalFeeNoCoupon: Long?,
    @SerializedName("totalFeeNoCouponWithServiceFee")
    val totalFeeNoCouponWithServiceFee: Long?,
    @SerializedName("realPayFee")
    val realPayFee: Long?,
    @SerializedName("onePriceFee")
    val onePriceFee: Long?,
    @SerializedName("feeItemList")
    val feeItemList: List<AddCategoryFeeItemV2>?,
    @SerializedName("optionalFeeItemList")
    val optionalFeeItemList: List<AddCategoryOptionFeeItemV2>?,
    @SerializedName("couponInfo")
    val couponInfo: AddCategoryCouponInfoV2?,
    @SerializedName("priceExtensionInfo")
    val priceExtensionInfo: AddCategoryPriceExtensionInfoV2?,
    @SerializedName("estimatedBoardingTime")
    val estimatedBoardingTime: Int?,
    @SerializedName("estimatedBoardingMsg")
    val estimatedBoardingMsg: String?,
    @SerializedName("dynamicDiscountAmount")
    val dynamicDiscountAmount: Int?,
    @SerializedName("tagTitle")
    val tagTitle: String?,
    @SerializedName("tagTitleColor")
    val tagTitleColor: String?,
    @SerializedName("addCategoryTitle")
    val addCategoryTitle: String?,
    @SerializedName("addCategoryMsg")
    val addCategoryMsg: String?,
    @SerializedName("addCategoryImgUrl")
    val addCategoryImgUrl: String?,
    @SerializedName("addCategoryGifUrl")
    val addCategoryGifUrl: String?,
    @SerializedName("isIndependent")
    val isIndependent: Int? = 0,
    @SerializedName("actionType")
    val actionType: String? = "",
    @SerializedName("userExtraFee")
    val userExtraFee: Long?,
    @SerializedName("totalDistance")
    val totalDistance: Long?,
    @SerializedName("addCategoryPriceCalcId")
    val addCategoryPriceCalcId: String?,
) : Serializable
