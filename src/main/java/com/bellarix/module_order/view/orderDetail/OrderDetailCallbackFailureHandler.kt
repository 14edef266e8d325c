/*
 * On failure, reports null data and the error message to the optional callback; nothing happens
 * when the callback is null.
 */
package com.bellarix.module_order.view.orderDetail

import com.bellarix.lib_common_base.model.OrderInfoModel

internal class OrderDetailCallbackFailureHandler(
    private val callback: ((OrderInfoModel?, String?) -> Unit)?,
) : (Int, String?, Boolean) -> Unit {
    override fun invoke(ec: Int, em: String?, isNet: Boolean) {
        callback?.invoke(null, em)
    }
}
