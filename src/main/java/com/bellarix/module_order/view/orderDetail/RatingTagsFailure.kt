/*
 * Wraps a failed rating-tags request as a WrapperHttpRs carrying RATING_TAGS_FAIL's ordinal, the
 * message and the status code, then posts it. Unlike the order-rating failure callback, this one
 * keeps the status code.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.WrapperHttpRs

internal class RatingTagsFailure(private val liveData: MutableLiveData<WrapperHttpRs>) :
    Function3<Int, String?, Boolean, Unit> {

    override fun invoke(status: Int, msg: String?, isNetError: Boolean) {
        liveData.postValue(
            WrapperHttpRs(
                OrderRequestStatus.RATING_TAGS_FAIL.ordinal,
                msg,
                status
            )
        )
    }

}
