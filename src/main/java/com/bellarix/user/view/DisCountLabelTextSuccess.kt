/*
 * Success callback for the discount label lookup that wraps the label with the city, the order
 * source and the current user id.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.DisCountLabelModel
import com.bellarix.lib_common_base.model.DisCountLabelWithID

//<editor-fold desc="success">
class DisCountLabelTextSuccess(
    private val liveData: MutableLiveData<DisCountLabelWithID>,
    private val cityId: String,
    private val orderFrom: OrderFrom
) : Function1<DisCountLabelModel?, Unit> {
    override fun invoke(model: DisCountLabelModel?) {
        // Unlike the failure path, which posts, this uses setValue and must run on the main
        // thread. A null model publishes null, and the user id is null when no user info loads.
        liveData.value = if (model == null) null
        else DisCountLabelWithID(
            model, cityId, orderFrom,
            XLAccountManager.getInstance().loadUserInfo()?.userId
        )
    }
}
//</editor-fold>
