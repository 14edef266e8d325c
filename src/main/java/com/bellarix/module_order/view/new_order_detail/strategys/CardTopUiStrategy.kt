/*
 * Drives the top card of the new order detail screen through the binding's OOO0 view. onCreate
 * hands the delegate to OOO0. After that, handleOrder pushes each order into OOO0 and switches the
 * card to one state based on orderStatus. The strategy runs in MainPhase.INIT, and its handle
 * callback does nothing.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.strategy.MainPhase
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.module_order.view.orderDetail.OrderDetailRepository

class CardTopUiStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy(),
    OrderObserver {
    /**
     * Wires the delegate into OOO0 before any handleOrder call uses it, so the binding must
     * already be available here.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        delegate.binding().OOO0.setOrderDetailDelegate(delegate)
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    /**
     * Returns a single-element list holding 10000.
     */
    override fun targetStatus(): List<Int> {
        return listOf(
            10000
        )
    }

    override fun handle(vararg data: Any?) {

    }

    /**
     * setOrderInfo runs for every status. At most one state method follows it. For example, a
     * status equal to COMPLETED.value calls setOrderInfo and then orderCompleted, while a status
     * matching no branch only calls setOrderInfo.
     */
    override fun handleOrder(orderInfo: OrderInfoModel) {
        delegate.binding().OOO0.setOrderInfo(orderInfo)
        //正在匹配中
        if (orderInfo.orderStatus == com.sydavex.base.constant.enums.OrderStatus.MATCHING.value) {
            delegate.binding().OOO0.orderMatching()
        }
        //订单进行中
        else if (orderInfo.orderStatus == com.sydavex.base.constant.enums.OrderStatus.ON_GOING.value
            || orderInfo.orderStatus == com.sydavex.base.constant.enums.OrderStatus.LOADING.value
            || orderInfo.orderStatus == com.sydavex.base.constant.enums.OrderStatus.ORDER_LOADED.value
            || orderInfo.orderStatus == com.sydavex.base.constant.enums.OrderStatus.DRIVER_COMPLETED.value
            || orderInfo.orderStatus == com.sydavex.base.constant.enums.OrderStatus.SEND_BILL.value
        ) {
            // Five statuses, from ON_GOING through SEND_BILL, share the same progress state.
            delegate.binding().OOO0.orderProgress()
        }
        //订单超时
        else if (orderInfo.orderStatus == com.sydavex.base.constant.enums.OrderStatus.ORDER_TIMEOUT.value) {
            // A timed-out order is shown with orderNotToken.
            delegate.binding().OOO0.orderNotToken()
        }
        //订单完成
        else if (orderInfo.orderStatus == com.sydavex.base.constant.enums.OrderStatus.COMPLETED.value) {
            delegate.binding().OOO0.orderCompleted()
        }
        //订单取消
        else if (orderInfo.orderStatus == com.sydavex.base.constant.enums.OrderStatus.UNPAID_CANCELED.value
            || orderInfo.orderStatus == com.sydavex.base.constant.enums.OrderStatus.DRIVER_REJECTED.value
            || orderInfo.orderStatus == com.sydavex.base.constant.enums.OrderStatus.SERVICE_CANCELED.value
            || orderInfo.orderStatus == com.sydavex.base.constant.enums.OrderStatus.USER_CANCELLED.value
        ) {
            // All four cancellation statuses, including unpaid, driver-rejected and
            // service-cancelled, share one cancel state.
            delegate.binding().OOO0.orderCancel()
        }
    }
}
