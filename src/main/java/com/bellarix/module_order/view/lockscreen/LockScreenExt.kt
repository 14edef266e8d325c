/*
 * Two stateless helpers for the lock screen. One picks a random countdown length from configured
 * bounds. The other turns an order's status into the title text for the screen.
 */
package com.bellarix.module_order.view.lockscreen

import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.PassingAddrInfo
import com.bellarix.lib_common_base.model.UserWaitCountDownModel
import com.bellarix.module_order.R
import kotlin.ranges.random

/**
 * 获取随机倒计时秒数
 */
fun randomCountDownSeconds(isDown: Boolean, countDownBound: UserWaitCountDownModel): Int {
    // isDown selects the downMin/downMax pair; otherwise the upMin/upMax pair is used.
    return if (isDown) {
        // The bounds are ordered first, so a reversed pair still gives a non-empty range: downMin
        // 30 and downMax 10 draw from 10..30, both ends included.
        return if (countDownBound.downMax >= countDownBound.downMin) {
            (countDownBound.downMin..countDownBound.downMax).random()
        } else {
            (countDownBound.downMax..countDownBound.downMin).random()
        }

    } else {
        if (countDownBound.upMax >= countDownBound.upMin) {
            (countDownBound.upMin..countDownBound.upMax).random()
        } else {
            (countDownBound.upMax..countDownBound.upMin).random()
        }

    }
}

/**
 * 订单状态标题
 */
fun orderStatusTitle(orderDetailInfo: OrderInfoModel, isUserOvertime: Boolean): String {
    // Any status not listed below gives an empty title.
    return when (orderDetailInfo.orderStatus) {
        OrderStatus.ON_GOING.value -> {
            ResUtil.getString(R.string.i18n_schedule_title_ongoing)
        }
        OrderStatus.ON_GOING_RIDE_SHARE.value -> {
            ResUtil.getString(R.string.i18n_schedule_title_ongoing)
        }
        OrderStatus.LOADING.value -> {
            // While the order is loading, the overtime flag switches to the overtime title.
            if (isUserOvertime) {
                ResUtil.getString(R.string.i18n_schedule_title_user_overtime)
            } else {
                ResUtil.getString(R.string.i18n_schedule_title_loading)
            }
        }
        OrderStatus.ORDER_LOADED.value -> {
            // The first passing address whose passingPosition is false is taken as the next stop.
            val lastOrderPoint: PassingAddrInfo? =
                orderDetailInfo.passingAddrInfo?.firstOrNull { !it.passingPosition }

            if (lastOrderPoint != null) {
                // With more than one entry, the stop's 1-based position is added to the literal
                // prefix: a match at index 1 of 3 adds 2. A single entry gets the prefix alone.
                if ((orderDetailInfo.passingAddrInfo?.size ?: 0) > 1) {
                    "正在前往途经点" + ((orderDetailInfo.passingAddrInfo?.indexOf(lastOrderPoint)
                        ?: 0) + 1)
                } else {
                    "正在前往途经点"
                }
            } else {
                // With no such entry, or a null list, the title is heading-to-destination.
                ResUtil.getString(R.string.i18n_heading_to_destination)
            }
        }
        // Driver completed and bill sent share the reached-destination title.
        OrderStatus.DRIVER_COMPLETED.value ->
            ResUtil.getString(R.string.i18n_has_reached_destination)
        OrderStatus.SEND_BILL.value ->
            ResUtil.getString(R.string.i18n_has_reached_destination)
        else -> {
            ""
        }
    }
}
