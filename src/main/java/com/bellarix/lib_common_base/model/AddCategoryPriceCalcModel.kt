package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 公共模块--一键加类预估结果
 */
data class AddCategoryPriceCalcModel(
    @SerializedName("showAddCategory")
    val showAddCategory: Boolean?, //true:展示加类信息
    @SerializedName("priceCalcId")
    val priceCalcId: String?,
    @SerializedName("priceInfoList")
    val priceInfoList: List<AddCategoryPriceInfo>?,
    @SerializedName("priceChangedFlag")
    val priceChangedFlag: Int?,
    @SerializedName("priceChangedMsg")
    val priceChangedMsg: String?
) : Serializable
