/*
 * Failure callback for the rating tags request: it discards every error detail and posts null, so
 * observers get null instead of a tags model.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.RatingTagsModel
import kotlin.jvm.functions.Function3

internal class RatingTagsNewFailureHandler(private val liveData: MutableLiveData<RatingTagsModel>) :
    Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, message: String?, showToast: Boolean) {
        liveData.postValue(null)
    }
}
