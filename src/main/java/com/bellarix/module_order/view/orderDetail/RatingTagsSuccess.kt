/*
 * Posts a successful rating-tags result wrapped with RATING_TAGS_SUCC's ordinal. Then, when the
 * common evaluate-tag switch is on, it caches the model in EvaluateTagManager, in the ep or user
 * slot chosen by isEpOrder.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.sydavex.base.config.userCommonEvaluateTag
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.util.EvaluateTagManager
import com.bellarix.lib_common_base.model.RatingTagsModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

internal class RatingTagsSuccess(private val liveData: MutableLiveData<WrapperHttpRs>,
                                 private val isEpOrder: Boolean
) : Function1<RatingTagsModel?, Unit> {

    override fun invoke(model: RatingTagsModel?) {
        liveData.postValue(
            WrapperHttpRs(
                OrderRequestStatus.RATING_TAGS_SUCC.ordinal,
                model
            )
        )
        // A null model is cached too when the switch is on, and it replaces any earlier tags held
        // in that slot.
        if (userCommonEvaluateTag()) {
            if (isEpOrder) {
                EvaluateTagManager.epEvaluateTag = model
            } else {
                EvaluateTagManager.userEvaluateTag = model
            }
        }
    }

}
