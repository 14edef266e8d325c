package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

/**
 * Failure callback that posts the error message tagged with GET_ORDER_DETAIL_FAIL to the LiveData,
 * then reports false with no data to the optional callback.
 */
internal class OrderDetailFailureHandler(
    private val liveData: MutableLiveData<WrapperHttpRs>,
    private val callback: ((Boolean, OrderInfoModel?) -> Unit)?,
) : (Int, String?, Boolean) -> Unit {
    override fun invoke(ec: Int, em: String?, isNet: Boolean) {
        liveData.postValue(WrapperHttpRs(OrderRequestStatus.GET_ORDER_DETAIL_FAIL.ordinal, em))
        // postValue hands delivery to the main thread, so this callback can run before observers
        // see the failure.
        callback?.invoke(false, null)
    }
}
