package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.WrapperHttpRs
import kotlin.jvm.functions.Function1

internal class OrderDetailRepositoryOrderCancel4(private val liveData: MutableLiveData<WrapperHttpRs>) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // The success status is paired with whatever body came back, which may be null.
        liveData.postValue(WrapperHttpRs(OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal, p1))
    }

}
