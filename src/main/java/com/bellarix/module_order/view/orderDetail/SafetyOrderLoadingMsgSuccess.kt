/*
 * Success callback that posts the received safety-dialog model to the LiveData as is, so a null
 * result also clears the value.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.SafetyDialogModel

class SafetyOrderLoadingMsgSuccess (
    private val liveData: MutableLiveData<SafetyDialogModel?>
) : Function1<SafetyDialogModel?,Unit> {
    override fun invoke(data: SafetyDialogModel?) {
        liveData.postValue(data)
    }
}
