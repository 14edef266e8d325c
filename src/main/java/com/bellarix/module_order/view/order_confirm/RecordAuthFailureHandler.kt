/*
 * Failure callback for record auth that ignores the error details and posts true to the Boolean
 * LiveData.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData

internal class RecordAuthFailureHandler(private val liveData: MutableLiveData<Boolean>) :
    Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, msg: String?, showToast: Boolean) {
        liveData.postValue(true)
    }

}
