/*
 * Extension functions that classify a MultiCategoryInfo product row and build the request maps for
 * coupons, bidding and reservations. Most checks delegate to priceInfo helpers, and the ride-share
 * checks also read the row's own isIndependent field. Several functions are thin aliases or
 * plain-call wrappers that other screens call under their own names. The builders read the
 * classification functions to choose which keys to add, and fall back to empty strings where a
 * value is missing.
 */
package com.bellarix.module_order.widget.multicategory

import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.getPriceDisplayText
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.constant.enums.Independent
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.constant.enums.UseCarType
import com.bellarix.lib_common_base.model.isIndependentOrderType2
import com.bellarix.lib_common_base.model.matchesOrderSubTypeAndFrom
import com.bellarix.lib_common_base.model.matchesOrderFromAndSubType
import com.bellarix.lib_common_base.model.isEligibleForSpecialPricing
import com.bellarix.lib_common_base.model.isSamePricingGroup
import com.bellarix.lib_common_base.model.isIndependentOrderType3
import com.bellarix.lib_common_base.model.isIndependentOrderType1
import com.bellarix.module_order.view.order_confirm.OrderConfirmUserBid
import com.bellarix.module_order.view.rideshare.rideShareReserveTime
import com.bellarix.module_order.view.rideshare.useCarType
import com.bellarix.module_order.view.rideshare.reserveType
import com.bellarix.module_order.view.rideshare.orderconfirm.toRideShareReverseType
import com.bellarix.pickerview.popup.TimePickerResult
import com.bellarix.pickerview.popup.TimeRangeType

/**
 * isDelayBidding defaults to true, so a call with no argument uses the delayed-bidding variant of
 * the pricing check.
 */
fun MultiCategoryInfo.isPriceCalc(isDelayBidding: Boolean = true): Boolean {
    return priceInfo.isEligibleForSpecialPricing(isDelayBidding)
}

fun MultiCategoryInfo.isPriceCalcBidding(): Boolean {
    return priceInfo.matchesOrderSubTypeAndFrom()
}

fun MultiCategoryInfo.isPriceCalcAdjust(): Boolean {
    return priceInfo.matchesOrderFromAndSubType()
}

/**
 * Check if this product supports RideShare
 */
fun MultiCategoryInfo.isSupportRideShare(): Boolean {
    // The sub type name is looked up as an OrderSubType, and orderFrom is parsed as an integer; a
    // non-numeric orderFrom reaches fromType as null. Both the standard-express check and the
    // ride-share order check must pass.
    val orderSubType = OrderSubType.findByName(priceInfo.orderSubType)
    val common = OrderSubType.isStandardExpress(orderSubType)
    return common && OrderFrom.isRideShareOrder(OrderFrom.fromType(getOrderFromName().toIntOrNull()))
}

/**
 * Check if this product is UserBid (用户叫价)
 */
fun MultiCategoryInfo.isUserBidOrder(): Boolean {
    // True if the server marks the price as a user bid, or if the user has ticked the bid option
    // locally; either one is enough.
    return this.priceInfo.isUserBidOrder || this.userBidChecked
}

/**
 * Check if this product has same price calculation
 */
fun MultiCategoryInfo.isSamePriceCalculate(other: MultiCategoryInfo, isDelayBidding: Boolean): Boolean {
    return this.priceInfo.isSamePricingGroup(other.priceInfo, isDelayBidding)
}

/**
 * Check if this product supports RideShare
 */
fun MultiCategoryInfo.canRideShare(): Boolean {
    // The three ride-share variants below all require isSupportRideShare, then read the row's own
    // isIndependent field rather than priceInfo.isIndependent.
    return isSupportRideShare() && Independent.isRideSharing(Independent.fromValue(isIndependent))
}

/**
 * Check if this product supports RideShare exclusive
 */
fun MultiCategoryInfo.canRideShareExclusive(): Boolean {
    return isSupportRideShare() && Independent.isRideShareExclusive(Independent.fromValue(isIndependent))
}

/**
 * Check if this product supports XL exclusive
 */
fun MultiCategoryInfo.canXlExclusive(): Boolean {
    return isSupportRideShare() && Independent.isXlExclusive(Independent.fromValue(isIndependent))
}

/**
 * Check if this is STANDARD_EXPRESS
 */
fun MultiCategoryInfo.isStandardExpress(): Boolean {
    return priceInfo.isIndependentOrderType1()
}

/**
 * Check if this is BUDGET_EXPRESS
 */
fun MultiCategoryInfo.isBudgetExpress(): Boolean {
    return priceInfo.isIndependentOrderType2()
}

/**
 * Check if this is SPECIAL_EXPRESS
 */
fun MultiCategoryInfo.isSpecialPriceCalc(): Boolean {
    return priceInfo.isIndependentOrderType3()
}

/**
 * Check if this is one of the express products or XL exclusive
 */
fun MultiCategoryInfo.isCommonOrderSubType(): Boolean {
    // Used by buildReserveParams to choose a fixed at-time reservation and on-demand car type;
    // canXlExclusive counts here even though it is a ride-share check.
    return isStandardExpress() || isBudgetExpress() || isSpecialPriceCalc() || canXlExclusive()
}

/**
 * Get the first recommended bargain price, if any
 */
fun MultiCategoryInfo?.getRecommendPrice(): Long? {
    return this?.priceInfo?.priceExtensionInfo
        ?.bargainPriceExtList?.firstOrNull()?.recommendPrice
}

/**
 * Check if recommended price hit
 */
fun MultiCategoryInfo?.isRecommendPriceHit(): Boolean {
    return this?.priceInfo?.priceExtensionInfo?.recommendPriceHit ?: false
}

// Callers on the confirm pages name these two isUserBidActive and findRecommendPrice.
fun MultiCategoryInfo.isUserBidActive(): Boolean = isUserBidOrder()

/**
 * Pure aliases: each returns exactly what the function it wraps returns.
 */
fun MultiCategoryInfo?.findRecommendPrice(): Long? = getRecommendPrice()

// Plain-call forms (the info as first argument) the category views use.
@JvmName("findRecommendPriceOf")
fun findRecommendPrice(info: MultiCategoryInfo?): Long? = info.getRecommendPrice()

/**
 * JvmName is needed because a top-level function taking the info as its first parameter compiles
 * to the same JVM signature as the matching extension function.
 */
@JvmName("isRecommendPriceHitOf")
fun isRecommendPriceHit(info: MultiCategoryInfo?): Boolean = info.isRecommendPriceHit()

@JvmName("getOrderSubTypeNameOf")
fun getOrderSubTypeName(info: MultiCategoryInfo?): String = info.getOrderSubTypeName()

@JvmName("getOrderFromNameOf")
fun getOrderFromName(info: MultiCategoryInfo?): String = info.getOrderFromName()

/**
 * Argument order matches the receiver form: info is compared against other.
 */
fun isSamePriceCalc(info: MultiCategoryInfo, other: MultiCategoryInfo, isDelayBidding: Boolean): Boolean =
    info.isSamePriceCalculate(other, isDelayBidding)

// Names the downgraded category layout and the ride share list use for the product checks above.
fun MultiCategoryInfo.isGeneralOrderInfo(isDelayBidding: Boolean = true): Boolean = isPriceCalc(isDelayBidding)

/**
 * More aliases; each only forwards to the check named on its right.
 */
fun MultiCategoryInfo.isBudgetExpressOrderInfo(): Boolean = isPriceCalcBidding()

fun MultiCategoryInfo.isQuickInfo(): Boolean = isPriceCalcAdjust()

fun MultiCategoryInfo.isAnyExpressPriceCalc(): Boolean = isCommonOrderSubType()

fun MultiCategoryInfo.isSupportedOrderSource(): Boolean = isSupportRideShare()

fun MultiCategoryInfo.isIndependentOptional(): Boolean = canRideShareExclusive()

// The ride-share list's names: shared seat row and general (priced) row.
fun MultiCategoryInfo.isIndependentEnabled(): Boolean = canRideShare()

fun MultiCategoryInfo.isPriceCalcEnabled(): Boolean = isPriceCalc()

/**
 * Coupon request entry of one category
 */
fun MultiCategoryInfo.toCouponParams(): Map<String, Any?> = buildOrderParams()

fun buildOrderFields(info: MultiCategoryInfo): Map<String, Any?> = info.buildOrderParams()


/**
 * Get order sub type name (USER_BID_ORDER if user bid is checked)
 */
fun MultiCategoryInfo?.getOrderSubTypeName(): String =
    if (this?.userBidChecked == true) "USER_BID_ORDER" else this?.priceInfo?.orderSubType ?: ""

/**
 * Get order from name
 */
fun MultiCategoryInfo?.getOrderFromName(): String =
    this?.priceInfo?.orderFrom ?: ""

/**
 * Build parameters for order creation
 */
fun MultiCategoryInfo.buildOrderParams(): Map<String, Any?> {
    // mapOf keeps null values, so a missing orderFrom or couponId is sent as a null entry, not
    // left out. isIndependent here comes from priceInfo, not from the row's own field.
    return mapOf(
        "orderFrom" to this.priceInfo.orderFrom,
        "orderSubType" to this.priceInfo.orderSubType,
        "couponId" to this.couponInfo.couponId,
        "couponType" to this.couponInfo.type,
        "couponValue" to this.couponInfo.discount(),
        "isIndependent" to this.priceInfo.isIndependent
    )
}

/**
 * Get corresponding ProductType from MultiCategoryInfo
 */
fun MultiCategoryInfo?.toProductType(): ProductType? {
    // The branches are tested in order and the first match wins, so a row that passes several
    // checks gets the earliest type. A ride-share-exclusive row maps to STANDARD_EXPRESS, and
    // anything unmatched also falls back to STANDARD_EXPRESS.
    if (this == null) return null
    return when {
        isStandardExpress() -> ProductType.STANDARD_EXPRESS
        isBudgetExpress() -> ProductType.BUDGET_EXPRESS
        isSpecialPriceCalc() -> ProductType.SPECIAL_EXPRESS
        canXlExclusive() -> ProductType.EXCLUSIVE_EXPRESS
        canRideShareExclusive() -> ProductType.STANDARD_EXPRESS
        canRideShare() -> ProductType.CARPOOL_EXPRESS
        isPriceCalcAdjust() -> ProductType.SPECIAL_EXPRESS
        else -> ProductType.STANDARD_EXPRESS
    }
}

/**
 * Build bid parameters including the applicable coupons
 */
fun MultiCategoryInfo.rgetBidParams(): Map<String, Any> {
    // Only fee items of type 1005 or 1006 become coupons. All are dropped for a user-bid row when
    // the bid text config does not enable coupons; a null isUseCoupon counts as false.
    val params = mutableMapOf<String, Any>()
    val coupons = mutableListOf<Coupon>()
    this@rgetBidParams.priceInfo.feeItemList?.forEach {
        // The config is loaded again for every fee item; the result is the same for all items in
        // one call.
        val useCoupon = OrderConfirmUserBid.loadUserBidTextConfig().isUseCoupon ?: false
        if ((this.isUserBidOrder() && !useCoupon)
            || (it.type !in listOf(1005, 1006)))
            return@forEach
        coupons.add(Coupon(it.couponId, it.type.toString(), it.fee))
    }

    // The sub type name becomes USER_BID_ORDER when the user ticked bidding, so the request
    // reflects the local choice.
    params["orderFrom"] = getOrderFromName()
    params["orderSubType"] = getOrderSubTypeName()
    // isIndependent is added only when non-null; the string fields fall back to "" instead.
    priceInfo.isIndependent?.let {
        params["isIndependent"] = it
    }
    params["vehicleType"] = priceInfo.vehicleType ?: ""
    params["fulfillmentPlatform"] = priceInfo.fulfillmentPlatform ?: ""
    params["couponList"] = coupons
    params["subPriceCalcId"] = priceInfo.subPriceCalcId ?: ""
    if (isUserBidOrder()) {
        // A non-null userBidPrice always wins, even when it is 0, and then the recommend price is
        // not consulted. Example: userBidPrice null, recommend hit, recommend price 1500, gives
        // userBidAmount 1500. userBidPrice 0 gives no userBidAmount key.
        val currentBid = when {
            userBidPrice != null -> userBidPrice ?: 0L
            isRecommendPriceHit() -> getRecommendPrice() ?: 0L
            else -> 0L
        }
        if (currentBid > 0) {
            params["userBidAmount"] = currentBid
        }
    }
    return params
}

/**
 * Get coupon and activity IDs
 */
fun MultiCategoryInfo.getCouponId(): Pair<String, String> {
    // Each id is the couponId of the first fee item of that type. A missing list or a missing item
    // gives "".
    val couponId = this@getCouponId.priceInfo.feeItemList?.find { it.type == 1005 }?.couponId ?: ""
    val actId = this@getCouponId.priceInfo.feeItemList?.find { it.type == 1006 }?.couponId ?: ""
    val useCoupon = OrderConfirmUserBid.loadUserBidTextConfig().isUseCoupon == true
    // Same rule as rgetBidParams: a user-bid row without coupon use enabled sends both ids empty.
    return if (isUserBidOrder() && !useCoupon) "" to "" else couponId to actId
}

/**
 * Build reserve parameters for time range scenarios
 */
fun MultiCategoryInfo.buildReserveParams(
    rangeTimeResult: TimePickerResult?
): Map<String, Any> {
    val (couponId, actId) = getCouponId()
    val params = mutableMapOf<String, Any>()
    params["orderFrom"] = getOrderFromName()
    params["orderSubType"] = getOrderSubTypeName()
    params["couponId"] = couponId
    params["actId"] = actId
    this@buildReserveParams.priceInfo.isIndependent?.let {
        params["isIndependent"] = it
    }

    // The first four checks give an on-demand car type without reading the picker result. Only the
    // two ride-share cases derive it from rangeTimeResult. If none match, the useCarType key is
    // left out.
    val useCarType = when {
        isPriceCalc() -> UseCarType.CAR_ON_DEMAND.toString()
        isPriceCalcAdjust() -> UseCarType.CAR_ON_DEMAND.toString()
        isUserBidOrder() -> UseCarType.CAR_ON_DEMAND.toString()
        isCommonOrderSubType() -> UseCarType.CAR_ON_DEMAND.toString()
        canRideShare() -> useCarType(
            OrderFrom.RideShareOrder, OrderSourcePage.SHARING_VALUATION, rangeTimeResult
        ).toString()

        // canRideShare is tested first, so this branch is reached only by rows that pass
        // canRideShareExclusive but not canRideShare.
        canRideShareExclusive() -> useCarType(
            OrderFrom.RideShareOrder, OrderSourcePage.SHARING_VALUATION, rangeTimeResult
        ).toString()

        else -> null
    }
    useCarType?.let {
        params["useCarType"] = it
    }

    when {
        // When none of the three cases match, no reserveType, passenger count or reserve times are
        // added.
        isCommonOrderSubType() -> {
            params["reserveType"] = TimeRangeType.AT_TIME.toRideShareReverseType().toString()
        }

        canRideShare() -> {
            params["reserveType"] = reserveType(
                OrderFrom.RideShareOrder, OrderSourcePage.SHARING_VALUATION, rangeTimeResult
            ).toString()
            // passengerNum is added only when the picker supplied a number.
            rangeTimeResult?.number?.let { params["passengerNum"] = it }
            val (startDate, endDate) = rideShareReserveTime(rangeTimeResult)
            // For an as-soon-as-possible pick, both times are the current time. Otherwise
            // reserveTime takes the range end and reserveStartTime the range start, both as
            // strings.
            if (rangeTimeResult?.timeRangeType == TimeRangeType.ASAP) {
                val now = Aerial.currentTime()
                params["reserveTime"] = now
                params["reserveStartTime"] = now
            } else {
                params["reserveTime"] = "$endDate"
                params["reserveStartTime"] = "$startDate"
            }
        }

        // Mirrors the canRideShare branch above. It is reached only when canRideShare is false.
        canRideShareExclusive() -> {
            params["reserveType"] = reserveType(
                OrderFrom.RideShareOrder, OrderSourcePage.SHARING_VALUATION, rangeTimeResult
            ).toString()
            rangeTimeResult?.number?.let { params["passengerNum"] = it }
            val (startDate, endDate) = rideShareReserveTime(rangeTimeResult)
            if (rangeTimeResult?.timeRangeType == TimeRangeType.ASAP) {
                val now = Aerial.currentTime()
                params["reserveTime"] = now
                params["reserveStartTime"] = now
            } else {
                params["reserveTime"] = "$endDate"
                params["reserveStartTime"] = "$startDate"
            }
        }
    }
    // Same bid resolution as rgetBidParams: userBidPrice first, then the recommend price if hit,
    // and the amount is added only when positive.
    if (isUserBidOrder()) {
        val currentBid = when {
            userBidPrice != null -> userBidPrice ?: 0L
            isRecommendPriceHit() -> getRecommendPrice() ?: 0L
            else -> 0L
        }
        if (currentBid > 0) {
            params["userBidAmount"] = currentBid
        }
    }
    return params
}

/**
 * All fields are mutable, and subCategoryInfos nests further rows of the same type. Selection
 * state (checked, userBidChecked, userBidPrice) lives on the row itself.
 */
data class MultiCategoryInfo(
    var priceInfo: MCPriceInfo,
    var couponInfo: CouponResultModel,
    var scrollToStr: String = "",
    var checked: Boolean = false,
    var userBidChecked: Boolean = false,
    var userBidPrice: Long? = null,
    var isIndependent: Int? =null, //是否独立车型
    var subCategoryInfos:MutableList<MultiCategoryInfo>?=null
){
    fun hasCategoryBanner(): Boolean {
        // The banner needs both a background image URL and a message; if either is null or empty,
        // there is no banner.
        return !priceInfo.priceBackgroundImgUrl.isNullOrEmpty()
                && !priceInfo.categoryBannerMsg.isNullOrEmpty()
    }

    /**
     * With no children, or an empty child list, the row's own price text is used. Otherwise only
     * checked children count: exactly one gives that child's price text, and zero or several give
     * the fixed text shown. Example: three children with two checked gives the fixed text.
     */
    fun getPriceTextDesc(cityId: Int?, isDowngrade: Boolean = false): String {
        return when {
            subCategoryInfos == null -> priceInfo.getPriceDisplayText(cityId, isDowngrade)
            subCategoryInfos!!.isEmpty() -> priceInfo.getPriceDisplayText(cityId, isDowngrade)
            else -> subCategoryInfos!!.filter { it.checked }.let { list ->
                if (list.size == 1) list.first().priceInfo.getPriceDisplayText(cityId, isDowngrade)
                else "预估"
            }
        }
    }
}
