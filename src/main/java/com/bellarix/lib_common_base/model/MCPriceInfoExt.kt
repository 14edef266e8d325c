package com.bellarix.lib_common_base.model

// Fee-item helpers the confirm pages call on a category's price. Fee item types as the confirm
// pages read them: 1005 coupon, 1006 limited-time special price, 1007 service fee.

private fun MCPriceInfo?.feeItem(type: Int): MCFeeItem? = this?.feeItemList?.firstOrNull { it.type == type }

/** The coupon fee item (type 1005). */
fun couponFeeItem(priceInfo: MCPriceInfo?): MCFeeItem? = priceInfo.feeItem(1005)

/** The coupon or, failing that, the special-price fee item. */
fun MCPriceInfo?.findCouponFeeItem(): MCFeeItem? = feeItem(1005) ?: feeItem(1006)

@JvmName("findCouponFeeItemOf")
fun findCouponFeeItem(priceInfo: MCPriceInfo?): MCFeeItem? = priceInfo.findCouponFeeItem()

fun feeItemOf(priceInfo: MCPriceInfo?): MCFeeItem? = priceInfo.findCouponFeeItem()

val MCPriceInfo.couponOf: MCFeeItem? get() = couponFeeItem(this)

fun hasDiscount(priceInfo: MCPriceInfo?): Boolean = couponFeeItem(priceInfo) != null

fun MCPriceInfo.hasCouponUsed(): Boolean = couponFeeItem(this) != null

fun MCPriceInfo.hit_BNLL_group(): Boolean = couponFeeItem(this) != null

/** The limited-time special price in fen (type 1006), 0 without one. */
fun priceReductionFee(priceInfo: MCPriceInfo?): Long = priceInfo.feeItem(1006)?.fee ?: 0L

fun hasPriceReduction(priceInfo: MCPriceInfo?): Boolean = priceReductionFee(priceInfo) > 0

fun MCPriceInfo.discountAmount(): Long = priceReductionFee(this)

fun MCPriceInfo.hasCouponFee(): Boolean = priceReductionFee(this) > 0

fun MCPriceInfo.isPriceReduced(): Boolean = priceReductionFee(this) > 0

fun MCPriceInfo.deductAmount(): Long = priceReductionFee(this)

fun MCPriceInfo.getTotalSaveFee(): Long = priceReductionFee(this)

fun MCPriceInfo.getCouponGsaSplitModel(): MCFeeItem? = feeItem(1006)

fun MCPriceInfo.hasCouponGsaSplitModel(): Boolean = feeItem(1006) != null

/** A coupon was chosen and deducted from this price. */
fun deductionFeeItem(priceInfo: MCPriceInfo?): MCFeeItem? =
    couponFeeItem(priceInfo)?.takeIf { !priceInfo?.couponInfo?.couponId.isNullOrEmpty() }

fun hasDeductionFee(priceInfo: MCPriceInfo?): Boolean = deductionFeeItem(priceInfo) != null

fun MCPriceInfo.isCouponDeducted(): Boolean = hasDeductionFee(this)

fun MCPriceInfo.isCouponUsable(): Boolean = hasDeductionFee(this)

val MCPriceInfo?.hasCouponGuide: Boolean get() = this?.couponInfo != null

/** A negative dynamic amount is a time-based discount. */
fun hasTimeDiscount(priceInfo: MCPriceInfo?): Boolean = (priceInfo?.dynamicDiscountAmount ?: 0) < 0

/** The service fee item is waived. */
fun MCPriceInfo.hasServiceFeeOff(): Boolean = feeItem(1007)?.let { (it.fee ?: 0L) <= 0L } ?: false

val MCPriceInfo.isFixedPrice: Boolean get() = isFixed

val MCPriceInfo.isUserOffer: Boolean get() = isUserBidOrder

val MCPriceInfo?.isDefaultSelected: Boolean
    get() = this?.priceExtensionInfo?.cateOptionsMap?.defaultSelected == "1"

fun MCPriceInfo.isSamePriceInfo(other: MCPriceInfo?): Boolean = isSamePricingGroup(other, true)

fun mindTypeOf(priceInfo: MCPriceInfo): String = priceInfo.orderSubType.orEmpty()

fun getFirstBargainRecommendPrice(priceInfo: MCPriceInfo?): Long? =
    priceInfo?.priceExtensionInfo?.bargainPriceExtList?.firstOrNull()?.recommendPrice

/** The default-selected category, else the first one. */
val MCPriceCalcModel.defaultPriceInfo: MCPriceInfo?
    get() = priceInfoList?.firstOrNull { it.isDefaultSelected } ?: priceInfoList?.firstOrNull()

/** Whether any category of the estimate is a user bid. */
fun modelCategoryOf(model: MCPriceCalcModel?): Boolean = model?.priceInfoList?.any { it.isUserBidOrder } == true

/** order_category: 2 for a user bid, 1 otherwise. */
fun orderCategoryOf(isUserOffer: Boolean): Int = if (isUserOffer) 2 else 1

fun AddCategoryPriceInfo?.isSameCategory(other: AddCategoryPriceInfo?): Boolean = isSameOrder(other)
