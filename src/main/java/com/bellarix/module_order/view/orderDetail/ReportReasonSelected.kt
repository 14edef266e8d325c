/*
 * Callback that ignores the code and flag and posts the received message, even when null, to the
 * held LiveData.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

class ReportReasonSelected (
    private val liveData: MutableLiveData<String>,
) : Function3<Int, String?,Boolean,Unit> {
    override fun invoke(p1: Int, msg:String?, p3: Boolean) {
        liveData.postValue(msg)
    }
}
