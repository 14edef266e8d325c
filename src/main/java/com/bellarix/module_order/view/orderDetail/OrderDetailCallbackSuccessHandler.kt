/*
 * On success, passes the data, possibly null, with a null message to the optional callback if one
 * was given.
 */
package com.bellarix.module_order.view.orderDetail

import com.bellarix.lib_common_base.model.OrderInfoModel

internal class OrderDetailCallbackSuccessHandler(
    private val callback: ((OrderInfoModel?, String?) -> Unit)?,
) : (OrderInfoModel?) -> Unit {
    override fun invoke(data: OrderInfoModel?) {
        callback?.invoke(data, null)
    }
}
