/*
 * Turns a failed order-rating request into a WrapperHttpRs tagged with ORDER_RATING_FAIL's ordinal
 * and the message, then posts it to the LiveData. The status code and network-error flag are
 * ignored.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.WrapperHttpRs

internal class OrderRatingFailCallback(private val liveData: MutableLiveData<WrapperHttpRs>) :
    Function3<Int, String?, Boolean, Unit> {

    override fun invoke(status: Int, msg: String?, isNetError: Boolean) {
        liveData.postValue(
            WrapperHttpRs(
                OrderRequestStatus.ORDER_RATING_FAIL.ordinal,
                msg
            )
        )
    }

}
