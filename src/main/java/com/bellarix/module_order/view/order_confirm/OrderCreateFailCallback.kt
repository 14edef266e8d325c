/*
 * Reports a failed order creation to observers as the FAIL status, keeping both the message and
 * the error code, and writes an offline error log.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.sensors.core.XLSensors

internal class OrderCreateFailCallback(private val orderCreateResult: MutableLiveData<WrapperHttpRs>)
    : (Int, String?, Boolean) -> Unit {
    override fun invoke(ret: Int, msg: String?, isFromNet: Boolean) {
        // The third argument carries ret, so observers can branch on the server code. The cancel
        // failure callback leaves this out.
        orderCreateResult.postValue(WrapperHttpRs(OrderConfirmConst.OrderCreateStatus.FAIL.ordinal, msg, ret))
        XLSensors.logger().createOffline().e("orderCreate", "error : $msg -- $ret")
    }
}
