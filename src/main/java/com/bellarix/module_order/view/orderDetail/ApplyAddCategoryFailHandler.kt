/*
 * Handles a failed apply-add-category request. It reports the code and message to XLPayMonitor,
 * calls the optional callback with a null model, then posts a COMMON_FEEDBACK_FAIL status with the
 * message and code to the optional LiveData.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.hllpay.XLPayMonitor
import com.bellarix.lib_common_base.model.ApplyAddCategoryModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

internal class ApplyAddCategoryFailHandler(
    private val callback: ((Int, String, ApplyAddCategoryModel?) -> Unit)?,
    private val liveData: MutableLiveData<WrapperHttpRs>?,
) : (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, message: String?, flag: Boolean) {
        // The report comes first, so it is sent even when both listeners are null.
        XLPayMonitor.reportPayUrlReport(
            "apply.add.category",
            code,
            message.orEmpty(),
            XLPayMonitor.XLPayScene.AddCategory,
        )
        callback?.invoke(code, message.orEmpty(), null)
        liveData?.postValue(WrapperHttpRs(OrderRequestStatus.COMMON_FEEDBACK_FAIL.ordinal, message, code))
    }
}
