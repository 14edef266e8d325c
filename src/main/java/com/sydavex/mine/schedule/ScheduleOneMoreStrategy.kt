/*
 * Reorders a past order: request records the page and reorder type on a shared OneMoreOrderImpl,
 * then asks the view model for the order's detail. The observer set up in onCreate receives that
 * result, passes a loaded OrderInfoModel to the same instance, and warns when the update reports
 * false or the load fails with a message.
 */
package com.sydavex.mine.schedule

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.constant.enums.OrderAgainPage
import com.sydavex.base.constant.enums.OrderAgainType
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.strategy.ILifeStrategy
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderItemVO
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.module_order.view.new_order_detail.OneMoreOrderImpl

/**
 * 重新预约订单相关
 */
class ScheduleOneMoreStrategy(
    val delegate: IScheduleDelegate
): ILifeStrategy() {
    /**
     * Created on first use; request configures it and the observer later updates it, so both work
     * on this one instance.
     */
    private val oneMoreOrderImpl by lazy { OneMoreOrderImpl() }
    /**
     * The delegate's activity is cast to LifecycleOwner and to Context, so it must be both or the
     * casts throw.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // 获取订单详情
        delegate.vm().orderDetail.observe(delegate.activity() as LifecycleOwner) { rs: WrapperHttpRs ->
            when(rs.type) {
                OrderRequestStatus.GET_ORDER_DETAIL_SUCC.ordinal -> {
                    // Data of any other type gives null, and the result is dropped without a
                    // warning.
                    val orderDetail = rs.data as? OrderInfoModel

                    orderDetail?.let { info ->
                        oneMoreOrderImpl.updateOrderInfo(info) {
                            if (!it) {
                                (delegate.activity() as Context).showWarnMessage("地址信息有误，请重试")
                            }
                        }
                    }
                }
                OrderRequestStatus.GET_ORDER_DETAIL_FAIL.ordinal -> {
                    val msg = rs.data as? String
                    msg?.let {
                        (delegate.activity() as Context).showWarnMessage(it)
                    }
                }
            }
        }
    }

    override val phase = MainPhase.INIT

    override fun handle(vararg data: Any?) {
    }

     fun request(type: OrderAgainType, item: OrderItemVO) {
         oneMoreOrderImpl.setOrderAgain(OrderAgainPage.OrderList, type)
         delegate.vm().getOrderDetail(item)
    }
}
