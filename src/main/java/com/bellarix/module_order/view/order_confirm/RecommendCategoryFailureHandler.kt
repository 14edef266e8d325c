/*
 * Failure callback for the category recommendation call: it ignores the error details and posts
 * null so observers can clear the recommendation.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.RecommendCategoryModel

internal class RecommendCategoryFailureHandler(private val recommendCategory: MutableLiveData<RecommendCategoryModel>) :
    Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, msg: String?, showToast: Boolean) {
        recommendCategory.postValue(null)
    }

}
