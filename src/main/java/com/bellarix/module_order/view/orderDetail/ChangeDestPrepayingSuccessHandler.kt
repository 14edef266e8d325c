/*
 * Passes a successful change-destination prepay result unchanged to the pay-result LiveData, which
 * delivers it to observers on the main thread.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.OrderPrePayResultModel

class ChangeDestPrepayingSuccessHandler(private val payResult: MutableLiveData<OrderPrePayResultModel?>) : Function1<OrderPrePayResultModel, Unit> {

    override fun invoke(orderPrePayResultModel: OrderPrePayResultModel) {
        payResult.postValue(orderPrePayResultModel)
    }

}
