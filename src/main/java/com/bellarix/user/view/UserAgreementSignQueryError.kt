/*
 * Failure callback for the agreement-sign query: clears the LiveData and tells the caller no model
 * arrived.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.AgreementListModel

class UserAgreementSignQueryError (private val userAgreementSignQuery: MutableLiveData<AgreementListModel>, private val callback: (model: AgreementListModel?, error: String?) -> Unit) : (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, message: String?, boolean: Boolean) {
        userAgreementSignQuery.value = null
        // The server code and message are dropped; the caller always receives the fixed
        // network-error text.
        callback.invoke(null,"网络异常")
    }
}
