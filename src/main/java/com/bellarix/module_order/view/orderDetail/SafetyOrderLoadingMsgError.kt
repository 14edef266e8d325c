/*
 * Error callback that discards the code, message and flag and posts null to the safety-dialog
 * LiveData, clearing any earlier model.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.SafetyDialogModel

class SafetyOrderLoadingMsgError (
    private val liveData: MutableLiveData<SafetyDialogModel?>
) : Function3<Int, String?,Boolean,Unit> {
    override fun invoke(p1: Int, msg:String?, p3: Boolean) {
        liveData.postValue(null)
    }
}
