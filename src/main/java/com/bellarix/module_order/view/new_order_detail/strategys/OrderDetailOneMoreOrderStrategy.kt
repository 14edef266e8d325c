package com.bellarix.module_order.view.new_order_detail.strategys

import com.sydavex.base.constant.enums.OrderAgainPage
import com.sydavex.base.constant.enums.OrderAgainType
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.R
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OneMoreOrderImpl
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.module_order.widget.OneMoreOrderView

/**
 * 订单详情页的"再来一单"/"重新呼叫"：用当前订单的起终点回到对应的确认页
 */
class OrderDetailOneMoreOrderStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy(), OrderObserver {

    private val oneMoreOrderImpl by lazy { OneMoreOrderImpl() }

    override val phase: MainPhase get() = MainPhase.NORMAL

    override fun handle(vararg data: Any?) {
    }

    // 10000: every order update; the finish card's buttons follow the order's status
    override fun targetStatus(): List<Int> = listOf(10000)

    override fun handleOrder(orderInfo: OrderInfoModel) {
        delegate.binding().flOrderFinish.findViewById<OneMoreOrderView>(R.id.oneMoreOrderView)?.run {
            initialize(OrderAgainPage.OrderDetail, orderInfo)
            setCallback { handleOneMoreClick(OrderAgainPage.OrderDetail, it) }
        }
    }

    fun handleOneMoreClick(page: OrderAgainPage, type: OrderAgainType) {
        val orderInfo = delegate.vm().orderInfoValue ?: return
        oneMoreOrderImpl.setOrderAgain(page, type)
        oneMoreOrderImpl.updateOrderInfo(orderInfo) {
            // False means the order's address data could not be used.
            if (!it) {
                delegate.activity().showWarnMessage("地址信息有误，请重试")
            }
        }
    }
}
