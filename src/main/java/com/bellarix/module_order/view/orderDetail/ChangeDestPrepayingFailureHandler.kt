/*
 * On a failed change-destination prepay, posts null to the pay-result LiveData so observers see no
 * result; the code and message are dropped.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.OrderPrePayResultModel

class ChangeDestPrepayingFailureHandler(private val payResult: MutableLiveData<OrderPrePayResultModel?>) : (Int, String?, Boolean) -> Unit {

    override fun invoke(code: Int, message: String?, cache: Boolean) {
        payResult.postValue(null)
    }

}
