package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData

internal class RecordAuthSuccessHandler(private val liveData: MutableLiveData<Boolean>) : Function1<Boolean?, Unit> {
    override fun invoke(opened: Boolean?) {
        // Posts the result as it is, including null, from any thread.
        liveData.postValue(opened)
    }

}
