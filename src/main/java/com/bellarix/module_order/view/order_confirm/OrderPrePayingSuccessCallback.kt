/*
 * Delivers a successful pre-pay response. A non-null result is posted to the shared LiveData as a
 * SUCCESS status with error code 0, then serialized for the offline log. Null results are dropped
 * without any post or log.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

class OrderPrePayingSuccessCallback(private val orderPrePayResult: MutableLiveData<WrapperHttpRs>, private val repository: OrderConfirmRepository) : ((OrderPrePayResultModel?) -> Unit){
    override fun invoke(data: OrderPrePayResultModel?) {
        data?.let {
            orderPrePayResult.postValue(
                WrapperHttpRs(
                    OrderConfirmConst.OrderPrePayStatus.SUCCESS.ordinal,
                    it,
                    0
                )
            )
            // Unlike the order-create handlers, which log the model through string interpolation,
            // this one logs it as JSON through GsonUtil.
            repository.offlineLog("orderPrePaying", "success == ${GsonUtil.toJson(it)}")
        }
    }
}
