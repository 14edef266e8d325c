/*
 * Failure callback for the agreement sign query: it clears the LiveData, then calls the callback
 * with no model and success false, ignoring the code, message and toast flag.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.AgreementListModel

internal class UserAgreementSignQueryFailureHandler(private val userAgreementSignQuery: MutableLiveData<AgreementListModel>, private val callback: Function2<@ParameterName(name = "it") AgreementListModel?, @ParameterName(
        name = "success"
    ) Boolean, Unit>) : Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, msg: String?, showToast: Boolean) {
        // Direct assignment requires the main thread.
        userAgreementSignQuery.value = null
        callback(null,false)
    }

}
