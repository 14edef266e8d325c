/*
 * Builds the order-cancel success callback, which posts ORDER_CANCEL_SUCC's ordinal with the raw
 * response data to the LiveData and then logs the success through XLSensors at error level.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.sensors.core.XLSensors

fun OrderConfirmRepository.orderCancelSuccessHandler(
    liveData: MutableLiveData<WrapperHttpRs>
): (data: Any?) -> Unit = {
    liveData.postValue(
        WrapperHttpRs(
            OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal,
            it
        )
    )
    XLSensors.logger().printer().e("orderCancel", "orderCancel Success")
}
