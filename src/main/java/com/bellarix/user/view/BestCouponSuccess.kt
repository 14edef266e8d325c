/*
 * Forwards a best-coupon result, null included, to the LiveData given at construction.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.BestCoupon

internal class BestCouponSuccess(
    private val couponModel: MutableLiveData<BestCoupon?>
) : (BestCoupon?) -> Unit {
    override fun invoke(coupon: BestCoupon?) {
        // postValue can run off the main thread, and only the last value posted before dispatch
        // reaches observers.
        couponModel.postValue(coupon)
    }
}
