/*
 * Builds the title and subtitle text for carpool order details. Each branch keys on an effective
 * status rather than the raw one. getEffectiveOrderStatus maps a waiting order whose carpool has
 * started to the in-carpool status. Both getters then branch on that status. Texts are plain
 * resource strings, inline strings or highlightSpan results, and any status not matched yields an
 * empty string.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.content.Context
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.util.DateUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.parseLongOrZero
import com.bellarix.lib_common_base.RideSharePickOrderType
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.hasPassingPoints
import com.bellarix.lib_common_base.model.isCarpoolOrder
import com.bellarix.lib_common_base.model.needBoldHighlight
import com.bellarix.module_order.R
import com.bellarix.module_order.utils.getRideShareShowTime
import com.bellarix.module_order.utils.getRideShareStartTimeMessage

/**
 * 拼车单订单详情的标题与副标题
 */
class RiderShareTitleStrategy : BaseOrderDetailTitleStrategy() {

    override fun getTitle(context: Context, orderDetailInfo: OrderInfoModel, abTestMap: Map<String, Boolean>): CharSequence {
        val effectiveStatus = getEffectiveOrderStatus(orderDetailInfo)

        return when (effectiveStatus) {
            //等待出发
            OrderStatus.ON_GOING.value -> {
                 context.getString(R.string.i18n_schedule_title_ready_to_go_ride_share)
            }

            //拼车中
            OrderStatus.ON_GOING_RIDE_SHARE.value -> {
                // A blank type text means no matched carpool or an unknown type, so the generic
                // in-carpool title is used.
                val rideShareTypeText = getRideShareTypeText(context, orderDetailInfo)
                if(rideShareTypeText.isBlank()) {
                    context.getString(R.string.i18n_schedule_title_ongoing_ride_share)
                } else {
                    rideShareTypeText
                }
            }

            OrderStatus.LOADING.value -> {
                // Elapsed time since reserveTime. If reserveTime is missing it counts as 0, so the
                // difference equals the current time and lands in the overtime branch.
                val carTimeOutSeconds = Aerial.currentTime() - (orderDetailInfo.reserveTime?.let { parseLongOrZero(it) } ?: 0L)
                when {
                    carTimeOutSeconds < 0 -> {
                        context.getString(R.string.i18n_schedule_title_loading_ride_share)
                    }

                    // Both the not-yet-reached case and a difference below 180000 show the loading
                    // title. From 180000 upward the overtime title is shown.
                    carTimeOutSeconds < 180000L -> {
                        context.getString(R.string.i18n_schedule_title_loading_ride_share)
                    }

                    else -> {
                        context.getString(R.string.i18n_schedule_title_user_overtime_ride_share)
                    }
                }
            }

            OrderStatus.ORDER_LOADED.value -> {
                val takeOffStatus = if (hasPassingPoints(orderDetailInfo)) {
                    // Checks whether any passing point is still unreached (passingPosition false).
                    // If all are reached, the result is null.
                    if (orderDetailInfo.passingAddrInfo?.any { !it.passingPosition } == true) {
                        "正在前往途经点"
                    } else {
                        null
                    }
                } else {
                    //拼车类型文案
                    getRideShareTypeText(context, orderDetailInfo)
                }
                // A null or empty result falls back to the heading-to-destination title.
                takeOffStatus?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.i18n_heading_to_destination)
            }

            OrderStatus.DRIVER_COMPLETED.value -> {
                context.getString(R.string.i18n_has_reached_destination)
            }

            else -> ""
        }
    }

    /**
     * Returns an empty string unless matchStatus parses to 1 and currType is one of the four known
     * types. Callers treat empty as "use the default".
     */
    private fun getRideShareTypeText(context: Context, orderDetailInfo: OrderInfoModel): String {
        // 根据拼车类型显示不同的文案
        val isRideShareOrder = orderDetailInfo.carpoolInfo?.matchStatus?.toIntOrNull() == 1
        if (!isRideShareOrder) {
            return ""
        }
        return when (orderDetailInfo.carpoolInfo?.currType) {
            RideSharePickOrderType.PICK_ME.value -> {
                context.getString(R.string.i18n_schedule_title_pick_me_ride_share)
            }

            RideSharePickOrderType.SEND_ME.value -> {
                context.getString(R.string.i18n_schedule_title_send_me_ride_share)
            }

            RideSharePickOrderType.PICK_OTHER.value -> {
                context.getString(R.string.i18n_schedule_title_pick_other_ride_share)
            }

            RideSharePickOrderType.SEND_OTHER.value -> {
                context.getString(R.string.i18n_schedule_title_send_other_ride_share)
            }

            else -> ""
        }
    }

    override fun getSubtitle(context: Context, orderDetailInfo: OrderInfoModel, abTestMap: Map<String, Boolean>): CharSequence {
        val effectiveStatus = getEffectiveOrderStatus(orderDetailInfo)
        return when (effectiveStatus) {
            OrderStatus.LOADING.value -> {
                // Same elapsed computation as getTitle. Before reserveTime, the subtitle names the
                // arrival deadline.
                val carTimeOutSeconds = Aerial.currentTime() - (orderDetailInfo.reserveTime?.let { parseLongOrZero(it) } ?: 0L)
                when {
                    carTimeOutSeconds < 0 -> {
                        "请在${getRideShareStartTimeMessage(orderDetailInfo.reserveTime?.let { parseLongOrZero(it) } ?: 0L)}前到达上车点"
                    }

                    carTimeOutSeconds < 180000L -> {
                        context.getString(R.string.i18n_user_overtime_tip4)
                    }

                    else -> {
                        context.getString(R.string.i18n_user_overtime_tip3)
                    }
                }
            }

            // 共乘中
            OrderStatus.ORDER_LOADED.value -> {
                val takeOffStatus = if (hasPassingPoints(orderDetailInfo)) {
                    // The first unreached passing point names the subtitle. If none is left, the
                    // fallback below applies.
                    val item = orderDetailInfo.passingAddrInfo?.firstOrNull {
                        !it.passingPosition
                    }
                    if (item != null) {
                        "正在前往" + item.name + "，请系好安全带"
                    } else {
                        null
                    }
                } else {
                    ""
                }
                // Without passing points the empty string also falls through to the seat-belt
                // text.
                takeOffStatus?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.i18n_please_fasten_your_seat_belt)
            }

            OrderStatus.DRIVER_COMPLETED.value -> {
                // A null orderTollRoad counts as false.
                if (orderDetailInfo.orderTollRoad == true) {
                    context.getString(R.string.i18n_cost_balance_in_toll)
                } else {
                    context.getString(R.string.i18n_cost_balance_in)
                }
            }

            OrderStatus.ON_GOING.value -> {
                val currentTime = Aerial.currentTime()
                val reserveTime = orderDetailInfo.reserveTime?.toLongOrNull() ?: 0L
                // Only before reserveTime are the branches below used, and both return. Otherwise
                // execution falls through to the contact-the-owner prompt.
                if (currentTime < reserveTime) {
                    return if (orderDetailInfo.reserveType == "LEAVE_IN_TIME_PERIOD") {
                        val reserveStartTime = orderDetailInfo.reserveStartTime?.toLongOrNull() ?: 0L
                        val rideShareShowTime = getRideShareShowTime("LEAVE_IN_TIME_PERIOD", reserveStartTime, reserveTime)
                        val msg = "预约${rideShareShowTime}前出发，请尽快与车主确认具体出发时间"
                        val target = "请尽快与车主确认具体出发时间"
                        highlightSpan(msg, target)
                    } else {
                        // Truncates pickUpTime to a whole 60000 and adds 180000. Example:
                        // 1,000,123,456 has remainder 43,456 and becomes 1,000,080,000 + 180,000 =
                        // 1,000,260,000. A null pickUpTime gives 0.
                        val dispTime = orderDetailInfo.pickUpTime?.let { pickupTime ->
                            pickupTime - (pickupTime % 60000) + 180000
                        } ?: 0L
                        val dispTimeAccurate = (orderDetailInfo.pickUpTime ?: 0L) + 180000
                        // Shadows the outer currentTime and prefers the time carried on the order.
                        val currentTime = orderDetailInfo.currentTime ?: Aerial.currentTime()
                        // Compares the untruncated pickUpTime + 180000, so the deadline text shows
                        // only while that moment is still ahead.
                        val needShowTime = dispTimeAccurate > currentTime
                        // The trailing "前" is removed because the messages below append it
                        // themselves.
                        val rideShareShowTime = getRideShareShowTime(
                            orderDetailInfo.reserveType ?: "",
                            orderDetailInfo.reserveStartTime?.toLongOrNull() ?: 0L,
                            orderDetailInfo.reserveTime?.toLongOrNull() ?: 0L
                        ).replace("前", "")
                        if (needShowTime) {
                            val msg = rideShareShowTime + "前到达上车点，" + ResUtil.getString(R.string.i18n_cancel_in_time, DateUtil.longToStrTime(dispTime, "HH:mm"))
                            val target = DateUtil.longToStrTime(dispTime, "HH:mm")
                            highlightSpan(msg, target, needBoldHighlight(orderDetailInfo))
                        } else {
                            val msg = String.format(
                                rideShareShowTime + "前到达上车点，车主接单超过%s，若取消可能影响后续用车",
                                "3分钟",
                            )
                            val target = "3分钟"
                            highlightSpan(msg, target, needBoldHighlight(orderDetailInfo))

                        }
                    }
                }
                // Reached when the current time is not before reserveTime; a missing reserveTime
                // counts as 0, so this prompt shows.
                return highlightSpan("请尽快与车主联系，确认接驾时间", "请尽快与车主联系，确认接驾时间")
            }

            OrderStatus.ON_GOING_RIDE_SHARE.value -> {
                //如果当前时间小于预约时间，提示到达上车点的时间
                orderDetailInfo.reserveTime?.toLongOrNull()?.let { reserveTime ->
                    val currentTime = Aerial.currentTime()
                    if (currentTime < reserveTime) {
                        "请在${getRideShareStartTimeMessage(reserveTime)}前到达上车点"
                    } else {
                        highlightSpan(
                            "如有特殊情况请与车主联系",
                            "如有特殊情况请与车主联系"
                        )
                    }
                } ?: ""
            }

            else -> ""
        }
    }

    /**
     * Returns ON_GOING_RIDE_SHARE only if currType is non-empty and not NOT_START, the raw status
     * is ON_GOING, and isCarpoolOrder holds. Every other case keeps orderStatus.
     */
    private fun getEffectiveOrderStatus(orderDetailInfo: OrderInfoModel): Int {
        val orderStatus = orderDetailInfo.orderStatus
        val currType = orderDetailInfo.carpoolInfo?.currType
        // 已开始的拼车单在等待出发时按拼车中状态展示
        return if (currType.isNullOrEmpty().not()) {
            if (currType != RideSharePickOrderType.NOT_START.value && orderStatus == OrderStatus.ON_GOING.value && isCarpoolOrder(orderDetailInfo)) {
                OrderStatus.ON_GOING_RIDE_SHARE.value
            } else {
                orderStatus
            }
        } else {
            orderStatus
        }
    }
}
