/*
 * Success callback that posts whatever A/B test result arrives, null included, to the shared
 * LiveData via postValue.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.AbTestResultModel

internal class ABTestResultHandler(
    private val abTestResultModel: MutableLiveData<AbTestResultModel?>,
) : (AbTestResultModel?) -> Unit {
    override fun invoke(result: AbTestResultModel?) {
        abTestResultModel.postValue(result)
    }
}
