package com.bellarix.lib_common_base.model

// The same order helpers in the call form some screens use: fn(order) instead of order.fn().

fun orderIdList(order: OrderInfoModel?): List<String> = order.orderIdList()

fun getOrderIdList(order: OrderInfoModel?): List<String> = order.orderIdList()

fun getOrderCodes(order: OrderInfoModel?): List<String> = order.orderIdList()

fun getOrderTagList(order: OrderInfoModel?): List<String> = order.orderIdList()

fun orderIdsForTrack(order: OrderInfoModel?): List<String> = order.orderIdList()

fun orderTrackList(order: OrderInfoModel?): List<String> = order.orderIdList()

fun orderSceneList(order: OrderInfoModel?): List<String> = order.orderIdList()

fun payParamList(order: OrderInfoModel?): List<String> = order.orderIdList()

fun bargainOrderUuids(order: OrderInfoModel?): List<String> = order.getCategoryOrderUuids()

fun etaOrderParam(order: OrderInfoModel?): List<String> = order.getCategoryOrderUuids()

fun orderUuids(order: OrderInfoModel?): List<String> = order.getCategoryOrderUuids()

fun relatedOrderUuids(order: OrderInfoModel?): List<String> = order.getCategoryOrderUuids()

fun orderTagList(order: OrderInfoModel?): List<String> = order?.tagsRemarks ?: emptyList()

fun orderIdOf(order: OrderInfoModel?): String = order?.orderId.orEmpty()

fun getOrderTypeName(order: OrderInfoModel?): String? = order.productNameForTrack()

fun orderTypeForTrack(order: OrderInfoModel?): String? = order.productNameForTrack()

fun orderSceneText(order: OrderInfoModel?): String? = order.productNameForTrack()

fun isCarOwnerOrder(order: OrderInfoModel?): Boolean = order.isCarOwnerOrder()

fun isCarpoolOrder(order: OrderInfoModel?): Boolean = order.isCarpoolOrder()

fun isCompanyOrder(order: OrderInfoModel?): Boolean = order.isCompanyOrder()

fun isMultiCategoryOrder(order: OrderInfoModel?): Boolean = order.isMultiCategoryOrder()

fun isSpecialOrder(order: OrderInfoModel?): Boolean = order.isSpecialOrder()

fun isViaOrder(order: OrderInfoModel?): Boolean = order.isVia()

fun hasPassingPoints(order: OrderInfoModel?): Boolean = order.isVia()

fun isUserBidEligible(order: OrderInfoModel?): Boolean = order != null && order.isUserBidOrder()

/** Ride share orders use the blue highlight in hint texts. */
fun orderInfoFlag(order: OrderInfoModel?): Boolean = order.isRideShareOrderModel()

/** Titles of multi-category orders highlight in the multi style. */
fun highlightColor(order: OrderInfoModel?): Boolean = order.hasMultiCategoryInfo()

fun isHighlightColorOrder(order: OrderInfoModel?): Boolean = order.hasMultiCategoryInfo()

fun needBoldHighlight(order: OrderInfoModel?): Boolean = order.hasMultiCategoryInfo()

fun isSubsidyOrder(order: OrderInfoModel?): Boolean = (order?.totalDriverSubsidyFen ?: 0) > 0

/** Company orders show no float card and no share guide. */
fun isFloatCardDisabled(order: OrderInfoModel?): Boolean = order.isCompanyOrder()

fun skipShareGuide(order: OrderInfoModel?): Boolean = order.isCompanyOrder()

/** First-order limited-time discount in fen: the new user's complete-order coupon. */
fun tsdDiscountFen(order: OrderInfoModel?): Long =
    if (order?.isNewCompleteOrderUser == true) (order.completeOrderCoupon?.discountAmountFen ?: 0).toLong() else 0L

fun hasTsdDiscount(order: OrderInfoModel?): Boolean = tsdDiscountFen(order) > 0
fun isSfOrder(order: OrderInfoModel?): Boolean = order.isRideShareOrderModel()

fun isRideShareOrder(order: OrderInfoModel?): Boolean = order.isRideShareOrderModel()
