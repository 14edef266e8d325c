/*
 * Contract that gives detail-page helpers the activity, its view model and its binding. It also
 * lets them ask for an order refresh, cancellation, service-fee payment or a push of new order
 * info.
 */
package com.bellarix.module_order.view.new_order_detail

import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.databinding.ActivityOrderDetailNewBinding

interface IOrderDetailDelegate {

    fun activity(): NewOrderDetailActivity
    fun vm(): NewOrderDetailViewModel
    fun binding(): ActivityOrderDetailNewBinding

    fun refreshOrder(showLoading: Boolean)
    fun cancelOrder()
    fun payServiceFee(amountFen: Long, orderId: String)
    fun notify(orderInfo: OrderInfoModel)

}
