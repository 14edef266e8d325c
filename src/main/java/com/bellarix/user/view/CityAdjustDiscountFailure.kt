/*
 * Failure callback for the city discount lookup that clears the shared LiveData, ignoring the
 * code, message and flag.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.CityAdjustDiscountWithID

//<editor-fold desc="fail">
class CityAdjustDiscountFailure(
    private val liveData: MutableLiveData<CityAdjustDiscountWithID>
) : Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, msg: String?, flag: Boolean) {
        // setValue runs synchronously, so this callback needs the main thread.
        liveData.value = null
    }

}
//</editor-fold>
