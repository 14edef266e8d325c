/*
 * Posts a failed donate-amount config request to the LiveData as a WrapperResult with the error
 * code, the message and no data. The toast flag is ignored.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.DonateConfigModel
import com.bellarix.lib_common_base.model.WrapperResult

class UserDonateAmountConfigFailureHandler(private val liveData: MutableLiveData<WrapperResult<DonateConfigModel>>) :
    Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, message: String?, showToast: Boolean) {
        liveData.postValue(WrapperResult<DonateConfigModel>(code, message, null))
    }
}
