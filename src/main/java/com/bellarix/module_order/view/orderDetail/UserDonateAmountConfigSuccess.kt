/*
 * Success callback that posts the donate-config data in a result with code 0 and a null message,
 * unlike the empty message other success callbacks here post.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.DonateConfigModel
import com.bellarix.lib_common_base.model.WrapperResult

class UserDonateAmountConfigSuccess(
    private val liveData: MutableLiveData<WrapperResult<DonateConfigModel>>
): Function1<DonateConfigModel?, Unit> {
    override fun invoke(data: DonateConfigModel?) {
        liveData.postValue(WrapperResult(ret = 0, msg = null  , data = data))
    }
}
