/*
 * Null-tolerant checks on AddCategoryPriceInfo, exposed to Java as AddCategoryPriceCalcModelKt;
 * missing data reads as unselected, as zero discount or as no fee item.
 */
@file:JvmName("AddCategoryPriceCalcModelKt")

package com.bellarix.lib_common_base.model

import kotlin.math.abs

/**
 * 判断价格是否为默认选中
 */
fun AddCategoryPriceInfo?.isDefaultSelected(): Boolean {
    return this?.priceExtensionInfo?.cateOptionsMap?.defaultSelected == "1"
}

/**
 * 判断订单来源与订单子类型是否相同
 */
fun AddCategoryPriceInfo?.isSameOrder(compare: AddCategoryPriceInfo?): Boolean {
    // Two null infos count as the same order.
    return this?.orderFrom == compare?.orderFrom &&
            this?.orderSubType == compare?.orderSubType
}

/**
 * 是否有负优惠
 */
fun AddCategoryPriceInfo.hasNegativeDiscount(): Boolean {
    return (dynamicDiscountAmount ?: 0) < 0
}

/**
 * 获取优惠金额的绝对值
 */
fun AddCategoryPriceInfo.getDynamicDiscountAbs(): Int {
    // A null amount reads as 0, and -300 gives 300.
    return (dynamicDiscountAmount ?: 0).let { abs(it) }
}

/**
 * 查找类型为1005或1006的费用项
 */
fun AddCategoryPriceInfo.findDiscountFeeItem(): AddCategoryFeeItem? {
    // Returns the first match in list order, or null if there is none.
    return feeItemList?.find { item ->
        item.type in listOf( 1005, 1006)
    }
}
