/*
 * Success handler for reporting payment status, posting ORDER_POST_PAY_SUCC with the result and
 * code 0 to the shared payment LiveData.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

/**
 * @desc: 上发支付状态成功的回调
 */
internal class OrderPostPayingSuccessHandler(
    private val orderPostPayResult: MutableLiveData<WrapperHttpRs>
) : (OrderPrePayResultModel?) -> Unit {

    override fun invoke(rsp: OrderPrePayResultModel?) {
        // A null result posts nothing, so observers get no signal for that success.
        rsp?.let {
            orderPostPayResult.postValue(
                WrapperHttpRs(OrderRequestStatus.ORDER_POST_PAY_SUCC.ordinal, rsp, 0)
            )
        }
    }
}
