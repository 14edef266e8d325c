package com.bellarix.lib_common_base.model

import com.sydavex.base.constant.enums.LineOfBusiness
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.constant.enums.UseCarType
import com.wellaria.zenverex.mb.entity.PoiItem
import com.wellaria.zenverex.xlmap.common.model.Stop

// Order helpers the order screens call on OrderInfoModel. The id lists follow the two existing
// rules: sensor lists use getOrderUuidsOrRequestBasicNo, per-order records use getCategoryOrderUuids.

/** Ids sent as order_id_list in sensor events. */
fun OrderInfoModel?.orderIdList(): List<String> = getOrderUuidsOrRequestBasicNo()

fun OrderInfoModel?.sensorOrderIdList(): List<String> = getOrderUuidsOrRequestBasicNo()

fun OrderInfoModel?.orderIdListForSensor(): List<String> = getOrderUuidsOrRequestBasicNo()

fun OrderInfoModel?.getOrderIds(): List<String> = getOrderUuidsOrRequestBasicNo()

fun OrderInfoModel?.orderBiz(): List<String> = getOrderUuidsOrRequestBasicNo()

fun OrderInfoModel?.getPassengerInfoList(): List<String> = getOrderUuidsOrRequestBasicNo()

fun OrderInfoModel?.sensorOrderList(): List<String> = getOrderUuidsOrRequestBasicNo()

fun OrderInfoModel?.sensorParamList(): List<String> = getOrderUuidsOrRequestBasicNo()

fun OrderInfoModel?.toTrackOrderInfoList(): List<String> = getOrderUuidsOrRequestBasicNo()

fun OrderInfoModel?.orderPayBasicNos(): List<String> = getOrderUuidsOrRequestBasicNo()

/** Uuids of the order (its category orders when they share one status). */
fun OrderInfoModel?.orderUuidList(): List<String> = getCategoryOrderUuids()

/**
 * The ids the navigate-to-pickup records are kept under: the uuids above (a station order) and the
 * order's only id (requestBasicNo, else orderId: the bubble's first and dismissed order).
 */
fun OrderInfoModel?.orderUuids(): List<String> =
    (getCategoryOrderUuids() + getOrderUuidsOrRequestBasicNo()).filter { it.isNotEmpty() }.distinct()

fun OrderInfoModel?.getOrderUuids(): List<String> = getCategoryOrderUuids()

fun OrderInfoModel?.relatedOrderUuids(): List<String> = getCategoryOrderUuids()

fun OrderInfoModel?.relatedOrderIds(): List<String> = getCategoryOrderUuids()

fun OrderInfoModel?.getRelatedOrderIds(): List<String> = getCategoryOrderUuids()

fun OrderInfoModel?.resolveMultiOid(): List<String> = getCategoryOrderUuids()

fun OrderInfoModel?.resolveOrderIdLists(): List<String> = getCategoryOrderUuids()

fun OrderInfoModel?.multiCategoryOrderIds(): List<String> = getCategoryOrderUuids()

fun OrderInfoModel?.orderOnlyIdList(): List<String> = getCategoryOrderUuids()

fun OrderInfoModel?.getOrderUuidHistory(): List<String> = getCategoryOrderUuids()

fun OrderInfoModel?.orderUuidsOf(): List<String> = getCategoryOrderUuids()

fun OrderInfoModel?.categoryList(): List<String> = getCategoryOrderUuids()

fun OrderInfoModel?.payOrderList(): List<String> = getCategoryOrderUuids()

fun OrderInfoModel?.orderInfoPayList(): List<String> = getCategoryOrderUuids()

fun OrderInfoModel?.payChannelList(): List<String> = getCategoryOrderUuids()

fun OrderInfoModel?.getOrderId(): String = this?.orderId.orEmpty()

/** Titles of the requested products. */
fun OrderInfoModel?.categoryNameList(): List<String>? = this?.productTypeTextList

fun OrderInfoModel?.sensorOrderTypes(): List<String>? = this?.productTypeTextList

fun OrderInfoModel?.getAddrNameList(): List<String> = this?.addrInfo?.map { it.name } ?: emptyList()

/** Product name sent with tracking events. */
fun OrderInfoModel?.productNameForTrack(): String? = this?.productTypeText

fun OrderInfoModel?.carOwnerInviteType(): String? = productNameForTrack()

fun OrderInfoModel?.getCarownerInviteSource(): String? = productNameForTrack()

fun OrderInfoModel?.toThirdPartyJsonObject(): String? = productNameForTrack()

fun OrderInfoModel?.rideShareSensorType(): String? = productNameForTrack()

fun OrderInfoModel?.orderTrackId(): String? = productNameForTrack()

fun OrderInfoModel?.orderSensorParams(): String? = productNameForTrack()

fun OrderInfoModel?.getOrderSource(): String? = productNameForTrack()

fun OrderInfoModel?.getOrderSourceCode(): String? = productNameForTrack()

fun OrderInfoModel?.orderPage(): String? = productNameForTrack()

fun OrderInfoModel?.sensorOrderLabel(): String? = productNameForTrack()

fun OrderInfoModel?.sensorOrderType(): String? = productNameForTrack()

fun OrderInfoModel?.sensorPageType(): String? = productNameForTrack()

fun OrderInfoModel?.sensorProductType(): String? = productNameForTrack()

/** "拼座" or "独享" unless the order names its category. */
fun OrderInfoModel?.rideModeText(): String = getCategoryTitleOrDefault()

fun OrderInfoModel?.orderStatusName(): String? =
    OrderStatus.values().firstOrNull { it.value == this?.orderStatus }?.s

fun OrderInfoModel?.tripSavingDialogKey(): String = "trip_saving_dialog_" + this?.orderUuid.orEmpty()

fun OrderInfoModel?.hllPayExtras(): Map<String, String> =
    mapOf("orderUuid" to this?.orderUuid.orEmpty(), "orderId" to this?.orderId.orEmpty())

/** Order kinds. */
fun OrderInfoModel?.isCarpoolOrder(): Boolean = isCarpoolExpressRideSharing()

fun OrderInfoModel?.isCarpool(): Boolean = isCarpoolExpressRideSharing()

fun OrderInfoModel?.isRealCarpoolOrder(): Boolean = isCarpoolExpressRideSharing()

fun OrderInfoModel?.isShareSeat(): Boolean = isCarpoolExpressRideSharing()

fun OrderInfoModel?.isSharedSeat(): Boolean = isCarpoolExpressRideSharing()

fun OrderInfoModel?.isRealTimeCarpool(): Boolean = isCarpoolExpressRideSharing()

fun OrderInfoModel?.isCompanyOrder(): Boolean = this != null && isEPOrderModel()

fun OrderInfoModel?.isEpOrderInfo(): Boolean = isCompanyOrder()

fun OrderInfoModel?.isEpOrderFlag(): Boolean = isCompanyOrder()

fun isEpOrder(orderInfoModel: OrderInfoModel?): Boolean = orderInfoModel.isCompanyOrder()

// The extension form the order detail widgets call.
@JvmName("isEpOrderOf")
fun OrderInfoModel?.isEpOrder(): Boolean = isCompanyOrder()

/** Refunds of these orders go back to the company account. */
fun OrderInfoModel?.isPersonalOrder(): Boolean = isCompanyOrder()

fun OrderInfoModel?.isElderOrder(): Boolean = this != null && isOldManAccessible()

/** Any sub type other than the general order. */
fun OrderInfoModel?.isSpecialOrder(): Boolean {
    val subType = OrderSubType.parseName(this?.orderSubType) ?: return false
    return !OrderSubType.isGeneralOrder(subType)
}

@get:JvmName("isSpecialOrderFlag")
val OrderInfoModel?.isSpecialOrder: Boolean get() = isSpecialOrder()

fun OrderInfoModel?.isRideShareOrderInfo(): Boolean = isRideShareOrderModel()

fun OrderInfoModel?.isRideShareInfo(): Boolean = isRideShareOrderModel()

fun OrderInfoModel?.isRideShareProduct(): Boolean = isRideShareOrderModel()

fun OrderInfoModel?.isCarOwnerOrder(): Boolean = isRideShareOrderModel()

fun OrderInfoModel?.isHitchOrder(): Boolean = isRideShareOrderModel()

fun OrderInfoModel?.isSFOfflineOrder(): Boolean = isRideShareOrderModel()

fun OrderInfoModel?.needsUnpayLayout(): Boolean = isRideShareOrderModel()

/** 即时顺风车 */
fun OrderInfoModel?.isInstantHitch(): Boolean =
    LineOfBusiness.parse(this?.lineOfBusiness) == LineOfBusiness.RIDE_SHARING_EXCLUSIVE

/** Ride-hailing and ride share both ticked: a multi-category order. */
fun OrderInfoModel?.isDoubleTick(): Boolean = hasMultiCategoryInfo()

fun OrderInfoModel?.isMultiCategoryOrder(): Boolean = hasMultiCategoryInfo()

fun OrderInfoModel?.isMultiCategory(): Boolean = hasMultiCategoryInfo()

fun OrderInfoModel?.isCategoryAdded(): Boolean = hasMultiCategoryInfo()

fun OrderInfoModel?.isMultiStop(): Boolean = isPassingPositionWithAddrs()

fun OrderInfoModel?.isMultiStopOrder(): Boolean = isPassingPositionWithAddrs()

fun OrderInfoModel?.isVia(): Boolean = isPassingPositionWithAddrs()

/** A ride share order still waiting for its payment (a car owner's invitation). */
fun OrderInfoModel?.isRideSharePayPending(): Boolean = this != null && isPayPending()

fun OrderInfoModel?.isCarOwnerInvite(): Boolean = isRideSharePayPending()

fun OrderInfoModel?.isCarOwnerInviteOrder(): Boolean = isRideSharePayPending()

fun OrderInfoModel?.ableToGoPromotionRequest(): Boolean = isRideSharePayPending()

fun OrderInfoModel?.canShowRideShareWaiting(): Boolean = this?.isWaitingRideShare == true

/** A reserved ride share order: only these can change their time or pay ahead. */
fun OrderInfoModel?.canChangeTime(): Boolean =
    this != null && isRideShareOrderModel() && UseCarType.fromTypeName(useCarType) == UseCarType.CAR_RESERVATION

fun OrderInfoModel?.shouldShowRideShareAppointmentPayTip(): Boolean = canChangeTime()

fun OrderInfoModel?.hasPrePayFee(): Boolean = parseFen(this?.billDetail?.totalPrePriceFen) > 0

fun OrderInfoModel?.isPartnerOrder(): Boolean = this?.isThirdPartyFulfillment == true

fun OrderInfoModel?.isExtension(): Boolean = this?.isThirdPartyFulfillment == true

fun OrderInfoModel?.isBottomContentHidden(): Boolean = this?.isThirdPartyFulfillment == true

/** Bid orders keep their price: no categories can be added. */
fun OrderInfoModel?.isAddCategoryForbidden(): Boolean = this != null && isUserBidOrder()

fun OrderInfoModel?.isFollowWechatDisabled(): Boolean = isCompanyOrder()

fun OrderInfoModel?.isThankFeeAmountHidden(): Boolean = isCompanyOrder()

fun OrderInfoModel?.isThankFeeWaitSkipped(): Boolean = isCompanyOrder()

fun OrderInfoModel?.isSkippedOrder(): Boolean = isCompanyOrder()

fun OrderInfoModel?.isSafetyReminderOrder(): Boolean = isRideShareOrderModel()

fun OrderInfoModel?.isDriverAssigned(): Boolean = !this?.driverId.isNullOrEmpty()

/** A carpool order (the only kind the carpool pick card shows) that has its uuid. */
fun OrderInfoModel?.isValidOrder(): Boolean = !this?.orderUuid.isNullOrEmpty() && isCarpoolOrder()

fun OrderInfoModel?.isDynamicPricingOrder(): Boolean = (this?.dynamicDiscountAmount ?: 0) != 0

fun OrderInfoModel?.hasDynamicDiscount(): Boolean = isDynamicPricingOrder()

/** One-price (estimated) orders. */
fun OrderInfoModel?.isAppraiseOrder(): Boolean = this?.isFixed == true

/** A limited-time first-order coupon applies. */
fun OrderInfoModel?.isLimitOrder(): Boolean = tsdDiscountFen(this) > 0

fun OrderInfoModel?.platformSubsidyFen(): Long = (this?.totalDriverSubsidyFen ?: 0).toLong()

val OrderInfoModel.isCouponDisabled: Boolean get() = isCompanyOrder()

val OrderInfoModel.pickupTime: Long get() = pickUpTime ?: pickupTimeNew ?: 0L

val OrderInfoModel?.kodoBooks: List<String> get() = getCategoryOrderUuids()

val OrderInfoModel?.payTypeState: String get() = this?.orderUuid.orEmpty()

val OrderInfoModel?.isDynamicType: Boolean get() = isDynamicPricingOrder()

fun OrderInfoModel?.dynamicAmount(): Int = Math.abs(this?.dynamicDiscountAmount ?: 0)

fun AddrInfo.toHll(): PoiItem = toPoiItem()

fun PassingAddrInfo.toHllWayPoint(): PoiItem = toPoiItem()

fun PassingAddrInfo.toPassingStop(): Stop = toStop()

fun UseCarInfo.toEpRuleItem(): EpRuleListModelItem? = toEpRuleListModelItem()

fun Discount.toCoupon(): Map<String, Any?> = toCouponMap()

fun Discount.toDiscountInfo(): Map<String, Any?> = toCouponMap()

fun OrderCreateResultModel?.orderCreateInfo(): List<String> = collectOrderUuids()

val defRatingTagsModel: RatingTagsModel get() = getDefRatingTagsModel()

internal fun parseFen(text: String?): Long = text?.toLongOrNull() ?: 0L

fun OrderInfoModel?.resolveOrderSerialId(): List<String> = getOrderUuidsOrRequestBasicNo()

fun OrderInfoModel?.isSfOrder(): Boolean = isRideShareOrderModel()
fun OrderInfoModel?.orderIdOf(): String = this?.orderId.orEmpty()
