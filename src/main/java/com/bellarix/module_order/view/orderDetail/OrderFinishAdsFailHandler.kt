/*
 * Failure handler for the trip-end ad request. It posts ORDER_FINISH_ADS_FAIL with null data to
 * the LiveData shared with the success handler, dropping the code, message and flag.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.WrapperHttpRs

/**
 * @desc: 获取广告回调失败的回调
 */
internal class OrderFinishAdsFailHandler(
    private val orderFinishAdsPop: MutableLiveData<WrapperHttpRs>
) : (Int, String?, Boolean) -> Unit {

    override fun invoke(rspCode: Int, errMsg: String?, isEpOrder: Boolean) {
        orderFinishAdsPop.postValue(
            WrapperHttpRs(OrderRequestStatus.ORDER_FINISH_ADS_FAIL.ordinal, null)
        )
    }
}
