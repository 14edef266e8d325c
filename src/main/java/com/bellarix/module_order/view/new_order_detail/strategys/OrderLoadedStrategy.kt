/*
 * Handles the in-service stage, for orders that are loaded, loading or driver-completed. It logs
 * the stage and passes the order to the shared orderProgress action supplied by
 * OrderServiceStrategy.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.DevLog
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver

/**
 * 服务中（已装载、装载中、司机完成）
 */
class OrderLoadedStrategy(val delegate: IOrderDetailDelegate,
                          private val orderServiceStrategyBaseAction: OrderServiceStrategy.OrderServiceStrategyBaseAction) : INewOrderDetailStrategy(), OrderObserver {
    /**
     * Lists the status values this observer declares interest in.
     */
    override fun targetStatus(): List<Int> {
        return listOf(OrderStatus.ORDER_LOADED.value, OrderStatus.DRIVER_COMPLETED.value, OrderStatus.LOADING.value)
    }

    override fun handle(vararg data: Any?) {
    }

    override val phase: MainPhase get() = MainPhase.INIT

    override fun handleOrder(orderInfo: OrderInfoModel) {
        DevLog.log("Strategy", "${javaClass.name} ： 服务中")
        // No state is kept here, and every call forwards the order unchanged.
        orderServiceStrategyBaseAction.orderProgress(orderInfo)
    }

}
