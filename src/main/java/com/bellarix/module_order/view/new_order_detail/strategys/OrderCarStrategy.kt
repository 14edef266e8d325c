package com.bellarix.module_order.view.new_order_detail.strategys

import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.strategy.MainPhase
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver

/**
 * 司机接单后获取车辆信息；换了司机时清掉旧的车辆信息再取
 */
class OrderCarStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy(), OrderObserver {

    private var driverId: String? = null

    override val phase: MainPhase get() = MainPhase.NORMAL

    override fun handle(vararg data: Any?) {
    }

    override fun targetStatus(): List<Int> {
        return listOf(
            OrderStatus.ON_GOING.value,
            OrderStatus.ON_GOING_RIDE_SHARE.value,
            OrderStatus.LOADING.value,
            OrderStatus.ORDER_LOADED.value
        )
    }

    override fun handleOrder(orderInfo: OrderInfoModel) {
        if (orderInfo.driverId.isNullOrEmpty() || orderInfo.driverId == driverId) return
        if (driverId != null) {
            delegate.vm().resetCarInfo()
        }
        driverId = orderInfo.driverId
        offline("handleOrder getCarInfo driverId:${orderInfo.driverId}")
        delegate.vm().getCarInfo()
    }
}
