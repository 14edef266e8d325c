/*
 * When the donation pay-token request fails, posts a WrapperResult that carries the error number
 * and message with a null payload. The cancel flag is not used.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.WrapperResult

internal class PayDonateApplyPayTokenFailure(
    private val liveData: MutableLiveData<WrapperResult<OrderPrePayResultModel?>>
) : Function3<Int, String?, Boolean, Unit> {

    override fun invoke(errNo: Int, errMsg: String?, cancel: Boolean) {
        liveData.postValue(WrapperResult(errNo, errMsg, null))
    }
}
