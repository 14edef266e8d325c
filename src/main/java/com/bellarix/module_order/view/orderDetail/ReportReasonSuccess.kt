/*
 * Success callback that posts an empty string when any non-null result arrives; a null result
 * posts nothing.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

class ReportReasonSuccess (
    private val liveData: MutableLiveData<String>
) :Function1<Any?,Unit> {
    override fun invoke(data: Any?) {
        if (data!=null) {
            liveData.postValue("")
        }
    }
}
