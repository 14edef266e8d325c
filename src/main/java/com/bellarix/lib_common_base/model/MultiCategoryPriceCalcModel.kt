/*
 * Extension helpers that turn price-calculation models into display strings, grouping decisions
 * and eligibility flags for the category pricing flow. Coupon helpers format rates and amounts.
 * The special-fee helpers start from the first fee item whose type is 1005 or 1006, found by
 * findSpecialFeeItem, and combine it with the sign and size of dynamicDiscountAmount. The grouping
 * and eligibility checks parse the string fields orderFrom, orderSubType and isIndependent through
 * the enum helpers, with a v2 flag choosing a shorter rule set. The functions keep no state of
 * their own; only the display text reads GeneralConfigManager, and the plain-call wrappers just
 * delegate to the extension forms.
 */
package com.bellarix.lib_common_base.model

import com.sydavex.base.constant.enums.FulfillmentPlatform
import com.sydavex.base.constant.enums.Independent
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.constant.enums.VehicleType
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.trimTrailingZeros

import kotlin.math.abs

/**
 * Divides the rate by ten with BigDecimal before trailing zeros are trimmed, so 85 becomes 8.5; a
 * null rate is treated as 0.
 */
fun MCCompleteOrderCoupon.completeOrderCouponDiscountRate() = (discountRate ?: 0).toBigDecimal().divide(10.toBigDecimal()).toPlainString().trimTrailingZeros()

/**
 * Yields null when the fen amount is null; otherwise the amount's decimal string goes through
 * fen2YuanPrice.
 */
fun MCCompleteOrderCoupon.completeOrderCouponDiscountAmount() = discountAmountFen?.toString()?.fen2YuanPrice()

/**
 * Same arithmetic as the complete-order coupon rate: 85 yields 8.5, and null counts as 0.
 */
fun MCOverTimeCoupon.overTimeCouponDiscountRate() = (discountRate ?: 0).toBigDecimal().divide(10.toBigDecimal()).toPlainString().trimTrailingZeros()

fun MCOverTimeCoupon.overTimeCouponDiscountAmount() = discountAmountFen?.toString()?.fen2YuanPrice()

/**
 * 动态让利金额是否为负数
 */
val MCPriceInfo.isDynamicDiscountNegative: Boolean
    get() = (dynamicDiscountAmount ?: 0) < 0

// The same, for callers that ask in function form.
@JvmName("isDynamicDiscountNegativeFun")
fun MCPriceInfo.isDynamicDiscountNegative(): Boolean = isDynamicDiscountNegative


/**
 * 动态让利金额绝对值
 */
val MCPriceInfo.absDynamicDiscountAmount: Int
    get() = abs(dynamicDiscountAmount ?: 0)

/**
 * 是否有特殊费用项
 */
val MCPriceInfo.hasFeeItem1005Or1006: Boolean
    get() = feeItemList?.any { it.type in listOf(1005, 1006) } ?: false

/**
 * 获取1005/1006类型的费用项
 */
val MCPriceInfo.findSpecialFeeItem: MCFeeItem?
    get() = feeItemList?.find { it.type in listOf(1005, 1006) }

/**
 * 特殊费用是否大于等于100
 */
val MCPriceInfo.isSpecialFeeAtLeast100: Boolean
    get() = this.findSpecialFeeItem != null && (this.findSpecialFeeItem?.fee ?: 0L) >= 100L

/**
 * 特殊费用是否小于100
 */
val MCPriceInfo.isSpecialFeeBelow100: Boolean
    get() = this.findSpecialFeeItem != null && (this.findSpecialFeeItem?.fee ?: 0L) < 100L

/**
 * 根据v2版本标记判断两个PriceInfo是否属于同一价格计算分组
 * @param priceInfo2 需要与当前 PriceInfo 比较的 PriceInfo
 * @param isV2 是否为v2版本,v2版本走新的判断逻辑
 * @return Boolean: 如果两个 PriceInfo 属于同一价格计算分组则返回 true，否则返回 false
 */
fun MCPriceInfo.isSamePricingGroup(
    priceInfo2: MCPriceInfo?,
    isV2: Boolean,
): Boolean {
    // V2 compares only order source, subtype and independence; because the other side is read with
    // ?., a null priceInfo2 matches only when those three fields are null here too.
    return if (isV2) {
        this.orderFrom == priceInfo2?.orderFrom &&
                this.orderSubType == priceInfo2?.orderSubType &&
                this.isIndependent == priceInfo2?.isIndependent

    }else{
        // Without v2 the rule depends on this price's own subPriceList: when it has entries, only
        // aggregateCode is compared and the other price's sub list is never read.
        val subPriceList = this.subPriceList
        if (!subPriceList.isNullOrEmpty()) {
            this.aggregateCode == priceInfo2?.aggregateCode
        } else {
            // A price without sub prices must also agree on vehicleType and fulfillmentPlatform.
            this.orderFrom == priceInfo2?.orderFrom &&
                    this.orderSubType == priceInfo2?.orderSubType &&
                    this.isIndependent == priceInfo2?.isIndependent &&
                    this.vehicleType == priceInfo2?.vehicleType &&
                    this.fulfillmentPlatform == priceInfo2?.fulfillmentPlatform

        }
    }
}

// The plain-call form (first price as first argument) most callers use.
@JvmName("isSamePricingGroupOf")
fun isSamePricingGroup(priceInfo: MCPriceInfo, priceInfo2: MCPriceInfo?, isV2: Boolean): Boolean =
    priceInfo.isSamePricingGroup(priceInfo2, isV2)

/**
 * 判断一个 `MCPriceInfo` 是否符合特殊价格计算的条件。
 *
 * 条件包括订单子类型、订单来源、独立性，非 V2 版本还需判断履约平台和车辆类型。
 *
 * @param isV2 是否使用 V2 版本的判断逻辑
 * @return 如果满足特定条件则返回 `true`，否则返回 `false`
 */
fun MCPriceInfo.isEligibleForSpecialPricing(isV2: Boolean = true) :Boolean{
    // orderFrom is a string, so a non-numeric value reaches fromType as null; the non-v2 branch
    // adds the fulfillment platform and vehicle type checks to the same three.
    return if (isV2){
        OrderSubType.isGeneralOrder(OrderSubType.findByName(orderSubType)) &&
                OrderFrom.isGeneralOrder(OrderFrom.fromType(orderFrom?.toIntOrNull())) &&
               Independent.isRideShareExclusive(Independent.fromValue(isIndependent))
    }else{
        OrderSubType.isGeneralOrder(OrderSubType.findByName(orderSubType)) &&
                OrderFrom.isGeneralOrder(OrderFrom.fromType(orderFrom?.toIntOrNull())) &&
                Independent.isRideShareExclusive(Independent.fromValue(isIndependent)) &&
                FulfillmentPlatform.isXl(FulfillmentPlatform.parse(fulfillmentPlatform))&&
                VehicleType.isEconomy(VehicleType.parseOrNull(vehicleType))
    }
}

/**
 * 判断 [MCPriceInfo] 的订单来源和订单子类型是否同时满足条件。
 *
 * @return 如果同时满足则返回 true，否则返回 false。
 */
fun MCPriceInfo.matchesOrderFromAndSubType() :Boolean{
    // Uses parseType and parseName rather than the fromType and findByName lookups of
    // isEligibleForSpecialPricing.
    return OrderFrom.isGeneralOrder(OrderFrom.parseType(orderFrom?.toIntOrNull())) &&
            OrderSubType.isSpeedinessOrder(OrderSubType.parseName(orderSubType))
}
fun MCPriceInfo.isPriceExtUserBid(): Boolean = priceExtensionInfo?.isUserBid ?: false

/**
 * 判断 [MCPriceInfo] 的订单子类型和订单来源是否同时满足条件。
 * @return 如果同时满足则返回 true，否则返回 false。
 */
fun MCPriceInfo.matchesOrderSubTypeAndFrom() :Boolean{
    // A null orderSubType skips parseName and passes null straight to isBudgetExpress.
    return OrderSubType.isBudgetExpress(orderSubType?.let { OrderSubType.parseName(it) }) &&
            OrderFrom.isGeneralOrder(OrderFrom.parseType(orderFrom?.toIntOrNull()))
}
/**
 * 判断默认选中标记是否为"1"
 * @return 如果 [this] 是默认选中则返回 true，否则返回 false。
 */
fun MCPriceInfo?.isDefaultCateOptionSelected(): Boolean {
   // Only the exact string "1" counts; a null receiver or any missing link in the chain gives
   // false.
   val defaultSelected =  this?.priceExtensionInfo?.cateOptionsMap?.defaultSelected
    return defaultSelected == "1"
}

/**
 * 根据城市和 PriceInfo 对象获取价格展示的文本
 *
 * @param cityId 城市id
 * @param isPreSelected 为 true 时不展示"预估"
 * @return 价格展示的文本
 */
fun MCPriceInfo.getPriceDisplayText(cityId:Int?, isPreSelected: Boolean): String {
// Real-time prices show the estimate label unless pre-selected; every other case takes the
// fixed-price text configured for the city, with cityId passed on even when null.
if (isRealTime && !isPreSelected) {
        return "预估"
    }else{
        return GeneralConfigManager.getFixedPriceTextByCityId(cityId)
    }
}
/**
 * 判断 [MCPriceInfo] 的订单来源、订单子类型和独享标识是否同时满足第一类独享订单条件。
 *
 * @return 如果满足则返回 true，否则返回 false。
 */
fun MCPriceInfo?.isIndependentOrderType1(): Boolean {
    // The three independent-order checks differ only in the subtype test; a null receiver still
    // runs through them, with every parsed value null.
    return OrderFrom.isRideShareOrder(OrderFrom.parseType(this?.orderFrom?.toIntOrNull())) &&
            OrderSubType.isGeneralExpress(OrderSubType.parseName(this?.orderSubType)) &&
            Independent.isRideShareExclusive(Independent.fromValue(this?.isIndependent))

}

/**
 * 判断 [MCPriceInfo] 的订单来源、订单子类型和独享标识是否同时满足第二类独享订单条件。
 *
 * @return 如果满足则返回 true，否则返回 false。
 */
fun MCPriceInfo?.isIndependentOrderType2(): Boolean {
    return OrderFrom.isRideShareOrder(OrderFrom.parseType(this?.orderFrom?.toIntOrNull())) &&
            OrderSubType.isBudgetOrder(OrderSubType.parseName(this?.orderSubType)) &&
            Independent.isRideShareExclusive(Independent.fromValue(this?.isIndependent))

}

/**
 * 判断 [MCPriceInfo] 的订单来源、订单子类型和独享标识是否同时满足第三类独享订单条件。
 * @return 如果满足则返回 true，否则返回 false。
 */
fun MCPriceInfo?.isIndependentOrderType3(): Boolean {
    return OrderFrom.isRideShareOrder(OrderFrom.parseType(this?.orderFrom?.toIntOrNull())) &&
            OrderSubType.isSpecialExpress(OrderSubType.parseName(this?.orderSubType)) &&
            Independent.isRideShareExclusive(Independent.fromValue(this?.isIndependent))
}
/**
 * 获取特殊费用与动态让利金额绝对值之和
 */
val MCPriceInfo.getTotalFeeWithDiscount: Long
    get() = (findSpecialFeeItem?.fee ?: 0L) + absDynamicDiscountAmount


/**
 * 特殊费用状态码：有特殊费用项时满100为"1"否则"0"；无特殊费用项且动态让利为负时为"2"，否则为"0"
 */
fun MCPriceInfo.getSpecialFeeStatusCode(): String{
   // A special item takes precedence over a negative discount. Examples: a special item with fee
   // 150 gives "1", while fee 50 or a null fee gives "0". With no special item, a dynamic discount
   // of -3 gives "2", and 0 or null gives "0".
   return if (this.findSpecialFeeItem != null) {
        val fee = this.findSpecialFeeItem?.fee ?: 0L
        if (fee >= 100L) "1" else "0"
    } else if (isDynamicDiscountNegative) {
        "2"
    }else{
        "0"
    }

}

/**
 * True only when perceivedTextOfPricing is neither null nor empty.
 */
val MCPriceCalcModel.hasPerceivedPricingText:Boolean get() {
    return !this.perceivedTextOfPricing.isNullOrEmpty()
}
/**
 * 获取第一个bargainprice的推荐价格
 */
val MCPriceInfo?.saveFirstFixedPricePriceExt: Long? get() {
    // Only the first bargain entry is read; a null receiver, missing extension info or an empty
    // list yields null.
    val bargainPriceExtList = this?.priceExtensionInfo?.bargainPriceExtList
    return bargainPriceExtList?.firstOrNull()?.recommendPrice
}

// Plain-call forms (the price as first argument) the confirm page and its category views use.
@JvmName("isEligibleForSpecialPricingOf")
fun isEligibleForSpecialPricing(priceInfo: MCPriceInfo, isV2: Boolean = true): Boolean =
    priceInfo.isEligibleForSpecialPricing(isV2)

/**
 * JvmName is needed because the extension form compiles to a static method with the same name and
 * parameter, which would clash on the JVM.
 */
@JvmName("isDefaultCateOptionSelectedOf")
fun isDefaultCateOptionSelected(priceInfo: MCPriceInfo?): Boolean = priceInfo.isDefaultCateOptionSelected()

@JvmName("findSpecialFeeItemOf")
fun findSpecialFeeItem(priceInfo: MCPriceInfo): MCFeeItem? = priceInfo.findSpecialFeeItem

@JvmName("getSpecialFeeStatusCodeOf")
fun getSpecialFeeStatusCode(priceInfo: MCPriceInfo): String = priceInfo.getSpecialFeeStatusCode()

/**
 * The property's getter already compiles to a static isDynamicDiscountNegative taking the price,
 * hence the distinct JVM name here.
 */
@JvmName("isDynamicDiscountNegativeOf")
fun isDynamicDiscountNegative(priceInfo: MCPriceInfo): Boolean = priceInfo.isDynamicDiscountNegative
