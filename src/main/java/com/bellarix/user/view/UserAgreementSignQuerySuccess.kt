/*
 * Success callback for the agreement-sign query, storing the model and passing it on with a null
 * error.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.AgreementListModel

class UserAgreementSignQuerySuccess (private val userAgreementSignQuery: MutableLiveData<AgreementListModel>, private val callback: (model: AgreementListModel?, error: String?) -> Unit) : (AgreementListModel?) -> Unit {
    override fun invoke(vo: AgreementListModel?) {
        // A null model is forwarded as is, with the error still null.
        userAgreementSignQuery.value = vo
        callback.invoke(vo, null)
    }

}
