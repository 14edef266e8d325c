package com.bellarix.lib_common_base.model

import com.wellaria.zenverex.map.common.model.LatLng
import com.wellaria.zenverex.mb.entity.PoiItem
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.LineOfBusiness
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.util.isTrue

fun UseCarInfo.toEpRuleListModelItem(): EpRuleListModelItem? {
    val approveInfo = approveInfo ?: return null
    val ruleInfo = ruleInfo ?: return null
    // Returns null unless both approveInfo and ruleInfo are present. The item starts checked, with
    // status and type 0.
    return EpRuleListModelItem(
        approvalId = approveInfo.approvalId ?: "",
        hrefUrl = ruleInfo.h5Url ?: "",
        check = true,
        ruleId = ruleInfo.ruleId,
        ruleName = ruleInfo.ruleNameApp ?: "",
        ruleStrategy = "",
        sceneRuleType = ruleInfo.sceneRuleType,
        check_status = 0,
        check_type = 0,
        needRemark = ruleInfo.needRemark == 1,
        introductoryWord = ruleInfo.introductoryWord ?: ""
    )
}

/**
 * 地址转poi
 */
fun AddrInfo.toPoiItem(): PoiItem {
    // poiId is always empty, so this item does not carry the address's own poi id.
    return PoiItem().title(name).latLng(LatLng(latLon.lat, latLon.lon)).poiId("")
}

fun AddrInfo.toStop(): Stop {
    val poi = poiInfo

    // Missing or unparseable coordinates become 0.0, so the stop sits at (0.0, 0.0) rather than
    // failing.
    val lat = poi?.poiLatitude?.toDoubleOrNull() ?: 0.0
    val lon = poi?.poiLongitude?.toDoubleOrNull() ?: 0.0
    // A missing station id or name becomes an empty string, so subFence always holds exactly one
    // entry.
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

fun PassingAddrInfo.toPoiItem(): PoiItem {
    return PoiItem().title(name).latLng(LatLng(latLon.lat, latLon.lon)).poiId("")
}

fun PassingAddrInfo.toStop(): Stop {
    val poi = poiInfo

    // Same rules as AddrInfo.toStop: unparseable coordinates become 0.0 and subFence always has
    // one entry.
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

fun Discount.toCouponMap(): Map<String, Any?> {
    return mapOf(
        "couponId" to discountId,
        "couponType" to discountType,
        "couponValue" to realDiscountAmount,
    )
}

fun OrderInfoModel.isGeneralOrderModel() = OrderFrom.isGeneralOrder(OrderFrom.parseType(orderFrom))

fun OrderInfoModel.isEPOrderModel() = OrderFrom.isEPOrder(OrderFrom.parseType(orderFrom))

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
 * Either the parsed sub type or the explicit flag is enough.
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

fun OrderInfoModel?.isSpeedinessOrderModel() = OrderSubType.isSpeedinessOrder(OrderSubType.parseName(this?.orderSubType))

fun OrderInfoModel?.hasMultiCategoryInfo() = this?.multiCategoryInfo != null

fun OrderInfoModel?.hasPassingAddr() = (this?.passingAddrInfo?.size ?: 0) >= 1

/**
 * Only ride share orders can be pay pending. Other order sources return false whatever
 * billPayStatus holds.
 */
fun OrderInfoModel.isPayPending() = isRideShareOrderModel() && billPayStatus == BillPayStatus.PAY_PENDING.value

fun OrderInfoModel?.getOrderUuidsOrRequestBasicNo(): List<String> =
    if (hasMultiCategoryInfo()) {
        // Unlike getCategoryOrderUuids, this skips the status check. A category order without a
        // uuid still adds an empty string, so the list size matches categoryOrderList.
        this?.multiCategoryInfo?.categoryOrderList?.map { it.orderUuid.orEmpty() } ?: emptyList()
    } else {
        // An empty requestBasicNo counts as missing and falls back to orderId. The result always
        // has exactly one element, which may be "".
        val requestNo = this?.requestBasicNo?.takeIf { it.isNotEmpty() } ?: this?.orderId.orEmpty()
        listOf(requestNo)
    }

fun OrderInfoModel?.getCategoryOrderUuids(): MutableList<String> {
    val result = mutableListOf<String>()
    if (this == null) return result

    // 类目单，并且状态都一致
    val categoryOrders = this.multiCategoryInfo?.categoryOrderList
    // Category uuids are used only when every category order shares one status. Mixed statuses
    // collapse to the parent orderUuid alone.
    if (categoryOrders != null && categoryOrders.allCategoryOrdersSameStatus()) {
        categoryOrders.forEach {
            result.add(it.orderUuid.orEmpty())
        }
        return result
    }

    // 普通单 or 状态不一致
    result.add(this.orderUuid)
    return result
}

private fun List<CategoryOrder>?.allCategoryOrdersSameStatus(): Boolean {
    // Returns false for a null or empty list, or when the first order has a null status. Callers
    // then fall back to the single parent uuid.
    val first = this?.firstOrNull()?.orderStatus ?: return false
    return this.all { it.orderStatus == first }
}

fun OrderInfoModel?.getCategoryTitleOrDefault(): String =
    if (this?.categoryTitle.isNullOrEmpty()) {
        // With no categoryTitle, only a carpool express order under ride sharing reads "拼座". Any
        // other order, including a null receiver, reads "独享".
        if (this.isCarpoolExpressRideSharing()) {
            "拼座"
        } else {
            "独享"
        }
    } else this?.categoryTitle ?: ""

/**
 * Both conditions must hold: the order is flagged as passing-position and at least one passing
 * address exists.
 */
fun OrderInfoModel?.isPassingPositionWithAddrs(): Boolean = isTrue(this?.passingPositionOrder) &&
    this?.passingAddrInfo.isNullOrEmpty().not()
