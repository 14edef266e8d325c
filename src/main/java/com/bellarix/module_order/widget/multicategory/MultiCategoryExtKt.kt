/*
 * Builds the price texts, the label for the fee item of type 1012, and the discount label for a
 * category's price from several price models. Each model gets its own fee lookup, which returns 0
 * when the list or item is missing. Each also gets a when-chain that picks one label by priority
 * from three inputs: coupon fee items (types 1005/1006), a negative dynamic discount of at least
 * 10, and, for some models, an available-ticket flag. The functions keep no state of their own, so
 * call order does not matter. The plain-function forms at the end delegate to the MCPriceInfo and
 * MultiCategoryInfo extensions.
 */
package com.bellarix.module_order.widget.multicategory

import com.sydavex.base.util.fen2YuanPrice
import com.bellarix.lib_common_base.model.AddCategoryPriceCalcModelV3
import com.bellarix.lib_common_base.model.AddCategoryPriceInfo
import com.bellarix.lib_common_base.model.AddCategoryPriceInfoV2
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.RideGoldLabelState
import com.bellarix.lib_common_base.model.absDynamicDiscountAmount
import com.bellarix.lib_common_base.model.findSpecialFeeItem
import com.bellarix.lib_common_base.model.isDynamicDiscountNegative
import com.bellarix.lib_common_base.model.findDiscountFeeItem
import com.bellarix.lib_common_base.model.getDynamicDiscountAbs
import com.bellarix.lib_common_base.model.hasNegativeDiscount

import java.math.BigDecimal
import kotlin.math.ceil

/**
 * Divides by 100 with BigDecimal and keeps only the scale the exact quotient needs, so 1234 gives
 * "12.34" and 1200 gives "12".
 */
internal fun Long.fenToYuanText(): String {
    return BigDecimal(this).divide(BigDecimal(100.0)).toPlainString()
}

/**
 * Returns the first text and the real-pay price text. The first text is the scroll title when it
 * is non-empty, otherwise a computed comparison price. Null fees count as 0.
 */
internal fun getPriceTexts(info: MultiCategoryInfo): Pair<String, String> {
    val priceInfo = info.priceInfo
    val discountTitle = info.scrollToStr
    // Whether the special fee item is present decides which of the three sources below supplies
    // the comparison price.
    val isDynamicDiscountExist = priceInfo.findSpecialFeeItem != null
    val realPayTemp = priceInfo.realPayFee ?: 0L

    val priceNoCoupon = priceInfo.totalFeeNoCoupon ?: 0L

    // With no special item and a negative dynamic discount, the discount's absolute value is added
    // back: 2000 with a dynamic discount of -300 gives 2300 before formatting.
    val couponText: String = if (!isDynamicDiscountExist && priceInfo.isDynamicDiscountNegative()) {
        val finalDiscountPrice = priceNoCoupon + priceInfo.absDynamicDiscountAmount
        fen2YuanPrice(finalDiscountPrice.toLong())

    } else if (!isDynamicDiscountExist && !priceInfo.isDynamicDiscountNegative()) {
        // With no special item and no negative dynamic discount, 10% is added and rounded up: 1234
        // gives 1234 + ceil(123.4) = 1358.
        fen2YuanPrice(priceNoCoupon + ceil(priceNoCoupon * 0.1).toInt())
    } else {
        // When the special item is present, the service-fee-inclusive total is used as given, with
        // null as 0.
        fen2YuanPrice(priceInfo.totalFeeNoCouponWithServiceFee ?: 0L)
    }

    val priceText = fen2YuanPrice(realPayTemp)

    return Pair(discountTitle.ifEmpty { couponText }, priceText)
}


internal fun MCPriceCalcModel?.countUserBidPrices(): Int {
    return (this?.priceInfoList?.size ?: 0) + (this?.priceInfoList?.count {
        it.priceExtensionInfo?.isUserBid == true
    }
        ?: 0)
}

/**
 * Takes the fee of the first item with type 1012. A missing list, a missing item or a null fee all
 * give 0, and the same lookup is repeated for each price model below.
 */
internal fun MCPriceInfo.getRideGoldFee(): Long {
    return (feeItemList?.firstOrNull { it.type == 1012 }?.fee ?: 0L)
}

internal fun AddCategoryPriceInfo.getRideGoldFee(): Long {
    return (feeItemList?.firstOrNull { it.type == 1012 }?.fee ?: 0L)
}

/**
 * The label shows only for a positive fee, with a leading minus and a trailing 元. A fee of zero or
 * below hides it.
 */
internal fun MCPriceInfo.getRideGoldLabelState(): RideGoldLabelState {
    val fee = getRideGoldFee()
    return if (fee > 0) {
        RideGoldLabelState(text = "-${fen2YuanPrice(fee)}元", showLabel = true)
    } else {
        RideGoldLabelState(showLabel = false)
    }
}

internal fun AddCategoryPriceInfo.getRideGoldLabelState(): RideGoldLabelState {
    val fee = getRideGoldFee()
    return if (fee > 0) {
        RideGoldLabelState(text = "-${fen2YuanPrice(fee)}元", showLabel = true)
    } else {
        RideGoldLabelState(showLabel = false)
    }
}

/**
 * Picks exactly one label, checked in this order: available ticket, coupon fee plus dynamic
 * discount, dynamic discount alone, coupon fee alone, nothing. Only the dynamic-only label has no
 * arrow and cannot be clicked.
 */
internal fun MCPriceInfo.getDiscountLabelState(hasDiscountByTicket: Boolean): DiscountLabelState {
    val hasDiscountFee = feeItemList?.any {
        it.type in listOf(1005, 1006)
    } == true

    // A negative dynamic discount whose absolute value is below 10 counts as absent, the same test
    // getMaxDiscountAmount uses.
    val dynamicDiscountExist = this.isDynamicDiscountNegative() && absDynamicDiscountAmount >= 10
    // The amount shown is read from findSpecialFeeItem and falls back to 0, independently of the
    // type test above.
    val specialDiscountFee = findSpecialFeeItem?.fee ?: 0L

    return when {
        hasDiscountByTicket -> {
            DiscountLabelState(
                text = "有可用券",
                showLabel = true,
                showArrow = true,
                canClick = true
            )
        }
        // 券 + 动态折扣
        hasDiscountFee && dynamicDiscountExist -> {
            // The combined case sums both amounts: a special fee of 500 and a dynamic discount of
            // -300 show 800 through fen2YuanPrice.
            val maxDiscount = specialDiscountFee + absDynamicDiscountAmount.toLong()
            DiscountLabelState(
                text = "惠-${fen2YuanPrice(maxDiscount)}元",
                showLabel = true,
                showArrow = true,
                canClick = true
            )
        }
        // 仅动态折扣
        dynamicDiscountExist -> {
            val discount = fen2YuanPrice(absDynamicDiscountAmount.toLong())
            DiscountLabelState(
                text = "惠-${discount}元",
                showLabel = true,
                showArrow = false,
                canClick = false
            )
        }
        hasDiscountFee -> {
            val discount = fen2YuanPrice(specialDiscountFee)
            DiscountLabelState(
                text = "券-${discount}元",
                showLabel = true,
                showArrow = true,
                canClick = true
            )
        }

        // 无任何优惠
        else -> DiscountLabelState(showLabel = false)
    }
}

/**
 * Adds the special fee item to the dynamic discount's absolute value, but only when the discount
 * passes the negative-and-at-least-10 test. For example, 500 with -300 gives 800, while 500 with
 * -5 gives 500.
 */
internal fun MCPriceInfo.getMaxDiscountAmount(): Long {
    val specialDiscountAmount = findSpecialFeeItem?.fee ?: 0L
    val dynamicDiscountAmount = absDynamicDiscountAmount.toLong()
    val dynamicDiscountExist = isDynamicDiscountNegative() && absDynamicDiscountAmount >= 10
    return specialDiscountAmount + if (dynamicDiscountExist) dynamicDiscountAmount else 0L
}

/**
 * An available ticket overrides any amount. Otherwise a positive maximum amount is shown and zero
 * hides the label; only the text and showLabel are passed.
 */
internal fun MCPriceInfo.getMaxDiscountLabelState(hasDiscountByTicket: Boolean): DiscountLabelState {
    if (hasDiscountByTicket) {
        return DiscountLabelState("有可用券", showLabel = true)
    }
    val maxDiscountAmount = getMaxDiscountAmount()
    return if (maxDiscountAmount > 0) {
        DiscountLabelState(
            text = "最高-${fen2YuanPrice(maxDiscountAmount)}元",
            showLabel = true
        )
    } else {
        DiscountLabelState(showLabel = false)
    }
}

/**
 * Uses the logged-out calculation's tag title as it stands. A null calculation, a null title or a
 * blank title hides the label.
 */
internal fun MCPriceInfo.getUnLoginDiscountLabelState(): DiscountLabelState {
    val priceTagTitle = unLoginPriceCalculate?.priceTagTitle
    return if (priceTagTitle.isNullOrBlank()) {
        DiscountLabelState(showLabel = false)
    } else {
        DiscountLabelState(text = priceTagTitle, showLabel = true)
    }
}

/**
 * Takes the same inputs as the MCPriceInfo version but uses a different priority: a coupon fee
 * plus a dynamic discount beats an available ticket. A ticket with a dynamic discount shows the
 * ticket text, clickable, instead of the dynamic label. A ticket without a dynamic discount still
 * beats a coupon fee alone.
 */
internal fun AddCategoryPriceInfo.getDiscountLabelState(hasDiscountByTicket: Boolean): DiscountLabelState {
    val hasDiscountFee = feeItemList?.any {
        it.type in listOf(1005, 1006)
    } == true

    // For this model, hasNegativeDiscount, getDynamicDiscountAbs and findDiscountFeeItem take the
    // place of the MCPriceInfo helpers, with the same threshold of 10.
    val hasDynamicDiscount = hasNegativeDiscount() && getDynamicDiscountAbs() >= 10
    val specialDiscountFee = findDiscountFeeItem()?.fee ?: 0L

    return when {
        // 券 + 动态折扣
        hasDiscountFee && hasDynamicDiscount -> {
            val maxDiscount = specialDiscountFee + getDynamicDiscountAbs().toLong()
            DiscountLabelState(
                text = "惠-${fen2YuanPrice(maxDiscount)}元",
                showLabel = true,
                showArrow = true,
                canClick = true
            )
        }
        // This case is reached only when there is no coupon fee, because any coupon fee with a
        // dynamic discount was taken by the combined case above.
        hasDiscountByTicket && hasDynamicDiscount -> {
            DiscountLabelState(
                text = "有可用券",
                showLabel = true,
                showArrow = true,
                canClick = true
            )
        }
        // 仅动态折扣
        hasDynamicDiscount -> {
            DiscountLabelState(
                text = "惠-${fen2YuanPrice(getDynamicDiscountAbs().toLong())}元",
                showLabel = true,
                showArrow = false,
                canClick = false
            )
        }
        hasDiscountByTicket -> {
            DiscountLabelState(
                text = "有可用券",
                showLabel = true,
                showArrow = true,
                canClick = true
            )
        }
        hasDiscountFee -> {
            DiscountLabelState(
                text = "券-${fen2YuanPrice(specialDiscountFee)}元",
                showLabel = true,
                showArrow = true,
                canClick = true
            )
        }
        // 无任何优惠
        else -> DiscountLabelState(showLabel = false)
    }
}

internal fun AddCategoryPriceInfoV2.getRideGoldFee(): Long {
    return (feeItemList?.firstOrNull { it.type == 1012 }?.fee ?: 0L)
}

internal fun AddCategoryPriceInfoV2.getRideGoldLabelState(): RideGoldLabelState {
    val fee = getRideGoldFee()
    return if (fee > 0) {
        RideGoldLabelState(text = "-${fen2YuanPrice(fee)}元", showLabel = true)
    } else {
        RideGoldLabelState(showLabel = false)
    }
}

/**
 * Takes no ticket flag, so only three labels are possible. Only the text and showLabel are set,
 * leaving the arrow and click flags at the constructor's defaults.
 */
internal fun AddCategoryPriceInfoV2.getDiscountLabelState(): DiscountLabelState {
    val hasDiscountFee = feeItemList?.any {
        it.type in listOf(1005, 1006)
    } == true

    val hasDynamicDiscount = hasNegativeDiscount() && getDynamicDiscountAbs() >= 10
    val specialDiscountFee = findDiscountFeeItem()?.fee ?: 0L

    return when {
        // 券 + 动态折扣
        hasDiscountFee && hasDynamicDiscount -> {
            val maxDiscount = specialDiscountFee + getDynamicDiscountAbs().toLong()
            DiscountLabelState(
                text = "惠-${fen2YuanPrice(maxDiscount)}元",
                showLabel = true
            )
        }
        // 仅动态折扣
        hasDynamicDiscount -> {
            DiscountLabelState(
                text = "惠-${fen2YuanPrice(getDynamicDiscountAbs().toLong())}元",
                showLabel = true
            )
        }
        hasDiscountFee -> {
            DiscountLabelState(
                text = "券-${fen2YuanPrice(specialDiscountFee)}元",
                showLabel = true
            )
        }
        // 无任何优惠
        else -> DiscountLabelState(showLabel = false)
    }
}

/**
 * Uses the same priority and threshold as the V2 version, but the dynamic-discount test goes
 * through hasDynamicDiscount defined below.
 */
internal fun AddCategoryPriceCalcModelV3.PriceInfo.getDiscountLabelState(): DiscountLabelState {
    val hasDiscountFee = feeItemList?.any {
        it.type in listOf(1005, 1006)
    } == true

    val dynamicDiscountExist = hasDynamicDiscount() && getDynamicDiscountAbs() >= 10
    val specialDiscountFee = findDiscountFeeItem()?.fee ?: 0L

    return when {
        // 券 + 动态折扣
        hasDiscountFee && dynamicDiscountExist -> {
            val maxDiscount = specialDiscountFee + getDynamicDiscountAbs().toLong()
            DiscountLabelState(
                text = "惠-${fen2YuanPrice(maxDiscount)}元",
                showLabel = true
            )
        }
        // 仅动态折扣
        dynamicDiscountExist -> {
            DiscountLabelState(
                text = "惠-${fen2YuanPrice(getDynamicDiscountAbs().toLong())}元",
                showLabel = true
            )
        }
        hasDiscountFee -> {
            DiscountLabelState(
                text = "券-${fen2YuanPrice(specialDiscountFee)}元",
                showLabel = true
            )
        }
        // 无任何优惠
        else -> DiscountLabelState(showLabel = false)
    }
}

internal fun AddCategoryPriceCalcModelV3.PriceInfo.getRideGoldLabelState(): RideGoldLabelState {
    val fee = getRideGoldFee()
    return if (fee > 0) {
        RideGoldLabelState(text = "-${fen2YuanPrice(fee)}元", showLabel = true)
    } else {
        RideGoldLabelState(showLabel = false)
    }
}

/**
 * A null amount counts as 0, so only a strictly negative amount is treated as a dynamic discount.
 */
internal fun AddCategoryPriceCalcModelV3.PriceInfo.hasDynamicDiscount(): Boolean = (dynamicDiscountAmount ?: 0) < 0

/**
 * Uses the same type-1012 lookup as the other models and returns 0 when no item or fee matches.
 */
internal fun AddCategoryPriceCalcModelV3.PriceInfo.getRideGoldFee(): Long {
    return (feeItemList?.firstOrNull {
        it.type == 1012 }?.fee ?: 0L)
}

// Plain-call forms (the price as first argument) and the receiver form of getPriceTexts that the
// category cards use.
@JvmName("getPriceTextsOf")
internal fun MultiCategoryInfo.getPriceTexts(): Pair<String, String> = getPriceTexts(this)

@JvmName("getRideGoldLabelStateOf")
internal fun getRideGoldLabelState(priceInfo: MCPriceInfo): RideGoldLabelState = priceInfo.getRideGoldLabelState()

@JvmName("getDiscountLabelStateOf")
internal fun getDiscountLabelState(priceInfo: MCPriceInfo, hasDiscountByTicket: Boolean): DiscountLabelState =
    priceInfo.getDiscountLabelState(hasDiscountByTicket)

@JvmName("getUnLoginDiscountLabelStateOf")
internal fun getUnLoginDiscountLabelState(priceInfo: MCPriceInfo): DiscountLabelState = priceInfo.getUnLoginDiscountLabelState()

@JvmName("getMaxDiscountAmountOf")
internal fun getMaxDiscountAmount(priceInfo: MCPriceInfo): Long = priceInfo.getMaxDiscountAmount()

@JvmName("getMaxDiscountLabelStateOf")
internal fun getMaxDiscountLabelState(priceInfo: MCPriceInfo, hasDiscountByTicket: Boolean): DiscountLabelState =
    priceInfo.getMaxDiscountLabelState(hasDiscountByTicket)
