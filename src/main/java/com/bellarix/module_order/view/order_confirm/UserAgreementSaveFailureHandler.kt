package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.AgreementModel

internal class UserAgreementSaveFailureHandler(private val userAgreementSave: MutableLiveData<List<AgreementModel>>, private val callback: Function2<@ParameterName(name = "boolean") Boolean, @ParameterName(
    name = "msg"
) String?, Unit>) : Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, msg: String?, showToast: Boolean) {
        // Cleared before the callback runs, so the callback sees null. Only the message is
        // passed on.
        userAgreementSave.value = null
        callback(false,msg)
    }

}
