package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 一键加类价格计算信息
 */
data class AddCategoryPriceCalcModelV2(
    @SerializedName("showAddCategory")
    val showAddCategory: Boolean?, //是否显示加类
    @SerializedName("priceInfoList")
    val priceInfoList: List<AddCategoryPriceInfoV2?>?, //价格信息列表
) : Serializable
