/*
 * Success callback for saving agreements: it ignores the response, puts the agreement list given
 * at construction into the LiveData, then reports success with no message.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.AgreementModel

internal class UserAgreementSaveSuccessHandler(private val userAgreementSave: MutableLiveData<List<AgreementModel>>,private val agreementList:List<AgreementModel>?, private val callback: Function2<@ParameterName(name = "boolean") Boolean, @ParameterName(
    name = "msg"
) String?, Unit>) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        // Uses value rather than postValue, so this must run on the main thread, and LiveData
        // holds the list before the callback runs.
        userAgreementSave.value = agreementList
        callback(true,null)
    }

}
