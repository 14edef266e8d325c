/*
 * Handles a successful apply-edit-order-category request. It reports code 0 to XLPayMonitor under
 * the AddCategory scene, then posts COMMON_FEEDBACK_SUCC with the model to the LiveData.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.hllpay.XLPayMonitor
import com.bellarix.lib_common_base.model.ApplyEditOrderCategoryModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

internal class ApplyEditOrderCategorySuccessHandler(
    private val liveData: MutableLiveData<WrapperHttpRs?>,
) : (ApplyEditOrderCategoryModel) -> Unit {
    override fun invoke(model: ApplyEditOrderCategoryModel) {
        XLPayMonitor.reportPayUrlReport(
            "apply.edit.order.category",
            0,
            "",
            XLPayMonitor.XLPayScene.AddCategory,
        )
        // Unlike the add-category handlers, this LiveData is required and there is no extra
        // callback.
        liveData.postValue(WrapperHttpRs(OrderRequestStatus.COMMON_FEEDBACK_SUCC.ordinal, model, 0))
    }
}
