/*
 * Failure callback that ignores the error code, message and network flag and posts null to the A/B
 * test LiveData.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.AbTestResultModel

internal class ABTestFailureHandler(
    private val abTestResultModel: MutableLiveData<AbTestResultModel?>,
) : (Int, String?, Boolean) -> Unit {
    override fun invoke(ec: Int, em: String?, isNet: Boolean) {
        abTestResultModel.postValue(null)
    }
}
