/*
 * A strategy that OrderManager.notify routes each loaded order to, according to its target
 * statuses.
 */
package com.bellarix.module_order.view.new_order_detail

import com.bellarix.lib_common_base.model.OrderInfoModel

interface OrderObserver {
    fun targetStatus(): List<Int>
    fun handleOrder(orderInfo: OrderInfoModel)
    fun handleOtherStatus(orderInfo: OrderInfoModel){

    }
}
