/*
 * Display helpers for AddCategoryPriceCalcModelV3.PriceInfo, with the price wording taken from
 * GeneralConfigManager for each city.
 */
@file:JvmName("AddCategoryPriceCalcModelV3Kt")

package com.bellarix.lib_common_base.model

import com.sydavex.base.generalconfig.GeneralConfigManager

/**
 * 获取优惠金额的绝对值
 */
fun AddCategoryPriceCalcModelV3.PriceInfo.getDynamicDiscountAbs(): Int {
    return (dynamicDiscountAmount ?: 0).let { kotlin.math.abs(it) }
}

/**
 * 查找类型为1005或1006的费用项
 */
fun AddCategoryPriceCalcModelV3.PriceInfo.findDiscountFeeItem(): MCFeeItem? {
    // Returns the first match in list order, or null if there is none.
    return feeItemList?.find { item ->
        item.type in listOf( 1005, 1006)
    }
}
/**
 * 获取价格显示文本
 * @param isFixedPrice 为true或非实时价格时，返回按城市配置的一口价文本
 */
fun AddCategoryPriceCalcModelV3.PriceInfo.getPriceDisplayText(
    cityId: Int?,
    isFixedPrice: Boolean
): String {
    // A true isFixedPrice short-circuits, so isRealTime() is not called; only a real-time,
    // non-fixed price shows the literal label.
    return if (isFixedPrice || !isRealTime()) {
        GeneralConfigManager.getFixedPriceTextByCityId(cityId)
    } else {
        "预估"
    }
}
