/*
 * When the donation pay-token request succeeds, posts a WrapperResult with code 0 and the prepay
 * result to the LiveData. That result may itself be null.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.WrapperResult

internal class PayDonateApplyPayTokenSuccess(
    private val liveData: MutableLiveData<WrapperResult<OrderPrePayResultModel?>>
) : Function1<OrderPrePayResultModel?, Unit> {

    override fun invoke(result: OrderPrePayResultModel?) {
        liveData.postValue(WrapperResult(0, "", result))
    }
}
