package com.bellarix.module_order.view.new_order_detail.strategys

import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.strategy.MainPhase
import com.bellarix.lib_common_base.model.CarInfoModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.isRideShareOrderModel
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

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // 车辆信息到达后渲染到进行中卡片、结束卡片和顺风车待支付卡片
        delegate.vm().source.observe(owner) {
            if (it.type != OrderRequestStatus.GET_CAR_INFO_SUCC.ordinal) return@observe
            val carInfo = it.data as? CarInfoModel ?: return@observe
            val orderInfo = delegate.vm().orderInfoValue ?: return@observe
            delegate.binding().lOrderProgressLayout.renderCarInfo(carInfo, orderInfo.isRideShareOrderModel())
            delegate.binding().flOrderFinish.renderCarInfo(carInfo, orderInfo)
            delegate.activity().strategyManager.obtainSpecific(RideShareUnPayStatusStrategy::class.java)
                ?.renderCarInfoUi(carInfo)
        }
    }

    override fun targetStatus(): List<Int> {
        return listOf(
            OrderStatus.ON_GOING.value,
            OrderStatus.ON_GOING_RIDE_SHARE.value,
            OrderStatus.LOADING.value,
            OrderStatus.ORDER_LOADED.value,
            // 重新打开已结束的订单时结束卡片也要展示车辆信息
            OrderStatus.SEND_BILL.value,
            OrderStatus.COMPLETED.value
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
