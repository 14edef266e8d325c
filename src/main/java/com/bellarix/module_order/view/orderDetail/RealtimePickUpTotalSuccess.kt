/*
 * Success callback that posts a non-null pick-up model to the held LiveData; a null result posts
 * nothing, so the previous value stays in place.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.RealtimePickUpModel

class RealtimePickUpTotalSuccess (
    private val liveData: MutableLiveData<RealtimePickUpModel>) : Function1<RealtimePickUpModel?, Unit> {
    override fun invoke(it: RealtimePickUpModel?) {
        it?.let { liveData.postValue(it) }
    }
}
