/*
 * Holds one order's details as parsed by Gson, plus derived properties and top-level extensions
 * that classify the order and reshape its parts for other layers. Classification works by feeding
 * the raw string or int fields (orderFrom, orderSubType, lineOfBusiness, productType) to the
 * parsers of the OrderFrom, OrderSubType, LineOfBusiness and ProductType enums and comparing the
 * results. Address entries are converted into PoiItem or Stop objects for the map layer. Discounts
 * become plain coupon maps, and enterprise car-use info becomes an EpRuleListModelItem. Many
 * helpers take a nullable receiver and read fields through safe calls, so they can be called on an
 * order that is absent.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import com.sydavex.base.constant.enums.OrderFrom
import java.io.Serializable
import com.wellaria.zenverex.map.common.model.LatLng
import com.wellaria.zenverex.mb.entity.PoiItem
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.LineOfBusiness
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.util.isTrue

/**
 * Gson assigns these fields by reflection, so a non-null Kotlin type here does not by itself stop
 * a missing JSON key from leaving null behind. Constructor defaults such as orderFrom = 0 only
 * apply when the Kotlin constructor actually runs.
 */
data class OrderInfoModel(
    @SerializedName("addrInfo")
    val addrInfo: List<AddrInfo>,
    @SerializedName("passingAddrInfo")
    val passingAddrInfo: List<PassingAddrInfo>?,
    @SerializedName("bill_detail")
    val billDetail: BillDetail?,
    @SerializedName("canRate")
    val canRate: Any?,
    @SerializedName("completeTime")
    val completeTime: String,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("driverAppRevision")
    val driverAppRevision: String,
    @SerializedName("driverId")
    val driverId: String,
    @SerializedName("driverPhoneNo")
    var driverPhoneNo: String,
    @SerializedName("callPhoneType")
    var callPhoneType: Int?,
    @SerializedName("loadingTime")
    val loadingTime: String,
    @SerializedName("orderFeeDetailBillList")
    val orderFeeDetailBillList: List<OrderFeeDetailBill>?,
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("orderStatus")
    val orderStatus: Int,
    @SerializedName("orderStatusFinishTime")
    val orderStatusFinishTime: String,
    @SerializedName("orderUuid")
    val orderUuid: String,
    @SerializedName("payStatus")
    val payStatus: Int,
    @SerializedName("payTime")
    val payTime: String,
    @SerializedName("ratingComment")
    val ratingComment: RatingComment?,
    @SerializedName("rejectReasonText")
    val rejectReasonText: String,
    @SerializedName("rejectType")
    val rejectType: String,
    @SerializedName("vehicleId")
    val vehicleId: String,
    @SerializedName("showDriverPhone")
    val showDriverPhone: Int,
    @SerializedName("editOrderStatus")
    val editOrderStatus: Int,
    @SerializedName("editOrderStatusTime")
    val editOrderStatusTime: String,
    @SerializedName("lastDispatchType")
    val lastDispatchType: Int,
    @SerializedName("orderType")
    val orderType: Int,
    @SerializedName("passengerName")
    val passengerName: String,
    @SerializedName("passengerPhoneNo")
    val passengerPhoneNo: String,
    @SerializedName("priorityContact")
    val priorityContact: Int,
    @SerializedName("remarks")
    val remarks: String,
    @SerializedName("tagsRemarks")
    val tagsRemarks: List<String>?,
    @SerializedName("totalDriverSubsidyFen")
    val totalDriverSubsidyFen: Int?,
    @SerializedName("estimatePickUpTime")
    val estimatePickUpTime: Long?,
    @SerializedName("currentTime")
    val currentTime: Long?,
    @SerializedName("pickUpTime")
    val pickUpTime: Long?,
    @SerializedName("startAdjudicateTime")
    val startAdjudicateTime: Long?,
    @SerializedName("isOpenCancelFee")
    val isOpenCancelFee: Int,
    @SerializedName("orderFrom")
    val orderFrom: Int? = 0,
    @SerializedName("epId")
    val epId: String? = "",
    // 新客标签
    @SerializedName("isNewCompleteOrderUser")
    val isNewCompleteOrderUser: Boolean,
    // 新客券信息
    @SerializedName("completeOrderCoupon")
    val completeOrderCoupon: CompleteOrderCoupon?,
    @SerializedName("isNewUserTag")
    val isNewUserTag: Boolean = false,
    @SerializedName("hitABTestFloat")
    val hitABTestFloat: Boolean = false,
    @SerializedName("hitRushHour")
    val hitRushHour: Boolean = false,
    @SerializedName("pickUpTimeCountDown")
    val pickUpTimeCountDown: String?,
    @SerializedName("pickupTimeNew")
    val pickupTimeNew: Long?,
    // 是否命中舒适车型推荐
    @SerializedName("hitComfortableCar")
    var hitComfortableCar: Boolean = false,

    @SerializedName("dynamicTrMaxReductionAmount")
    var dynamicTrMaxReductionAmount: Int?,
    @SerializedName("dynamicDiscountAmount")
    var dynamicDiscountAmount: Int?,
    @SerializedName("perceivedTextOfPricing")
    var perceivedTextOfPricing: String?,
    @SerializedName("userBidText")
    var userBidText: String?,
    @SerializedName("orderSubType")
    var orderSubType: String?,
    @SerializedName("categoryTitle")
    val categoryTitle: String?,
    @SerializedName("categoryColor")
    val categoryColor: String?,
    @SerializedName("changeAddr")
    val changeAddr: Boolean?,
    @SerializedName("transportationType")
    val transportationType: String?,
    @SerializedName("categoryIntroduce")
    val categoryIntroduce: String?,
    @SerializedName("categoryTagColor")
    val categoryTagColor: String?,
    @SerializedName("categoryImg")
    val categoryImg: String?,
    @SerializedName("categoryGif")
    val categoryGif: String?,
    @SerializedName("passingPositionOrder")
    val passingPositionOrder: Boolean?,
    @SerializedName("popCategoryImg")
    val popCategoryImg: String?,
    @SerializedName("orderTollRoad")
    val orderTollRoad: Boolean? = false,
    @SerializedName("orderFeeDetailInfo")
    val orderFeeDetailInfo: OrderFeeDetailInfo?,
    @SerializedName("feeDetail")
    val feeDetail: FeeDetail?,
    @SerializedName("isOldManAccessibleOrder")
    val isOldManAccessibleOrder: Boolean? = false,
    @SerializedName("reserveTime")
    val reserveTime: String?,
    @SerializedName("billPayStatus")
    val billPayStatus: Int?,
    // 预约字段
    @SerializedName("advanceFulfillmentPayTimeout")
    val advanceFulfillmentPayTimeout: String?,
    @SerializedName("waitPaidTag")
    val waitPaidTag: String?,
    @SerializedName("reserveStartTime")
    val reserveStartTime: String?,
    @SerializedName("requestProductListTitle")
    val requestProductListTitle: String?,
    @SerializedName("reserveType")
    val reserveType: String?,
    @SerializedName("tollUndertakeWay")
    val tollUndertakeWay: Int?,
    @SerializedName("isNeedStationMsg")
    val isNeedStationMsg: Boolean?,
    @SerializedName("isNeedExpressTrainGuidePop")
    val isNeedExpressTrainGuidePop: Boolean?,
    @SerializedName("isNeedExpressTrainGuideEntrance")
    val isNeedExpressTrainGuideEntrance: Boolean?,
    @SerializedName("guideCarTypePopupDelayTime")
    val guideCarTypePopupDelayTime: Long?,
    @SerializedName("orderSourcePage")
    val orderSourcePage: String?,

    // 多品类聚合
    @SerializedName("multiCategoryInfo")
    val multiCategoryInfo: MultiCategoryInfo?,
    @SerializedName("useCarType")
    val useCarType: String,
    @SerializedName("requestBasicNo")
    val requestBasicNo: String?,
    @SerializedName("isHitAggregationABTest") // 是否命中第三方履约灰度
    val isHitAggregationABTest: Boolean?,
    @SerializedName("showPayBtn")
    val showPayBtn: Int?,
    @SerializedName("calcPriceType")
    val calcPriceType: String?,
    @SerializedName("requestProductList")
    val requestProductList: List<RequestProduct>?,
    @SerializedName("fulfillmentPlatform")
    val fulfillmentPlatform: String?,
    @SerializedName("vehicleType")
    val vehicleType: String?,
    @SerializedName("relayOrderInfoVO")
    val relayOrderInfoVO: RelayOrderInfoVo?,
    @SerializedName("changeAddrFalseMsg")
    val changeAddrFalseMsg: String?,
    @SerializedName("lineOfBusiness")
    val lineOfBusiness: String?,
    @SerializedName("typeOfBusiness")
    val typeOfBusiness: String?,
    @SerializedName("orderChannel")
    val orderChannel: String?,
    @SerializedName("productType")
    val productType: String?,
    @SerializedName("passengerNum")
    val passengerNum: String?,
    @SerializedName("carpoolInfo")
    val carpoolInfo: CarpoolInfo?,

    @SerializedName("mapSdkOrderStatus")
    val mapSdkOrderStatus: Int?,
    // 是否需要品类明细
    @SerializedName("isNeedCategoryFeeDetail")
    val isNeedCategoryFeeDetail: Boolean,
    @SerializedName("categoryBannerText")
    val categoryBannerText: String?,
    @SerializedName("addCategoryPayTime")
    val addCategoryPayTime: Long?,
    @SerializedName("ticketDisplayStatus")
    val ticketDisplayStatus: Int? = 0,
    @SerializedName("useCarInfo")
    val useCarInfo: UseCarInfo?,
    @SerializedName("payStrategy")
    val payStrategy: PayStrategy?,
    @SerializedName("payAmountInfo")
    val payAmountInfo: PayAmountInfo?,
    @SerializedName("waitingPickUpPageStyleType")
    val waitingPickUpPageStyleType: String?
) : Serializable {

    // Label for the order's product. The enterprise origin check wins over everything else, then
    // the product list decides, and the name-based fallback is used only when that list is null or
    // empty.
    val productTypeText : String
        get() {
            if (OrderFrom.parseType(orderFrom) == OrderFrom.EPOrder) return "企业打车"

            if (requestProductList.isNullOrEmpty()) {
                // With no product list, the label comes from productType, then lineOfBusiness,
                // through productTypeFallback.
                return productTypeFallback(this@OrderInfoModel)
            }
            else {
                // Only the first product's title is used. If that title is null the result is "",
                // even when a later product has a title.
                return requestProductList.firstOrNull()?.title ?: ""
            }
        }

    // List form of productTypeText. Although typed as nullable, every branch shown returns a
    // non-null list.
    val productTypeTextList : List<String>?
        get() {
            if (OrderFrom.parseType(orderFrom) == OrderFrom.EPOrder) {
                return listOf("企业打车")
            }

            if (requestProductList.isNullOrEmpty()) {
                return listOf(productTypeFallback(this@OrderInfoModel))
            } else {
                // mapNotNull drops products without a title. A non-empty product list whose titles
                // are all null therefore yields an empty list rather than the fallback.
                return requestProductList.mapNotNull { it.title }
            }
        }

    // Compares waitingPickUpPageStyleType exactly against the literal. A null or differently cased
    // value gives false for both this check and isWaitingRideHailing.
    val isWaitingRideShare: Boolean
        get() = this.waitingPickUpPageStyleType == "RIDE_SHARING"

    val isWaitingRideHailing: Boolean
        get() = this.waitingPickUpPageStyleType == "RIDE_HAILING"

    /**
     * 是否是第三方承接订单
     */
    val isThirdPartyFulfillment: Boolean
        get() = isHitAggregationABTest == true && fulfillmentPlatform != "XL"

    /**
     * 是否是第三方履约厂商订单
     */
    val isAggregationOrder: Boolean
        get() = isHitAggregationABTest == true && requestBasicNo.isNullOrEmpty().not()

    /**
     * 是否是预估价单
     */
    val isFixed : Boolean
        get() = this.calcPriceType == "fixed"

    /**
     * 是否是实时单
     */
    val isRealTime : Boolean
        get() = this.calcPriceType == "real_time"

    /**
     * 未命中第三方履约灰度
     */
    val isDowngrade : Boolean
        get() = isHitAggregationABTest != true

    // Properties declared in the class body are left out of the data class's generated equals,
    // hashCode, toString and copy. Two models that differ only in these fields compare equal, and
    // copy() resets them to these initial values.
    @SerializedName("driverInfo")
    val driverInfo: DriverInfo? = null
    @SerializedName("userRole")
    val userRole: Int? = null
    // Defaults to 0 when nothing assigns the field.
    @SerializedName("mallExtraOrderAmount")
    val mallExtraOrderAmount: Int = 0
    // Whether categories may still be added to this order (express-car prompt).
    @SerializedName("addCategory")
    val addCategory: Boolean = false

    // Title and url the finished card opens the fee detail page with.
    var newWebName: String? = null
    // Neither this field nor newWebName has @SerializedName, so Gson uses the field name itself as
    // the JSON key. Both are vars so they can be set after parsing.
    var clickURL: String? = null
}

/**
 * Nullable strings from approveInfo and ruleInfo become "". needRemark is true only when the
 * rule's value is exactly 1, so 0, 2 or null all give false.
 */
fun UseCarInfo.toEpRuleListModelItem(): EpRuleListModelItem? {
    val approveInfo = approveInfo ?: return null
    val ruleInfo = ruleInfo ?: return null
    // Returns null unless both approveInfo and ruleInfo are present. An approved rule allows the
    // car with no limit on times or frequency.
    return EpRuleListModelItem(
        approvalId = approveInfo.approvalId ?: "",
        h5Url = ruleInfo.h5Url ?: "",
        isAllowUseCar = true,
        ruleId = ruleInfo.ruleId,
        ruleNameApp = ruleInfo.ruleNameApp ?: "",
        sceneName = "",
        sceneRuleType = ruleInfo.sceneRuleType,
        useCarTimes = -1,
        userFrequencyType = 3,
        needRemark = ruleInfo.needRemark == 1,
        introductoryWord = ruleInfo.introductoryWord ?: ""
    )
}

/**
 * 地址转poi
 */
fun AddrInfo.toPoiItem(): PoiItem {
    // Coordinates come from latLon rather than poiInfo, unlike toStop. The POI id is always set to
    // an empty string.
    return PoiItem().title(name).latLng(LatLng(latLon.lat, latLon.lon)).poiId("")
}

/**
 * Builds a map Stop from poiInfo. When poiInfo is null every copied field stays null, the
 * coordinates fall back to 0.0 and the sub-fence text carries empty id and name.
 */
fun AddrInfo.toStop(): Stop {
    val poi = poiInfo

    // Coordinates arrive as strings, and a missing or unparsable value becomes 0.0. For example, a
    // poiLatitude of "abc" yields a latitude of 0.0.
    val lat = poi?.poiLatitude?.toDoubleOrNull() ?: 0.0
    val lon = poi?.poiLongitude?.toDoubleOrNull() ?: 0.0
    // Assembles a JSON-shaped object text from the station id and name, with an empty string for
    // either when it is absent. It is then stored as the only element of subFence.
    val subFence = """{"id":"${poi?.stationId.orEmpty()}","name":"${poi?.stationName.orEmpty()}"}"""
    return Stop().apply {
        province = poi?.province
        city = poi?.city
        // The label is needed because inside apply a bare cityId would resolve to the Stop's own
        // property, which would copy that property onto itself instead of reading the address's
        // city.
        cityId = this@toStop.cityId
        district = poi?.district
        address = poi?.poiAddress
        name = poi?.poiName
        // The fully qualified AMap LatLng is required here because the imported LatLng is a
        // different type used only by toPoiItem.
        latLonGcj = com.amap.api.maps.model.LatLng(lat, lon)
        poiId = poi?.poiId
        poiType = poi?.poiType
        source = poi?.addrSource
        this.subFence = listOf(subFence)
    }
}

/**
 * Same mapping as AddrInfo.toPoiItem for a via-point. The two should change together.
 */
fun PassingAddrInfo.toPoiItem(): PoiItem {
    return PoiItem().title(name).latLng(LatLng(latLon.lat, latLon.lon)).poiId("")
}

/**
 * Field-for-field copy of AddrInfo.toStop for via-points, including the 0.0 coordinate fallback
 * and the single sub-fence entry. Any change to one conversion should be mirrored in the other.
 */
fun PassingAddrInfo.toStop(): Stop {
    val poi = poiInfo

    val lat = poi?.poiLatitude?.toDoubleOrNull() ?: 0.0
    val lon = poi?.poiLongitude?.toDoubleOrNull() ?: 0.0
    val subFence = """{"id":"${poi?.stationId.orEmpty()}","name":"${poi?.stationName.orEmpty()}"}"""
    return Stop().apply {
        province = poi?.province
        city = poi?.city
        cityId = this@toStop.cityId
        district = poi?.district
        address = poi?.poiAddress
        name = poi?.poiName
        latLonGcj = com.amap.api.maps.model.LatLng(lat, lon)
        poiId = poi?.poiId
        poiType = poi?.poiType
        source = poi?.addrSource
        this.subFence = listOf(subFence)
    }
}

/**
 * Exposes the discount as a map with the keys couponId, couponType and couponValue. Values are
 * passed through as they are and may be null.
 */
fun Discount.toCouponMap(): Map<String, Any?> {
    return mapOf(
        "couponId" to discountId,
        "couponType" to discountType,
        "couponValue" to realDiscountAmount,
    )
}

/**
 * Parses the raw orderFrom int into an OrderFrom and asks that enum whether it is a general order.
 * isEPOrderModel and isRideShareOrderModel follow the same pattern.
 */
fun OrderInfoModel.isGeneralOrderModel() = OrderFrom.isGeneralOrder(OrderFrom.parseType(orderFrom))

fun OrderInfoModel.isEPOrderModel() = OrderFrom.isEPOrder(OrderFrom.parseType(orderFrom))

/**
 * With a null receiver, a null orderFrom is passed to parseType, so the result depends on how
 * OrderFrom handles null.
 */
fun OrderInfoModel?.isRideShareOrderModel() = OrderFrom.isRideShareOrder(OrderFrom.parseType(this?.orderFrom))

/**
 * 拼座业务线下的专属快车
 */
fun OrderInfoModel?.isExclusiveExpressRideSharing() =
    this?.lineOfBusiness?.let { LineOfBusiness.parse(it) } == LineOfBusiness.RIDE_SHARING &&
            this?.productType?.let { ProductType.parseName(it) } == ProductType.EXCLUSIVE_EXPRESS

/**
 * 独享业务线下的标准快车
 */
fun OrderInfoModel?.isStandardExpressExclusive() =
    this?.lineOfBusiness?.let { LineOfBusiness.parse(it) } == LineOfBusiness.RIDE_SHARING_EXCLUSIVE &&
            this?.productType?.let { ProductType.parseName(it) } == ProductType.STANDARD_EXPRESS

/**
 * 独享业务线下的经济快车
 */
fun OrderInfoModel?.isBudgetExpressExclusive() =
    this?.lineOfBusiness?.let { LineOfBusiness.parse(it) } == LineOfBusiness.RIDE_SHARING_EXCLUSIVE &&
            this?.productType?.let { ProductType.parseName(it) } == ProductType.BUDGET_EXPRESS

/**
 * 独享业务线下的特惠快车
 */
fun OrderInfoModel?.isSpecialExpressExclusive() =
    this?.lineOfBusiness?.let { LineOfBusiness.parse(it) } == LineOfBusiness.RIDE_SHARING_EXCLUSIVE &&
            this?.productType?.let { ProductType.parseName(it) } == ProductType.SPECIAL_EXPRESS

/**
 * 快车专属判断
 * 满足以上四类场景之一即可
 */
fun OrderInfoModel?.isExclusiveExpressOrder() =
    isExclusiveExpressRideSharing() || isBudgetExpressExclusive() || isSpecialExpressExclusive() || isStandardExpressExclusive()

/**
 * 拼座业务线下的拼车快车
 */
fun OrderInfoModel?.isCarpoolExpressRideSharing() =
    this?.lineOfBusiness?.let { LineOfBusiness.parse(it) } == LineOfBusiness.RIDE_SHARING &&
            this?.productType?.let { ProductType.parseName(it) } == ProductType.CARPOOL_EXPRESS

/**
 * 拼座业务线下的标准快车
 */
fun OrderInfoModel?.isStandardExpressRideSharing() =
    this?.lineOfBusiness?.let { LineOfBusiness.parse(it) } == LineOfBusiness.RIDE_SHARING &&
            this?.productType?.let { ProductType.parseName(it) } == ProductType.STANDARD_EXPRESS

/**
 * 拼座快车判断
 * 覆盖两类场景：
 * - 拼车快车
 * - 标准快车
 */
fun OrderInfoModel?.isRideShareExpressOrder() =
    isCarpoolExpressRideSharing() || isStandardExpressRideSharing()

/**
 * True when the parsed subtype says accessible or when the explicit flag is true. A null flag
 * counts only through the subtype check.
 */
fun OrderInfoModel.isOldManAccessible() =
    OrderSubType.isOldManAccessibleOrder(OrderSubType.parseName(orderSubType)) ||
            isOldManAccessibleOrder == true

/**
 * 是否有负向补贴
 */
inline val OrderInfoModel.hasNegativeDynamicDiscount: Boolean
    get() = (dynamicDiscountAmount ?: 0) < 0

/** 绝对值 */
inline val OrderInfoModel.absDynamicDiscountAmount: Int
    get() = Math.abs(dynamicDiscountAmount ?: 0)

/**
 * 是否有感知价格文案
 */
inline val OrderInfoModel.hasPerceivedTextOfPricing: Boolean
    get() = !perceivedTextOfPricing.isNullOrEmpty()

fun OrderInfoModel.isUserBidOrder() = OrderSubType.isUserBidOrder(OrderSubType.parseName(orderSubType))

/**
 * A null order passes a null subtype to OrderSubType.parseName.
 */
fun OrderInfoModel?.isSpeedinessOrderModel() = OrderSubType.isSpeedinessOrder(OrderSubType.parseName(this?.orderSubType))

fun OrderInfoModel?.hasMultiCategoryInfo() = this?.multiCategoryInfo != null

/**
 * True for one or more via-points. A null order or a null list counts as size 0.
 */
fun OrderInfoModel?.hasPassingAddr() = (this?.passingAddrInfo?.size ?: 0) >= 1

/**
 * Both conditions must hold: the order's origin is ride-share and billPayStatus equals
 * PAY_PENDING's value. A null billPayStatus gives false.
 */
fun OrderInfoModel.isPayPending() = isRideShareOrderModel() && billPayStatus == BillPayStatus.PAY_PENDING.value

/**
 * Returns the ids that identify this request. Multi-category orders give one entry per category
 * order, and other orders give a single id.
 */
fun OrderInfoModel?.getOrderUuidsOrRequestBasicNo(): List<String> =
    if (hasMultiCategoryInfo()) {
        // A null orderUuid becomes "", and a null categoryOrderList yields an empty list, not a
        // fallback id.
        this?.multiCategoryInfo?.categoryOrderList?.map { it.orderUuid.orEmpty() } ?: emptyList()
    } else {
        // An empty requestBasicNo is treated like a missing one. For example, requestBasicNo ""
        // with orderId "A1" gives ["A1"], and a null order gives [""].
        val requestNo = this?.requestBasicNo?.takeIf { it.isNotEmpty() } ?: this?.orderId.orEmpty()
        listOf(requestNo)
    }

/**
 * Returns a fresh mutable list the caller owns. A null order gives an empty list.
 */
fun OrderInfoModel?.getCategoryOrderUuids(): MutableList<String> {
    val result = mutableListOf<String>()
    if (this == null) return result

    // 类目单，并且状态都一致
    val categoryOrders = this.multiCategoryInfo?.categoryOrderList
    // Category uuids are used only when every category order shares one status. Mixed statuses, a
    // null list or an empty list fall through to this order's own orderUuid.
    if (categoryOrders != null && categoryOrders.allCategoryOrdersSameStatus()) {
        categoryOrders.forEach {
            // A null category orderUuid is added as "", so the result keeps one entry per category
            // order.
            result.add(it.orderUuid.orEmpty())
        }
        return result
    }

    // 普通单 or 状态不一致
    result.add(this.orderUuid)
    return result
}

/**
 * False when the list is null or empty, or when the first status read is null. Otherwise every
 * entry must equal the first. For example, statuses [3, 3] give true and [3, 5] give false.
 */
private fun List<CategoryOrder>?.allCategoryOrdersSameStatus(): Boolean {
    val first = this?.firstOrNull()?.orderStatus ?: return false
    // The early return above makes this non-null here, so all runs on the actual list.
    return this.all { it.orderStatus == first }
}

/**
 * A null or empty categoryTitle falls back to a fixed label, picked by whether the order is a
 * ride-sharing carpool express. A null order also takes the fallback and, failing that check, gets
 * the second label.
 */
fun OrderInfoModel?.getCategoryTitleOrDefault(): String =
    if (this?.categoryTitle.isNullOrEmpty()) {
        // The nullable-receiver extension accepts this even when the order is null, and then
        // returns false.
        if (this.isCarpoolExpressRideSharing()) {
            "拼座"
        } else {
            "独享"
        }
    } else this?.categoryTitle ?: ""

/**
 * Requires both the passingPositionOrder flag to pass isTrue and at least one via-point entry to
 * be present.
 */
fun OrderInfoModel?.isPassingPositionWithAddrs(): Boolean = isTrue(this?.passingPositionOrder) &&
    this?.passingAddrInfo.isNullOrEmpty().not()

/**
 * Label of an order that carries no product list: its product type's name, else its line of
 * business's name, else "".
 */
fun productTypeFallback(order: OrderInfoModel): String =
    order.productType?.let { ProductType.parseName(it) }?.desc
        ?: LineOfBusiness.parse(order.lineOfBusiness)?.desc
        ?: ""
