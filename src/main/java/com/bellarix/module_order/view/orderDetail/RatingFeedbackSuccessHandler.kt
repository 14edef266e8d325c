/*
 * Success callback for rating feedback: it wraps the model, which may be null, with the
 * ORDER_RATING_FEEDBACK_SUCC ordinal, so observers of the shared WrapperHttpRs type branch on
 * status rather than payload.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.RatingFeedbackModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import kotlin.jvm.functions.Function1

internal class RatingFeedbackSuccessHandler(private val liveData: MutableLiveData<WrapperHttpRs>) :
    Function1<RatingFeedbackModel?, Unit> {
    override fun invoke(ratingFeedbackModel: RatingFeedbackModel?) {
        liveData.postValue(WrapperHttpRs(OrderRequestStatus.ORDER_RATING_FEEDBACK_SUCC.ordinal, ratingFeedbackModel))
    }
}
