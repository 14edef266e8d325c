/*
 * Top-level helpers for ride-share orders: they format departure-time text and waiting-page
 * subtitles from OrderInfoModel fields, derive pay mode, reserve type and use-car type, turn a
 * TimePickerResult into start/end timestamps, and build price and category display data. pay mode,
 * reserve type and use-car type share one branching order: a ride-share order from a
 * hailing-valuation source page is handled as immediate, other ride-share orders depend on the
 * picker result, and non-ride-share orders get a fixed value. No state is kept; the time-based
 * functions read Aerial.currentTime() on every call, so their text changes as time passes.
 */
package com.bellarix.module_order.view.rideshare

import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderPayMode
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.RideShareReverseType
import com.sydavex.base.constant.enums.UseCarType
import com.sydavex.base.constant.enums.isHailingValuation
import com.sydavex.base.dialog.SelectedCategoryItemData
import com.sydavex.util.trimTrailingZeros
import com.bellarix.lib_common_base.model.BusinessOpenCityConfig
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.TollFeeOptionContent
import com.bellarix.module_order.view.rideshare.orderconfirm.toRideShareReverseType
import com.bellarix.pickerview.popup.TimePickerResult
import com.bellarix.pickerview.popup.TimeRangeType
import com.bellarix.pickerview.util.DateUtil
import java.math.BigDecimal

fun formatTime(
    orderSourcePage: OrderSourcePage?,
    reserveType: RideShareReverseType?,
    reserveStartTime: String?,
    reserveTime: String?,
    useCarType: UseCarType?
): String {
    // This check runs before any parsing, so these orders get the immediate-departure text even
    // when both timestamps are missing.
    if (orderSourcePage == OrderSourcePage.HAILING_VALUATION
        || useCarType == UseCarType.CAR_ON_DEMAND
    ) {
        return "尽快出发"
    }
    // Other orders need both timestamps to parse as numbers; a missing or non-numeric value
    // returns "".
    val startMillis = reserveStartTime?.toLongOrNull() ?: return ""
    val endMillis = reserveTime?.toLongOrNull() ?: return ""
    val nowMillis = Aerial.currentTime()
    if (reserveType == RideShareReverseType.LEAVE_IN_TIME_PERIOD) {
        // The range counts as cross-day when DateUtil reports a positive day offset of the end
        // time against the start time.
        val isCrossDay = DateUtil.getDayOffset(endMillis, startMillis) > 0
        val day = DateUtil.getDayOffset(startMillis, nowMillis)
        // The flag is passed to both format calls so the start and end of a range are formatted
        // the same way.
        val isChangeDate = day < 2 || !isCrossDay
        val startDate = DateUtil.format(startMillis, nowMillis, isChangeDate)
        val endDate = DateUtil.format(endMillis, nowMillis, isChangeDate)

        return if (isCrossDay) {
            "$startDate-$endDate 出发"
        } else {
            "$startDate-${endDate.replaceBefore(" ", "")} 出发"
        }
    }
    if (reserveType == RideShareReverseType.LEAVE_AT_LATEST_TIME) {
        return "${
            DateUtil.format(
                endMillis,
                Aerial.currentTime()
            )
        } 出发"
    }

    // Any other reserve type, including null, falls back to the immediate-departure text.
    return "尽快出发"
}

/**
 * 出价者-等待中页-副标题展示
 */
fun rideShareWaitingSubtitle(model: OrderInfoModel): String {
    val orderSourcePage = OrderSourcePage.fromName(model.orderSourcePage)
    val createTime = model.createTime.toLongOrNull()
    // The names are crossed: reserveTime holds reserveStartTime and startTime holds reserveTime,
    // and the checks below use them in that way.
    val reserveTime = model.reserveStartTime?.toLongOrNull()
    val startTime = model.reserveTime?.toLongOrNull()
    val useCarType = UseCarType.fromTypeName(model.useCarType)
    val isTimeSupply = OrderFrom.isRideShareOrder(OrderFrom.parseType(model.orderFrom))
        && useCarType == UseCarType.CAR_ON_DEMAND
    val isOnDemandNow = OrderFrom.isRideShareOrder(OrderFrom.parseType(model.orderFrom))
        && useCarType == UseCarType.CAR_ON_DEMAND && orderSourcePage?.isHailingValuation == true

    // A missing or non-numeric createTime also lands here, because the 15-minute check below needs
    // it.
    if (createTime == null || isOnDemandNow || isTimeSupply) {
        return "全力呼叫中，请耐心等待"
    }

    //距离出发时间小于10分钟
    if (reserveTime != null && reserveTime - Aerial.currentTime() < 600000) {
        return "离出发时间越近越容易被接单，请耐心等待"
    }

    //发单后已经超过15分钟
    if (Aerial.currentTime() - createTime > 900000) {
        //可查看预约时间
        val reserveTimeStr = startTime?.let { DateUtil.format(it - 600000, Aerial.currentTime()) } ?: ""
        return "你可以在${reserveTimeStr}前查看预约情况"
    } else {
        //预计5~15分钟接单
        return "预计5～15分钟收到顺路车主同行邀请"
    }
}

/**
 * 构建通用 PriceInfo
 */
fun OrderInfoModel.toPriceCalcInfo(): PriceInfo {
    val feeItems = mutableListOf<FeeItem>()
    // 不含退款的总价，缺省时取预估总价
    val totalPriceWithoutRefund = (billDetail?.totalPriceFenWithoutRefund ?: billDetail?.totalPrePriceFen)
        ?.toLongOrNull() ?: 0L
    // A missing or non-numeric total becomes an item with amount 0 rather than being left out.
    feeItems.add(FeeItem(1901, totalPriceWithoutRefund))

    // 账单类型为 5 的金额
    val highSpeed = orderFeeDetailInfo?.orderBillInfo?.billInfoList
        ?.find { (it.billType ?: 0) == 5 }?.priceFen
        ?.toLong() ?: 0L
    feeItems.add(FeeItem(5, highSpeed))

    // 优惠（按类型映射 feeCode）
    val discountItems = orderFeeDetailInfo?.orderDiscountInfo?.discountList?.map { d ->
        val feeCode = when (d.discountType) {
            1 -> 1005
            else -> 1006
        }
        // A null discount amount stays null in its FeeItem.
        FeeItem(feeCode, d.realDiscountAmount?.toLong())
    }.orEmpty()
    feeItems.addAll(discountItems)

    // Items are added total first and discounts last, so reversing puts the discounts first and
    // the total last.
    val displayFeeItems = feeItems.reversed()

    // Unlike the fee items, these two stay null when missing or non-numeric.
    val totalFee = billDetail?.totalPriceFen?.toLongOrNull()
    val totalPay = billDetail?.totalPaidPriceFen?.toLongOrNull()

    return PriceInfo(
        feeItemList = displayFeeItems,
        onePriceFee = totalFee,
        realPayFee = totalPay,
    )
}

private fun fenToYuanStr(fen: Long): String {
    // Divides to scale 2, so 1234 fen gives "12.34" before trailing zeros are trimmed.
    val yuan = BigDecimal.valueOf(fen)
        .divide(BigDecimal.valueOf(100), 2, 4)
        .toPlainString()
    return yuan.trimTrailingZeros()
}

fun orderPayMode(
    orderFrom: OrderFrom?,
    orderSourcePage: OrderSourcePage,
    hitchhikingPayOccasion: Int? = null,
    onlinecarPayOccasion: Int? = null
): OrderPayMode {
    return when {
        // 顺路车估价页，都是预付全额
        OrderFrom.isRideShareOrder(orderFrom) && orderSourcePage.isHailingValuation -> OrderPayMode.ADVANCE_PAYMENT
        // 顺路车下单支付玩法
        OrderFrom.isRideShareOrder(orderFrom) -> OrderPayMode.ADVANCE_FULFILLMENT_PAYMENT
        // 其他叫车下单支付玩法
        else -> OrderPayMode.ADVANCE_PAYMENT
    }
}

fun reserveType(
    orderFrom: OrderFrom?,
    orderSourcePage: OrderSourcePage,
    reserveTimeResult: TimePickerResult? = null
): RideShareReverseType? {
    return when {
        // 顺路车估价页，全是定时出发
        OrderFrom.isRideShareOrder(orderFrom) && orderSourcePage.isHailingValuation -> {
            TimeRangeType.AT_TIME.toRideShareReverseType()
        }
        // 顺路车预约
        OrderFrom.isRideShareOrder(orderFrom) -> {
            when {
                // A null picker result fails the ASAP check, and the safe-call chain then returns
                // null.
                reserveTimeResult.isASAP() -> TimeRangeType.ASAP.toRideShareReverseType()
                else -> reserveTimeResult?.timeRangeType?.toRideShareReverseType()
            }
        }
        // orderFrom 为空或其它，返回 null
        else -> null
    }
}

fun useCarType(
    orderFrom: OrderFrom?,
    orderSourcePage: OrderSourcePage,
    reserveTimeResult: TimePickerResult? = null
): UseCarType {
    return when {
        OrderFrom.isRideShareOrder(orderFrom) && orderSourcePage.isHailingValuation -> UseCarType.CAR_ON_DEMAND
        OrderFrom.isRideShareOrder(orderFrom) -> {
            // A ride-share order with a null picker result is not ASAP, so it is treated as a
            // reservation.
            if (reserveTimeResult.isASAP()) UseCarType.CAR_ON_DEMAND else UseCarType.CAR_RESERVATION
        }
        else -> UseCarType.CAR_ON_DEMAND
    }
}

// 计算 reserve_start_time 和 reserve_time
fun rideShareReserveTime(reserveTimeResult: TimePickerResult?): Pair<Long?, Long?> {
    var startTime: Long?
    var endTime: Long?
    when (reserveTimeResult?.timeRangeType) {
        TimeRangeType.TIME_RANGE -> {
            startTime = reserveTimeResult.startTime
            endTime = reserveTimeResult.endTime
        }
        TimeRangeType.AT_TIME -> {
            startTime = reserveTimeResult.time
            // A fixed time fills both values with the same timestamp; ASAP or a null result gives
            // (null, null).
            endTime = reserveTimeResult.time
        }
        else -> {
            startTime = null
            endTime = null
        }
    }

    return startTime to endTime
}

fun TimePickerResult?.isASAP(): Boolean {
    // A null receiver returns false.
    return this?.timeRangeType == TimeRangeType.ASAP
}

/**
 * 将 OrderInfoModel.requestProductList 转换为 SelectedCategoryItemData 列表
 */
fun buildSelectedCategoryItems(model: OrderInfoModel): List<SelectedCategoryItemData> {
    val list = model.requestProductList ?: return emptyList()
    // Each product gets the same fixed status text, and a missing title becomes "".
    return list.map { product ->
        SelectedCategoryItemData(
            iconUrl = product.icon,
            name = product.title ?: "",
            subtitle = product.subTitle,
            statusText = "呼叫中"
        )
    }
}

val DEFAULT_BUSINESS_OPEN_CITY_CONFIG = BusinessOpenCityConfig(
    isSupportTollFee = true,
    isPopupTimeComponet = 1,
    timeComponetMode = 0,
    isPopupTollComponet = 1,
    tollFeeOption = listOf("16", "18", "17"),
    tollFeeOptionContent = listOf(
        TollFeeOptionContent(
            mode = "16",
            title = "我承担高速费",
            subTitle = "下车前，请支付给车主"
        ),
        TollFeeOptionContent(
            mode = "18",
            title = "与车主平摊高速费",
            subTitle = "与车主协商金额，下车前支付给车主"
        ),
        TollFeeOptionContent(
            mode = "17",
            title = "我不承担高速费",
            subTitle = "车主接单慢，可能走国道，行驶时间长"


        )
    ),
    0,
    0,
    1,
    1
)
