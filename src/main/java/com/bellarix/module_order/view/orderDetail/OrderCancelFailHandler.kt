/*
 * Failure handler for cancelling an order. It posts an ORDER_CANCEL_FAIL result with the message
 * and response code to the LiveData, then passes the same code and message to the repository's
 * shared error handling.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.WrapperHttpRs

/**
 * @desc: 取消订单接口失败的回调
 */
internal class OrderCancelFailHandler(
    private val liveData: MutableLiveData<WrapperHttpRs>,
    private val repository: OrderDetailRepository,
) : (Int, String?, Boolean) -> Unit {

    override fun invoke(rspCode: Int, errMsg: String?, isEpOrder: Boolean) {
        liveData.postValue(
            WrapperHttpRs(
                OrderRequestStatus.ORDER_CANCEL_FAIL.ordinal,
                errMsg,
                rspCode
            )
        )
        // The third argument is always true here, whatever isEpOrder was.
        repository.onCoroutineError(rspCode, errMsg, true)
    }
}
