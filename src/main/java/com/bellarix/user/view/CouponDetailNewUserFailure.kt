/*
 * Failure callback for the new-user coupon details that posts null to the shared LiveData.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.module_order.data.model.CouponModel

//<editor-fold desc="fail">
class CouponDetailNewUserFailure(
    private val couponModel: MutableLiveData<List<CouponModel>>
) : Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, msg: String?, flag: Boolean) {
        // postValue lets this run off the main thread.
        couponModel.postValue(null)
    }

}
//</editor-fold>
