package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import com.sydavex.base.constant.enums.OrderFrom
import java.io.Serializable

/**
 * Order detail mapped from JSON by Gson through the SerializedName keys. Gson fills fields by
 * reflection, so a non-null type here does not guarantee the key was present in the payload. The
 * class is Serializable, so every nested model it holds must be Serializable too, or Java
 * serialization fails at runtime.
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

    val productTypeText : String
        get() {
            // An enterprise order always shows this label, even when requestProductList has
            // entries. orderFrom is passed to parseType as it stands, including null.
            if (OrderFrom.parseType(orderFrom) == OrderFrom.EPOrder) return "企业打车"

            // requestProductList is a val, so the smart cast lets the else branch use it without a
            // null check.
            if (requestProductList.isNullOrEmpty()) {
                // The fallback runs only when the list is null or empty. A non-empty list whose
                // titles are all null never reaches it.
                return productTypeFallback(this@OrderInfoModel)
            }
            else {
                // Only the first product's title is shown. If that title is null the result is an
                // empty string, not the fallback text.
                return requestProductList.firstOrNull()?.title ?: ""
            }
        }

    // Uses the same order of precedence as productTypeText: enterprise order first, then the
    // fallback for a missing list, then the product titles. Every branch returns a list, so this
    // getter never yields null despite its type.
    val productTypeTextList : List<String>?
        get() {
            // Returns a single-element list, so the enterprise label replaces any product titles.
            if (OrderFrom.parseType(orderFrom) == OrderFrom.EPOrder) {
                return listOf("企业打车")
            }

            // Wraps the fallback text so callers always get at least one entry when the list is
            // null or empty.
            if (requestProductList.isNullOrEmpty()) {
                return listOf(productTypeFallback(this@OrderInfoModel))
            } else {
                // mapNotNull drops products without a title. For example, three products with one
                // null title give two entries. If every title is null, the result is an empty list
                // and the fallback is not used.
                return requestProductList.mapNotNull { it.title }
            }
        }

    // This is an exact, case-sensitive match. If the style type is null or any other value, both
    // this flag and isWaitingRideHailing are false. They can never both be true.
    val isWaitingRideShare: Boolean
        get() = this.waitingPickUpPageStyleType == "RIDE_SHARING"

    // Compared the same way as isWaitingRideShare, so at most one of the two flags is true.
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
}
