package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData

internal class OrderConfirmRepositoryRecordAuth3(private val liveData: MutableLiveData<Boolean?>) :
    Function3<Int, String?, Boolean, Unit> {
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        // Any failure posts true, whatever the code, message or flag.
        liveData.postValue(true)
    }

}
