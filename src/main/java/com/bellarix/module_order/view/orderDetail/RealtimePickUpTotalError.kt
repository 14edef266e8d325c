/*
 * Error callback that ignores its code, message and flag and posts null, so observers of the held
 * LiveData see the value cleared.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.RealtimePickUpModel

class RealtimePickUpTotalError (
    private val liveData: MutableLiveData<RealtimePickUpModel>,
) : Function3<Int, String?, Boolean, Unit>{
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        liveData.postValue(null)
    }
}
