/*
 * Posts the donation detail result to the LiveData as it is, so a null result posts the same value
 * as the failure path.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.DonateDetailModel

internal class PayDonateQueryDetailSuccess(
    private val liveData: MutableLiveData<DonateDetailModel?>
) :
    Function1<DonateDetailModel?, Unit> {

    override fun invoke(detailModel: DonateDetailModel?) {
        liveData.postValue(detailModel)
    }
}
