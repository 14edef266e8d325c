/*
 * Handles a failed order-create request. It posts a FAIL status with the server message and error
 * code to the shared LiveData, writes an online log line, and then reports the failure to the
 * order tracker under "user.order.create".
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.bellarix.lib_common_base.model.WrapperHttpRs

class OrderCreateV2FailCallback (private val orderCreateResult: MutableLiveData<WrapperHttpRs>,
                                 private val repository: OrderConfirmRepository,
                                 private val orderFrom: OrderFrom,
                                 private val orderSubType: OrderSubType?) : ((Int, String?, Boolean) -> Unit){
    override fun invoke(errorCode: Int, msg: String?, error: Boolean) {
        // postValue lets this callback run off the main thread. Observers receive the status as an
        // enum ordinal, not as the enum itself.
        orderCreateResult.postValue(
            WrapperHttpRs(
                OrderConfirmConst.OrderCreateStatus.FAIL.ordinal,
                msg,
                errorCode
            )
        )
        repository.onlineLog("orderCreate", "error : $msg -- $errorCode")
        // A null message is tracked as an empty string, because the tracker takes a non-null
        // message.
        PerfectOrderTracker.track(orderFrom, orderSubType, "user.order.create", errorCode, msg ?: "")
    }
}
