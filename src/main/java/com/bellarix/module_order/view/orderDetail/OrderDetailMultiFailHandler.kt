/*
 * Failure handler for fetching order details. It gives the optional callback null and, if a
 * LiveData is set, posts GET_ORDER_DETAIL_FAIL with the message; the code and flag are not
 * forwarded.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

internal class OrderDetailMultiFailHandler(
    private val callback: ((OrderInfoModel?) -> Unit)?,
    private val liveData: MutableLiveData<WrapperHttpRs>?,
) : (Int, String?, Boolean) -> Unit {

    override fun invoke(rspCode: Int, errMsg: String?, isEpOrder: Boolean) {
        // Callers of the callback see failure only as a null order, the same value the success
        // handler passes on when the response is null.
        callback?.invoke(null)
        liveData?.postValue(
            WrapperHttpRs(
                OrderRequestStatus.GET_ORDER_DETAIL_FAIL.ordinal,
                errMsg
            )
        )
    }
}
