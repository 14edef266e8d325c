/*
 * Success callback that passes the order info model, which may be null, straight to an optional
 * callback; with a null callback it does nothing.
 */
package com.bellarix.module_order.view.orderDetail

import com.bellarix.lib_common_base.model.OrderBaseInfoModel
import kotlin.jvm.functions.Function1

internal class OrderBaseInfoSuccessHandler(private val successCallback: ((OrderBaseInfoModel?) -> Unit)?) :
    Function1<OrderBaseInfoModel?, Unit> {
    override fun invoke(orderBaseInfoModel: OrderBaseInfoModel?) {
        successCallback?.invoke(orderBaseInfoModel)
    }
}
