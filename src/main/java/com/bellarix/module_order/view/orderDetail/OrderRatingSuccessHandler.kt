/*
 * Success handler for submitting a rating. It wraps whatever response arrives, null included, in
 * an ORDER_RATING_SUCC result and posts it to the LiveData.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.WrapperHttpRs

/**
 * @desc: 上发评论接口的成功回调
 */
internal class OrderRatingSuccessHandler(
    private val liveData: MutableLiveData<WrapperHttpRs>
) : (Any?) -> Unit {

    override fun invoke(rsp: Any?) {
        liveData.postValue(
            WrapperHttpRs(OrderRequestStatus.ORDER_RATING_SUCC.ordinal, rsp)
        )
    }
}
