/*
 * Success callback for cancelling an order: it posts a WrapperHttpRs that tags the raw result with
 * the ORDER_CANCEL_SUCC ordinal, so observers can branch on the status.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.WrapperHttpRs
import kotlin.jvm.functions.Function1

internal class OrderCancelSuccessHandler(private val liveData: MutableLiveData<WrapperHttpRs>) :
    Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        liveData.postValue(WrapperHttpRs(OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal, result))
    }

}
