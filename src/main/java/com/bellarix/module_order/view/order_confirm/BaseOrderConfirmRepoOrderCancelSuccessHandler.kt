/*
 * On a successful cancel, posts the raw result tagged with ORDER_CANCEL_SUCC's ordinal to the
 * LiveData and logs the event.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.constant.enums.OrderRequestStatus
import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.sensors.core.XLSensors

internal class BaseOrderConfirmRepoOrderCancelSuccessHandler(private val liveData: MutableLiveData<WrapperHttpRs>) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        // postValue lets the handler run off the main thread.
        liveData.postValue(WrapperHttpRs(OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal, result))
        XLSensors.logger().log().e("orderCancel", "orderCancel Success")
    }
}
