/*
 * Handles the driver-accepted stage, for ongoing and ride-share ongoing orders. The first handled
 * order sends the detail exposure event, once per instance. After that, orderProgress runs either
 * at once or after the configured delayEnterOrderingTime, through a main-thread Handler. onDestroy
 * drops any run still pending.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.config.delayEnterOrderingTime
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.DevLog
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.module_order.view.new_order_detail.trackOrderDetailExpo

/**
 * 司机接单
 */
class OrderTakingStrategy(val delegate: IOrderDetailDelegate,
                          private val orderServiceStrategyBaseAction: OrderServiceStrategy.OrderServiceStrategyBaseAction) : INewOrderDetailStrategy(), OrderObserver {
    /**
     * Cleared after the first exposure so that later order updates do not track again.
     */
    private var isExpo = true
    private val mHandler = Handler(Looper.getMainLooper())

    override fun targetStatus(): List<Int> = listOf(OrderStatus.ON_GOING.value, OrderStatus.ON_GOING_RIDE_SHARE.value)

    override fun handle(vararg data: Any?) {
    }

    override val phase: MainPhase get() = MainPhase.INIT

    override fun handleOrder(orderInfo: OrderInfoModel) {
        DevLog.log("Strategy", "${javaClass.name} ： 司机接单")
        // 司机接单埋点
        if (isExpo) {
            isExpo = false
            // Donation state defaults to false when the query result is not available yet.
            trackOrderDetailExpo(orderInfo, delegate.vm().payDonateQueryDetailResult.value?.isDonated ?: false)
        }
        if (delayEnterOrderingTime() > 0L) {
            // The delay applies only when the view model status is 0.
            if (delegate.vm().orderStatus.value != 0) {
                // 订单状态不为 0 时不延迟，直接走流程
                orderServiceStrategyBaseAction.orderProgress(orderInfo)
            } else {
                // Clearing first keeps only the newest pending run. With a 2000 ms delay and two
                // calls 500 ms apart, only the second order info is processed, 2000 ms after that
                // call.
                mHandler.removeCallbacksAndMessages(null)
                mHandler.postDelayed({
                    orderServiceStrategyBaseAction.orderProgress(orderInfo)
                }, delayEnterOrderingTime())
            }
        } else {
            orderServiceStrategyBaseAction.orderProgress(orderInfo)
        }

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Stops a delayed orderProgress from running after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }
}
