/*
 * Success callback for payment apply: a non-null model is wrapped in a WrapperHttpRs tagged with
 * the ordinal of OrderPrePayStatus.SUCCESS and posted, while a null model posts nothing.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.UserPaymentApplyModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

internal class UserPaymentApplySuccessHandler(private val liveData: MutableLiveData<WrapperHttpRs>) :
    Function1<UserPaymentApplyModel?, Unit> {
    override fun invoke(model: UserPaymentApplyModel?) {
        model?.let {
            // postValue lets this run off the main thread.
            liveData.postValue(WrapperHttpRs(OrderConfirmConst.OrderPrePayStatus.SUCCESS.ordinal, it, 0))
        }
    }

}
