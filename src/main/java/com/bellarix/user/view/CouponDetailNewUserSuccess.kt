/*
 * Success callback that posts the new-user coupon list to the shared LiveData.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.module_order.data.model.CouponModel

//<editor-fold desc="success">
class CouponDetailNewUserSuccess(
    private val couponModel: MutableLiveData<List<CouponModel>>
) : Function1<List<CouponModel>?, Unit> {
    override fun invoke(it: List<CouponModel>?) {
        // A null list posts nothing, so observers keep the previous value instead of seeing null.
        it?.let { model ->
            couponModel.postValue(model)
        }
    }

}
//</editor-fold>
