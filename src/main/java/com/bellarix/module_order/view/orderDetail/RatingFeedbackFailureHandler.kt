/*
 * Failure callback for rating feedback: it posts a WrapperHttpRs with the
 * ORDER_RATING_FEEDBACK_FAIL ordinal and the error message, and ignores the code and toast flag.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.WrapperHttpRs
import kotlin.jvm.functions.Function3

internal class RatingFeedbackFailureHandler(private val liveData: MutableLiveData<WrapperHttpRs>) :
    Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, message: String?, showToast: Boolean) {
        liveData.postValue(WrapperHttpRs(OrderRequestStatus.ORDER_RATING_FEEDBACK_FAIL.ordinal, message))
    }
}
