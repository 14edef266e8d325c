/*
 * Failure callback for the car-info request that wraps the error message with the
 * GET_CAR_INFO_FAIL ordinal into a WrapperHttpRs and posts it.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.WrapperHttpRs

internal class CarInfoFailureHandler(
    private val liveData: MutableLiveData<WrapperHttpRs>,
) : (Int, String?, Boolean) -> Unit {
    override fun invoke(ec: Int, em: String?, isNet: Boolean) {
        liveData.postValue(WrapperHttpRs(OrderRequestStatus.GET_CAR_INFO_FAIL.ordinal, em))
    }
}
