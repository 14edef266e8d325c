/*
 * Handles a successful apply-add-category request. It reports code 0 and an empty message to
 * XLPayMonitor, gives the model to the optional callback, then posts COMMON_FEEDBACK_SUCC with the
 * model to the optional LiveData.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.hllpay.XLPayMonitor
import com.bellarix.lib_common_base.model.ApplyAddCategoryModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

internal class ApplyAddCategorySuccessHandler(
    private val callback: ((Int, String, ApplyAddCategoryModel?) -> Unit)?,
    private val liveData: MutableLiveData<WrapperHttpRs>?,
) : (ApplyAddCategoryModel) -> Unit {
    override fun invoke(model: ApplyAddCategoryModel) {
        // Success is reported under the same key and scene as failures, and code 0 tells the two
        // apart.
        XLPayMonitor.reportPayUrlReport(
            "apply.add.category",
            0,
            "",
            XLPayMonitor.XLPayScene.AddCategory,
        )
        callback?.invoke(0, "", model)
        liveData?.postValue(WrapperHttpRs(OrderRequestStatus.COMMON_FEEDBACK_SUCC.ordinal, model, 0))
    }
}
