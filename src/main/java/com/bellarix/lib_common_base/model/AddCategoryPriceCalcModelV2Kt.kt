/*
 * Checks on AddCategoryPriceInfoV2, exposed to Java as AddCategoryPriceCalcModelV2Kt; null amounts
 * count as 0, and actionType is matched by exact string.
 */
@file:JvmName("AddCategoryPriceCalcModelV2Kt")

package com.bellarix.lib_common_base.model

/**
 * 是否默认选择
 */
fun AddCategoryPriceInfoV2?.isDefaultSelected(): Boolean {
    return this?.priceExtensionInfo?.cateOptionsMap?.defaultSelected == "1"
}

/**
 * 判断订单来源与订单子类型是否相同
 */
fun AddCategoryPriceInfoV2.isSameOrder(info: AddCategoryPriceInfoV2): Boolean {
    // Both sides must be non-null here.
    return orderFrom == info.orderFrom && orderSubType == info.orderSubType
}

/**
 * 是否有负优惠
 */
fun AddCategoryPriceInfoV2.hasNegativeDiscount(): Boolean {
    // A null amount counts as 0, so this gives false.
    return (dynamicDiscountAmount ?: 0) < 0
}

/**
 * 获取优惠金额的绝对值
 */
fun AddCategoryPriceInfoV2.getDynamicDiscountAbs(): Int {
    return (dynamicDiscountAmount ?: 0).let { kotlin.math.abs(it) }
}

/**
 * 是否是添加类目操作
 */
fun AddCategoryPriceInfoV2.isAddCategoryAction(): Boolean {
    // The match is exact and case-sensitive, and a null actionType gives false.
    return actionType == "addCategory"
}

/**
 * 是否是直接下单操作
 */
fun AddCategoryPriceInfoV2.isOrderCreateAction(): Boolean {
    return actionType == "orderCreate"
}

/**
 * 查找类型为1005或1006的费用项
 */
fun AddCategoryPriceInfoV2.findDiscountFeeItem(): AddCategoryFeeItemV2? {
    // Returns the first match in list order, or null if the list is absent or has no match.
    return feeItemList?.find { item ->
        item.type in listOf( 1005, 1006)
    }
}
