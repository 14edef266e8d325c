package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.module_order.data.model.CouponModel

//<editor-fold desc="3-fail">
class MainRepositoryCouponDetailNewUser3(
    private val couponModel: MutableLiveData<List<CouponModel>>
) : Function3<Int, String?, Boolean, Unit> {
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        // Failure posts null, unlike success, where a null list leaves the value unchanged.
        couponModel.postValue(null)
    }

}
//</editor-fold>
