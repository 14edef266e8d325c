/*
 * Failure callback for saving agreements: clears the LiveData, then reports false and the server
 * message.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.AgreementModel

class UserAgreementSaveError (private val userOrderTagSave: MutableLiveData<List<AgreementModel>>, private val callback: ((success: Boolean, message: String?) -> Unit)?) : (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, message: String?, boolean: Boolean) {
        userOrderTagSave.value = null
        // A null callback is skipped; the message may itself be null.
        callback?.invoke(false, message)
    }
}
