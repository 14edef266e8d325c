/*
 * Drives the carpool order detail for one target status: when an order arrives it may reset the
 * shared refresh interval and then hands the order to the carpool section of the delegate's
 * binding. The interval lives in OrderConstant.ORDER_REFRESH_INTERVAL, so it stays set for later
 * polling. Non-carpool orders leave it as it was.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import com.sydavex.base.config.getOrderDetailApiCyclicTime
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.parseLongOrZero
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.isCarpoolOrder
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderConstant
import com.bellarix.module_order.view.new_order_detail.OrderObserver

/**
 * 拼车单 订单详情
 */
class RideSharePickOrderStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy(),
    OrderObserver {
    override fun targetStatus(): List<Int> = listOf(
        10000
    )

    override fun handleOrder(orderInfo: OrderInfoModel) {
        // 拼车单单独设置轮询间隔
        if (isCarpoolOrder(orderInfo)) {
            // A missing or unparseable start time becomes 0, which makes reTime negative and skips
            // the first branch.
            var reserveStartTime = orderInfo.reserveStartTime?.let { parseLongOrZero(it) } ?: 0L
            // 距离开始前1小时的时间
            val reTime = reserveStartTime - (orderInfo.currentTime ?: 0L) - 3600000L
            // 拼车单配置的轮询时间
            var opiTime =
                GeneralConfigManager.orderDetailCarpoolPollingTime() * 1000L

            when {
                // Example: start 10,000,000, current 2,000,000, so reTime = 4,400,000; with config
                // values scaled to 30,000 and 10,000, the interval is max(4,400,000, 30,000) =
                // 4,400,000.
                reTime > 0 -> {
                    // 距离开始超过1小时，取三者中的最大值
                    val dft = getOrderDetailApiCyclicTime() * 1000L

                    OrderConstant.ORDER_REFRESH_INTERVAL =
                        Math.max(reTime, Math.max(dft, opiTime))
                }
                // Within the last hour (reTime ≤ 0), a positive carpool polling value wins.
                opiTime > 0 -> {
                    OrderConstant.ORDER_REFRESH_INTERVAL = opiTime
                }
                else -> {
                    // 未配置拼车轮询时间，使用常规轮询
                    OrderConstant.ORDER_REFRESH_INTERVAL =
                        getOrderDetailApiCyclicTime() * 1000L
                }
            }
        }

        // Runs for every order, carpool or not.
        return delegate.binding().llRsOrder.initialize(orderInfo)
    }

    override fun handle(vararg data: Any?) {

    }

    override fun handleOtherStatus(model: OrderInfoModel) {
        // Explicitly picks OrderObserver's implementation of this method.
        super<OrderObserver>.handleOtherStatus(model)
    }

    override val phase: MainPhase get(): MainPhase = MainPhase.INIT
}
