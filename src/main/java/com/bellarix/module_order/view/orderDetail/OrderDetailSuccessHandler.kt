/*
 * Success callback that posts the order detail tagged with GET_ORDER_DETAIL_SUCC, then reports
 * true and the same data to the optional callback.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

internal class OrderDetailSuccessHandler(
    private val liveData: MutableLiveData<WrapperHttpRs>,
    private val callback: ((Boolean, OrderInfoModel?) -> Unit)?,
) : (OrderInfoModel?) -> Unit {
    override fun invoke(data: OrderInfoModel?) {
        liveData.postValue(WrapperHttpRs(OrderRequestStatus.GET_ORDER_DETAIL_SUCC.ordinal, data))
        // True is reported even when data is null, since no null check is made.
        callback?.invoke(true, data)
    }
}
