/*
 * Success counterpart of OrderDetailMultiFailHandler: the callback gets the order directly, and
 * the LiveData gets it wrapped with GET_ORDER_DETAIL_SUCC; either output may be absent.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

internal class OrderDetailMultiSuccessHandler(
    private val callback: ((OrderInfoModel?) -> Unit)?,
    private val liveData: MutableLiveData<WrapperHttpRs>?,
) : (OrderInfoModel?) -> Unit {

    override fun invoke(rsp: OrderInfoModel?) {
        // A null order is forwarded unchanged, so the LiveData can hold a success status with null
        // data.
        callback?.invoke(rsp)
        liveData?.postValue(
            WrapperHttpRs(
                OrderRequestStatus.GET_ORDER_DETAIL_SUCC.ordinal,
                rsp
            )
        )
    }
}
