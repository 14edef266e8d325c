/*
 * Reports a failed order create: it posts FAIL with the message to the result LiveData and logs
 * the code and message.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.vo.DataWrapper
import com.bellarix.sensors.core.XLSensors

internal class BaseOrderConfirmRepoElderOrderCreateFailureHandler(private val orderCreateResult: MutableLiveData<DataWrapper>) : Function3<Int, String?, Boolean, Unit> {

    override fun invoke(code: Int, msg: String?, flag: Boolean) {
        // postValue may be called from any thread, and the status travels as its ordinal.
        orderCreateResult.postValue(DataWrapper(OrderConfirmConst.OrderCreateStatus.FAIL.ordinal, msg))
        XLSensors.logger().log().e("orderCreate", "error : $msg -- $code")
    }
}
