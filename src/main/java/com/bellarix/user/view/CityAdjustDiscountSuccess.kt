/*
 * Success callback for the city discount lookup that tags the result with the city, the order
 * source and the current user id before publishing it.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.CityAdjustDiscountModel
import com.bellarix.lib_common_base.model.CityAdjustDiscountWithID

//<editor-fold desc="success">
class CityAdjustDiscountSuccess(
    private val liveData: MutableLiveData<CityAdjustDiscountWithID>,
    private val cityId: String,
    private val orderFrom: OrderFrom
) : Function1<CityAdjustDiscountModel?, Unit> {
    override fun invoke(model: CityAdjustDiscountModel?) {
        // A null model publishes null. Otherwise the wrapper pairs the model with the cityId and
        // orderFrom given at construction. The user id is read when the callback runs and is null
        // when loadUserInfo returns null.
        liveData.value = if (model == null) null
        else CityAdjustDiscountWithID(
            model, cityId, orderFrom,
            XLAccountManager.getInstance().loadUserInfo()?.userId
        )
    }

}
//</editor-fold>
