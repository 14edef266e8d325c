package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.CityAdjustDiscountWithID

//<editor-fold desc="3-fail">
class MainRepositoryCityAdjustDiscount3(
    private val liveData: MutableLiveData<CityAdjustDiscountWithID>
) : Function3<Int, String?, Boolean, Unit> {
    /**
     * Any failure clears the value; the error code, message and flag are dropped.
     */
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        liveData.value = null
    }

}
//</editor-fold>
