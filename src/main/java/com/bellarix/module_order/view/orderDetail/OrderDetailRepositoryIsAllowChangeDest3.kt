package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function3

internal class OrderDetailRepositoryIsAllowChangeDest3(private val isAllowChangeDest: MutableLiveData<Boolean>) :
    Function3<Int, String?, Boolean,Unit> {
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        // Every failure counts as not allowed, whatever the code or message.
        isAllowChangeDest.postValue(false)
    }

}
