package com.bellarix.module_order.view.orderDetail

import com.bellarix.lib_common_base.model.OrderBaseInfoModel

/**
 * Passes the order status to the action, or null when it is not known.
 */
class OrderBaseInfoStatusSuccessHandler(
    private val action: (orderStatus: Int?) -> Unit,
    private val viewModel: OrderDetailViewModel
) :
    Function1<OrderBaseInfoModel?, Unit> {
    override fun invoke(orderBaseInfoModel: OrderBaseInfoModel?) {
        // A null model or status gives action(null), and run returns Unit, so action runs exactly
        // once.
        orderBaseInfoModel?.orderStatus?.run {
            action(this)
        } ?: action(null)
    }
}
