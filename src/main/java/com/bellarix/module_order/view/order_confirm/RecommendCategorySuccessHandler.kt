/*
 * Success callback that posts the recommended category model to the LiveData, passing a null model
 * through, unlike the security text handler.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.RecommendCategoryModel

internal class RecommendCategorySuccessHandler(private val recommendCategory: MutableLiveData<RecommendCategoryModel>) :
    Function1<RecommendCategoryModel?, Unit> {
    override fun invoke(model: RecommendCategoryModel?) {
        recommendCategory.postValue(model)
    }
}
