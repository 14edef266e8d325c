/*
 * Clears the new-inbox LiveData on failure by posting null, and discards the code, message and
 * flag.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.InboxNewMsgModel

internal class InboxNewFailure(private val inboxNew: MutableLiveData<InboxNewMsgModel>) :
    (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, msg: String?, flag: Boolean) {
        inboxNew.postValue(null)
    }
}
