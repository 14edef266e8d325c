/*
 * Chooses which bottom card the order detail screen shows for the current order status. Each
 * handleOrder call first hides the matching, not-taken, progress and finish layouts and has
 * RideShareUnPayStatusStrategy hide its layout. The when block then either shows at most one card
 * or opens the ride share waiting page and closes this screen. Statuses outside the listed groups
 * leave every card hidden. Other strategies are looked up through the activity's strategy manager
 * and the calls are skipped when they are absent.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.view.View

import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.isTrue
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.canShowRideShareWaiting
import com.bellarix.lib_common_base.model.isSpecialOrder
import com.bellarix.lib_common_base.model.needsUnpayLayout
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.module_order.view.new_order_detail.matching.OrderLockManager

/**
 * UI status
 */
class UICardChangeStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy(),
    OrderObserver {
    override fun targetStatus(): List<Int> {
        return listOf(10000)
    }

    override fun handle(vararg data: Any?) {
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun handleOrder(orderInfo: OrderInfoModel) {
        //隐藏所有底部按钮
        hideBottomView(orderInfo)

        // Each branch tests membership in a list of OrderStatus values, so a group changes by
        // editing its list; a status found in no list matches no branch.
        when (orderInfo.orderStatus) {
            in listOf(OrderStatus.MATCHING.value) -> {
                // 匹配中动画是否可以播放或正在播放
                val isCarpoolActionPlay =
                    delegate.binding().orderMatchingLayout.wlOrderWaitAnimationNew?.canPlay(
                        0L,
                        true
                    ).isTrue() || delegate.binding().orderMatchingLayout.wlOrderWaitAnimationNew?.isPlaying()
                        .isTrue()

                //满足条件时跳转拼车等待页
                if (!orderInfo.isWaitingRideHailing && !isSpecialOrder(orderInfo)
                    && !OrderLockManager.isLocking && !isCarpoolActionPlay
                    && orderInfo.canShowRideShareWaiting()
                ) {
                    // All five conditions must hold. The route gets the order uuid and the
                    // ORDER_DETAIL ordinal as page_from. It gets downgrade true whenever
                    // isHitAggregationABTest is false or null. The detail activity finishes after
                    // navigation() is called.
                    XlRouterProxy.newInstance("sydavex://order/rideShareWaiting")
                        .put("order_uuid", orderInfo.orderUuid)
                        .put("page_from", RideShareWaitingPageFrom.ORDER_DETAIL.ordinal)
                        .put("downgrade", orderInfo.isHitAggregationABTest != true)
                        .navigation().also {
                            delegate.activity().finish()
                        }
                } else {
                    // Otherwise the matching layout hidden by hideBottomView is shown again.
                    delegate.binding().orderMatchingLayout.setVisible()
                }
            }

            in listOf(
                OrderStatus.ON_GOING.value, OrderStatus.ON_GOING_RIDE_SHARE.value
            ) -> {
                // Pending payment with the unpaid layout replaces the ongoing views;
                // lOrderProgressLayout then stays hidden, because only the else branch shows it
                // again.
                if ((orderInfo.billPayStatus == BillPayStatus.PAY_PENDING.value) && orderInfo.needsUnpayLayout()) {
                    delegate.activity().strategyManager.obtainSpecific(RideShareUnPayStatusStrategy::class.java)
                        ?.showLayout()
                    delegate.binding().onGoingActionView.setGone()
                    delegate.binding().onGoingInfoView.setGone()
                } else {
                    delegate.binding().lOrderProgressLayout.visibility = View.VISIBLE
                    delegate.binding().onGoingActionView.setVisible()
                    delegate.binding().onGoingInfoView.setVisible()
                }
            }

            in listOf(
                OrderStatus.ORDER_LOADED.value,
                OrderStatus.DRIVER_COMPLETED.value,
                OrderStatus.LOADING.value
            ) -> {
                // These statuses show only the progress layout.
                delegate.binding().lOrderProgressLayout.visibility = View.VISIBLE
            }

            in listOf(
                OrderStatus.UNPAID_CANCELED.value,
                OrderStatus.DRIVER_REJECTED.value,
                OrderStatus.SERVICE_CANCELED.value,
                OrderStatus.USER_CANCELLED.value,
                OrderStatus.SEND_BILL.value,
                OrderStatus.COMPLETED.value,
                OrderStatus.ORDER_TIMEOUT.value
            ) -> {
                //按来源页面与订单状态决定展示的底部视图
                if (delegate.vm().pageFrom.value == 10000
                    || delegate.vm().pageFrom.value == 1
                    || delegate.vm().pageFrom.value == 10001
                ) {
                    // pageFrom values 10000, 1 and 10001 show the finish layout for every status
                    // in this group.
                    delegate.binding().flOrderFinish.visibility = View.VISIBLE
                } else if (orderInfo.orderStatus == OrderStatus.ORDER_TIMEOUT.value && !orderInfo.canShowRideShareWaiting()) {
                    // Example: ORDER_TIMEOUT with pageFrom 2 and canShowRideShareWaiting() false
                    // shows the not-taken layout. The same status with it true, or any other
                    // status here, falls through to the finish layout.
                    delegate.binding().orderNotTokenLayout.setVisible()
                } else {
                    delegate.binding().flOrderFinish.visibility = View.VISIBLE
                }
            }
        }
    }

    //隐藏所有底部视图
    private fun hideBottomView(orderInfo: OrderInfoModel) {
        // handleOrder calls this first so its branches start from a blank bottom area and show at
        // most one card.
        delegate.binding().orderMatchingLayout.setGone()
        delegate.binding().orderNotTokenLayout.setGone()
        delegate.binding().lOrderProgressLayout.setGone()
        delegate.binding().flOrderFinish.setGone()
        // 拼车待支付UI样式
        delegate.activity().strategyManager.obtainSpecific(RideShareUnPayStatusStrategy::class.java)
            ?.hideLayout(orderInfo)
    }


}
