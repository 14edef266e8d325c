/*
 * Success callback that posts the rating tags model as it arrives; a null reply looks the same to
 * observers as the failure path, which also posts null.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.RatingTagsModel
import kotlin.jvm.functions.Function1

internal class RatingTagsNewSuccessHandler(private val liveData: MutableLiveData<RatingTagsModel>) :
    Function1<RatingTagsModel?, Unit> {
    override fun invoke(ratingTagsModel: RatingTagsModel?) {
        liveData.postValue(ratingTagsModel)
    }
}
