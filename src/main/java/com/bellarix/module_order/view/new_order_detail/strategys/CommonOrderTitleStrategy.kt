/*
 * Picks the title and subtitle text for the order detail page in the common order flow, chosen by
 * orderDetailInfo.orderStatus. getTitle and getSubtitle each branch on the status and return an
 * empty string for any status they don't list. Both read A/B flags from abTestMap, where a missing
 * key counts as off because only an exact true matches. Most text comes from the passed Context,
 * while the waypoint and late-cancel messages are fixed in code.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.content.Context
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.util.DateUtil
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.highlightColor
import com.bellarix.lib_common_base.model.PassingAddrInfo
import com.bellarix.lib_common_base.model.RelayOrderInfoVo
import com.bellarix.module_order.R

class CommonOrderTitleStrategy : BaseOrderDetailTitleStrategy() {

    override fun getTitle(
        context: Context,
        orderDetailInfo: OrderInfoModel,
        abTestMap: Map<String, Boolean>
    ): CharSequence {
        val title = when (orderDetailInfo.orderStatus) {
            OrderStatus.ON_GOING.value, OrderStatus.ON_GOING_RIDE_SHARE.value -> {
                // For a relay order, a non-blank relayOrderMsg replaces the standard title; a null
                // or blank message falls back to the same ongoing title a normal order gets.
                if (orderDetailInfo.relayOrderInfoVO?.relayOrder == true){
                    val name = if (orderDetailInfo.relayOrderInfoVO?.relayOrderMsg.isNullOrBlank()){
                        // Both ongoing branches pick between the same two strings using
                        // isFloatCancelEligible, so a change to that choice has to be made in both
                        // places.
                        if (isFloatCancelEligible(orderDetailInfo)) {
                            context.getString(R.string.i18n_schedule_title_ongoing2)
                        } else {
                            context.getString(R.string.i18n_schedule_title_ongoing)
                        }

                    }else{
                        orderDetailInfo.relayOrderInfoVO?.relayOrderMsg ?: ""
                    }
                    name
                }else{
                    if (isFloatCancelEligible(orderDetailInfo)) {
                        context.getString(R.string.i18n_schedule_title_ongoing2)
                    } else {
                        context.getString(R.string.i18n_schedule_title_ongoing)
                    }
                }
            }

            OrderStatus.LOADING.value -> {
                // Only an explicit true under user_board_timeOut switches to the overtime title;
                // false or an absent key keeps the loading title.
                if (abTestMap["user_board_timeOut"] == true) {
                    context.getString(R.string.i18n_schedule_title_user_overtime)
                } else {
                    context.getString(R.string.i18n_schedule_title_loading)
                }
            }

            OrderStatus.ORDER_LOADED.value -> {
                // Takes the first waypoint whose passingPosition is false; with a null list or no
                // such entry, the title falls back to the destination string.
                val tujing = orderDetailInfo.passingAddrInfo?.firstOrNull { !it.passingPosition }
                if (tujing != null) {
                    "正在前往途经点"
                } else {
                    context.getString(R.string.i18n_heading_to_destination)
                }
            }

            OrderStatus.DRIVER_COMPLETED.value -> {
                context.getString(R.string.i18n_has_reached_destination)
            }

            else -> {
                ""
            }
        }

        return title
    }

    override fun getSubtitle(
        context: Context, orderDetailInfo: OrderInfoModel,
        abTestMap: Map<String, Boolean>
    ): CharSequence {
        val content = when (orderDetailInfo.orderStatus) {
            OrderStatus.LOADING.value -> {
                // When isOpenCancelFee is 1 the subtitle comes from buildStatusTitle and the A/B
                // flag is ignored; any other value uses one of the two overtime tips.
                if (orderDetailInfo.isOpenCancelFee == 1) {
                    buildStatusTitle(orderDetailInfo)
                } else {
                    if (abTestMap["user_board_timeOut"] == true) {
                        context.getString(R.string.i18n_user_overtime_tip2)
                    } else {
                        context.getString(R.string.i18n_user_overtime_tip1)
                    }
                }
            }

            OrderStatus.ORDER_LOADED.value -> {
                // Uses the same waypoint lookup as getTitle, so title and subtitle agree on
                // whether a waypoint is next, and puts that waypoint's name into the text.
                val tujing = orderDetailInfo.passingAddrInfo?.firstOrNull { !it.passingPosition }
                if (tujing != null) {
                    "正在前往${tujing?.name}，请系好安全带"
                } else {
                    context.getString(R.string.i18n_please_fasten_your_seat_belt)
                }
            }

            OrderStatus.DRIVER_COMPLETED.value -> {
                // orderTollRoad is nullable, so null is treated like false and gets the non-toll
                // text.
                if (orderDetailInfo.orderTollRoad == true) {
                    context.getString(R.string.i18n_cost_balance_in_toll)
                } else {
                    context.getString(R.string.i18n_cost_balance_in)
                }
            }

            OrderStatus.ON_GOING.value, OrderStatus.ON_GOING_RIDE_SHARE.value -> {
                if (orderDetailInfo.isOpenCancelFee == 1) {
                    buildStatusTitle(orderDetailInfo)
                } else {
                    //接驾时间取整到分钟后再加 3 分钟
                    val serviceTime = orderDetailInfo.pickUpTime?.minus(orderDetailInfo.pickUpTime?.rem(60000) ?: 0L)?.plus(3*60*1000) ?: 0L

                    // Compares the unrounded pickUpTime plus three minutes with the order's
                    // currentTime, or with Aerial.currentTime() when that is null. The HH:mm time
                    // shown to the user can therefore be up to a minute earlier than the moment
                    // this check flips.
                    if ((orderDetailInfo.pickUpTime?:0L)  +(3*60*1000)  > (orderDetailInfo.currentTime ?: Aerial.currentTime())) {
                        val str1 = ResUtil.getString(
                            R.string.i18n_cancel_in_time,
                            DateUtil.formatDate(serviceTime, "HH:mm")
                        )
                        val str2 =
                            DateUtil.formatDate(serviceTime, "HH:mm")

                        highlightSpan(
                            str1,
                            str2,
                            highlightColor(orderDetailInfo)
                        )
                    } else {
                        // Once the three-minute window has passed, a fixed message is built that
                        // contains the 3-minute text, and that same text is passed to
                        // highlightSpan as the part to highlight.
                        val str1 = String.format("司机接单超过%s，此时若取消订单将可能影响后续用车", "3分钟")
                        val str2 = "3分钟"

                        highlightSpan(
                            str1,
                            str2,
                            highlightColor(orderDetailInfo)
                        )
                    }
                }

            }

            else -> ""
        }

        return content
    }

}
