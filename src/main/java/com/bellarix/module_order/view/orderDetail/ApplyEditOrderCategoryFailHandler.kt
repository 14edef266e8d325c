/*
 * Handles a failed apply-edit-order-category request. It reports the code and message to
 * XLPayMonitor under the AddCategory scene, then posts COMMON_FEEDBACK_FAIL with the message and
 * code to the LiveData.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.hllpay.XLPayMonitor
import com.bellarix.lib_common_base.model.WrapperHttpRs

internal class ApplyEditOrderCategoryFailHandler(
    private val liveData: MutableLiveData<WrapperHttpRs?>,
) : (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, message: String?, flag: Boolean) {
        XLPayMonitor.reportPayUrlReport(
            "apply.edit.order.category",
            code,
            message.orEmpty(),
            XLPayMonitor.XLPayScene.AddCategory,
        )
        // The message is posted as received, so it may be null.
        liveData.postValue(WrapperHttpRs(OrderRequestStatus.COMMON_FEEDBACK_FAIL.ordinal, message, code))
    }
}
