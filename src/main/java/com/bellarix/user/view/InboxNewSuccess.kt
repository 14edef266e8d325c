/*
 * Passes a new-inbox result straight to the LiveData and posts null as it is when no model
 * arrives.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.InboxNewMsgModel

internal class InboxNewSuccess(private val inboxNew: MutableLiveData<InboxNewMsgModel>) :
    (InboxNewMsgModel?) -> Unit {
    override fun invoke(model: InboxNewMsgModel?) {
        inboxNew.postValue(model)
    }
}
