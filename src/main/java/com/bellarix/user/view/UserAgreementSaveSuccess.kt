/*
 * Success callback for saving agreements: the response body is ignored, and the list that was sent
 * becomes the saved state.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.AgreementModel

class UserAgreementSaveSuccess (private val userOrderTagSave: MutableLiveData<List<AgreementModel>>, private val agreementList: List<AgreementModel>, private val callback: ((success: Boolean, message: String?) -> Unit)?) : (Any?) -> Unit {
    override fun invoke(vo: Any?) {
        // setValue needs the main thread; the callback then gets true and no message.
        userOrderTagSave.value = agreementList
        callback?.invoke(true, null)
    }
}
