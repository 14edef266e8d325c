/*
 * Handles the result of the destination-change prepayment for ChangeAddressStrategy. On success,
 * it closes the bill dialog and turns on result polling in the strategy and order-detail polling
 * in OrderServiceStrategy. One second later, it tells the user the request now waits for the car
 * owner or for the driver, or it warns if the order has left ORDER_LOADED. On cancel, it only logs
 * and shows a payment-failed warning.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.hllpay.HllPayResultCallback
import com.sydavex.util.ResUtil
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.isCarOwnerOrder
import com.bellarix.module_order.R
import com.bellarix.module_order.utils.OrderStatusManager

class ChangeAddressPayCallback(private val strategy: ChangeAddressStrategy) :
    HllPayResultCallback {
    override fun success() {
        strategy.offline("修改目的地预支付成功")
        strategy.billDialog?.dismiss()
        strategy.looperChangeDestResult = true
        val orderServiceStrategy =
            strategy.delegate.activity().strategyManager.obtainSpecific(OrderServiceStrategy::class.java)
        orderServiceStrategy?.isLooperRequestOrderDetail = true
        // The status check runs on the strategy's handler 1000 ms after payment, so it sees the
        // order state at that later moment, which may differ from the state at payment time.
        strategy.mHandler.postDelayed({
            if (OrderStatusManager.isXXStatus(OrderStatus.ORDER_LOADED)) {
                if (strategy.delegate.vm()
                        .orderInfoValue.isCarOwnerOrder()
                ) {
                    showSuccessMessage(
                        strategy.delegate.activity(), "已提交申请，等待车主确认"
                    )
                } else {
                    showSuccessMessage(
                        strategy.delegate.activity(), "已提交申请，等待司机确认"
                    )
                }
            } else {
                strategy.offline(
                    "支付成功后 状态已经变化了 点击修改地址 订单状态不符合orderStatus:${OrderStatusManager.currentOrderStatus().value}"
                )
                showWarnMessage(strategy.delegate.activity(), ResUtil.getString(R.string.i18n_change_dest_fail))
            }
        }, 1000)
    }

    override fun cancel(code: Int) {
        strategy.offline("修改目的地预支付失败")
        showWarnMessage(strategy.delegate.activity(), "支付失败")
    }

}
