/*
 * Handles a successful order-create response. It posts a SUCCESS status carrying the result model,
 * logs the model offline, and reports success to the order tracker. A null result is ignored
 * completely, so nothing is posted, logged or tracked for it.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

class OrderCreateV2SuccessCallback (private val orderCreateResult: MutableLiveData<WrapperHttpRs>,
                                    private val repository: OrderConfirmRepository,
                                    private val isEpOrder: Boolean,
                                    private val orderFrom: OrderFrom,
                                    private val orderSubType: OrderSubType?) : ((OrderCreateResultModel?) -> Unit){
    override fun invoke(data: OrderCreateResultModel?) {
        data?.let {
            orderCreateResult.postValue(
                WrapperHttpRs(
                    OrderConfirmConst.OrderCreateStatus.SUCCESS.ordinal,
                    it
                )
            )
            repository.offlineLog("orderCreate", "success : $it")
            // The API name depends on isEpOrder: true tracks "user.order.create.v2" and false
            // tracks "user.order.create". Error code 0 and an empty message mark the call as a
            // success.
            PerfectOrderTracker.track(
                orderFrom,
                orderSubType,
                if (isEpOrder) "user.order.create.v2" else "user.order.create",
                0,
                ""
            )
        }
    }
}
