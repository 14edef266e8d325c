package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.DonateConfigModel
import com.bellarix.lib_common_base.model.WrapperResult

/**
 * Failure callback. It posts the error code and message with no data, and the Boolean argument is
 * not used.
 */
class OrderDetailRepositoryUserDonateAmountConfig3(private val liveData: MutableLiveData<WrapperResult<DonateConfigModel>>) :
    Function3<Int, String?, Boolean, Unit> {
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        liveData.postValue(WrapperResult<DonateConfigModel>(p1, p2, null))
    }
}
