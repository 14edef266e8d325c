package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.UserPaymentApplyModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

internal class OrderConfirmRepositoryUserPaymentApply4(private val liveData: MutableLiveData<WrapperHttpRs?>) :
    Function1<UserPaymentApplyModel?, Unit> {
    override fun invoke(p1: UserPaymentApplyModel?) {
        // A null result posts nothing.
        p1?.let {
            // The status is the enum ordinal, so reordering OrderPrePayStatus changes this value.
            liveData.postValue(WrapperHttpRs(OrderConfirmConst.OrderPrePayStatus.SUCCESS.ordinal, it, 0))
        }
    }

}
