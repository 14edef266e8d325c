/*
 * Extension functions on PriceCalcResultModel that classify its fee items and dynamic discount.
 * The fee checks look only at the first item in feeItemList whose type is 1005 or 1006, and a null
 * dynamicDiscountAmount counts as 0. getDiscountStatusCode combines these checks, and any special
 * item takes precedence over the sign of the discount.
 */
package com.bellarix.lib_common_base.model

// ==================== 特殊费用类型常量 ====================
/**
 * 特殊费用类型 (type=1005)
 */
const val SPECIAL_FEE_TYPE_ROAD_TOLL = 1005

/**
 * 特殊费用类型 (type=1006)
 */
const val SPECIAL_FEE_TYPE_PARKING_FEE = 1006

// ==================== 特殊费用判断 ====================

/**
 * 检查特殊费用项
 * @return true 如果包含type=1005或type=1006的费用项
 */
fun PriceCalcResultModel.hasSpecialFeeItem(): Boolean {
    // True as soon as any item matches, even one with a null fee, which the threshold checks below
    // then treat as false.
    return feeItemList.any { 
        it.type == SPECIAL_FEE_TYPE_ROAD_TOLL || it.type == SPECIAL_FEE_TYPE_PARKING_FEE 
    }
}

/**
 * 检查第一个特殊费用项的金额是否≥100
 * @return true 如果存在特殊费用项且金额≥100
 */
fun PriceCalcResultModel.hasLargeSpecialFee(): Boolean {
    // Only the first matching item counts, and a fee of exactly 100 counts as large.
    return feeItemList.firstOrNull { 
        it.type == SPECIAL_FEE_TYPE_ROAD_TOLL || it.type == SPECIAL_FEE_TYPE_PARKING_FEE 
    }?.fee?.let { it >= 100 } ?: false
}

/**
 * 检查第一个特殊费用项的金额是否<100
 * @return true 如果存在特殊费用项且金额<100
 */
fun PriceCalcResultModel.hasSmallSpecialFee(): Boolean {
    return feeItemList.firstOrNull { 
        it.type == SPECIAL_FEE_TYPE_ROAD_TOLL || it.type == SPECIAL_FEE_TYPE_PARKING_FEE 
    }?.fee?.let { it < 100 } ?: false
}

/**
 * 检查动态折扣是否为负数
 * @return true 如果dynamicDiscountAmount < 0
 */
fun PriceCalcResultModel.isDynamicDiscountNegative(): Boolean {
    return (dynamicDiscountAmount ?: 0) < 0
}

// ==================== 折扣信息获取 ====================

/**
 * 获取动态折扣的绝对值
 * @return dynamicDiscountAmount的绝对值
 */
fun PriceCalcResultModel.getDynamicDiscountAbs(): Int {
    return kotlin.math.abs(dynamicDiscountAmount ?: 0)
}

/**
 * 获取特殊费用金额（包含动态折扣）
 * @return 特殊费用 + 动态折扣绝对值
 */
fun PriceCalcResultModel.getSpecialFeeWithDiscount(): Int {
    val specialFee = feeItemList.firstOrNull { 
        it.type == SPECIAL_FEE_TYPE_ROAD_TOLL || it.type == SPECIAL_FEE_TYPE_PARKING_FEE 
    }?.fee ?: 0
    // The discount is added as a positive amount whatever its sign: fee 80 with discount -20 gives
    // 100.
    return specialFee + getDynamicDiscountAbs()
}

// ==================== 其他有用扩展方法 ====================

/**
 * 检查是否有感知计价文本
 * @return true 如果perceivedTextOfPricing不为空
 */
fun PriceCalcResultModel.hasPerceivedText(): Boolean {
    return !perceivedTextOfPricing.isNullOrEmpty()
}

/**
 * 获取折扣状态码
 * @return "1"=特殊费用金额≥100，"2"=无特殊费用且动态折扣为负，其余为"0"
 */
fun PriceCalcResultModel.getDiscountStatusCode(): String {
    return when {
        hasSpecialFeeItem() -> {
            // 有特殊费用
            if (hasLargeSpecialFee()) "1" else "0"
        }
        // Reached only when no item has type 1005 or 1006; a special item with a small or null fee
        // yields "0" and hides a negative discount.
        isDynamicDiscountNegative() -> "2"  // 无特殊费用且动态折扣为负
        else -> "0"
    }
}
