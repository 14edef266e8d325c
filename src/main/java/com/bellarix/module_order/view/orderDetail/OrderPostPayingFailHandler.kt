/*
 * Failure handler for reporting payment status. It posts ORDER_POST_PAY_FAIL with the error
 * message and response code to the LiveData that the success handler fills with code 0.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.WrapperHttpRs

/**
 * @desc: 上发支付状态失败的回调
 */
internal class OrderPostPayingFailHandler(
    private val orderPostPayResult: MutableLiveData<WrapperHttpRs>
) : (Int, String?, Boolean) -> Unit {

    override fun invoke(rspCode: Int, errMsg: String?, isEpOrder: Boolean) {
        orderPostPayResult.postValue(
            WrapperHttpRs(OrderRequestStatus.ORDER_POST_PAY_FAIL.ordinal, errMsg, rspCode)
        )
    }
}
