/*
 * Builds the order-cancel failure callback: it posts ORDER_CANCEL_FAIL's ordinal with the error
 * message to the LiveData and logs the message at error level, discarding the error code and
 * success flag.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.sensors.core.XLSensors

fun OrderConfirmRepository.orderCancelFailureHandler(
    liveData: MutableLiveData<WrapperHttpRs>
): (errorCode: Int, errorMessage: String?, success: Boolean) -> Unit = { _, errorMessage, _ ->
    liveData.postValue(
        WrapperHttpRs(
            OrderRequestStatus.ORDER_CANCEL_FAIL.ordinal,
            errorMessage
        )
    )
    XLSensors.logger().printer().e("orderCancel", "orderCancel Failed, msg = $errorMessage")
}
