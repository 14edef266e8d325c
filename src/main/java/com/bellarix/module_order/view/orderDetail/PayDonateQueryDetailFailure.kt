/*
 * When the donation detail query fails, posts null to the LiveData. The error number, message and
 * cancel flag are all discarded.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.DonateDetailModel

internal class PayDonateQueryDetailFailure(
    private val liveData: MutableLiveData<DonateDetailModel?>
) : Function3<Int, String?, Boolean, Unit> {

    override fun invoke(errNo: Int, errMsg: String?, cancel: Boolean) {
        liveData.postValue(null)
    }
}
