/*
 * Reports a failed order cancellation to observers of the given LiveData as the ORDER_CANCEL_FAIL
 * status and writes an offline error log.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.constant.enums.OrderRequestStatus
import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.sensors.core.XLSensors

internal class OrderCancelFailCallback(private val liveData: MutableLiveData<WrapperHttpRs>)
    : (Int, String?, Boolean) -> Unit {
    override fun invoke(ret: Int, msg: String?, isFromNet: Boolean) {
        // Only msg travels with the status. ret and isFromNet are ignored, and postValue lets this
        // run off the main thread.
        liveData.postValue(WrapperHttpRs(OrderRequestStatus.ORDER_CANCEL_FAIL.ordinal, msg))
        XLSensors.logger().createOffline().e("orderCancel", "orderCancel Failed, msg = $msg")

    }
}
