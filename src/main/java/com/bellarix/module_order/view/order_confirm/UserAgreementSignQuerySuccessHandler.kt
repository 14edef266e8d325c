/*
 * Success callback for the agreement sign query: it sets the model, which may be null, on the
 * LiveData and passes it to the callback with success true.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.AgreementListModel

internal class UserAgreementSignQuerySuccessHandler(private val userAgreementSignQuery: MutableLiveData<AgreementListModel>, private val callback: Function2<@ParameterName(name = "it") AgreementListModel?, @ParameterName(
    name = "success"
) Boolean, Unit>) : Function1<AgreementListModel?, Unit> {
    override fun invoke(model: AgreementListModel?) {
        // Set synchronously on the main thread, so LiveData already holds the model when the
        // callback runs.
        userAgreementSignQuery.value = model
        callback(model,true)
    }

}
