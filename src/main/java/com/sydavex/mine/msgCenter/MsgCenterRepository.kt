/*
 * Sends two inbox requests through the base repository's launch2, which takes a request block, a
 * success handler and an error handler. Each outcome is posted to a LiveData that the caller owns.
 */
package com.sydavex.mine.msgCenter

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.http.InBoxService
import com.bellarix.lib_common_base.model.InboxNewMsgModel
import kotlinx.coroutines.CoroutineScope

class MsgCenterRepository(
    coroutine: CoroutineScope,
    loading: MutableLiveData<Boolean>
) : BaseRepository(coroutine, loading) {
    /**
     * On failure null is posted so observers still get an answer, and onCoroutineError gets the
     * code and message. The loading indicator is turned off for this call.
     */
    fun fetchInboxNew(maxInboxId: Int, inboxNew: MutableLiveData<InboxNewMsgModel>) {
        launch2({
            val map = mutableMapOf("maxInboxId" to maxInboxId)
            getService(InBoxService::class.java).getInboxNew(toBody("user.inbox.new",map))
        }, {
            inboxNew.postValue(it)
        }, { code, msg, throwable ->
            inboxNew.postValue(null)
            onCoroutineError(code, msg, true)
        }, showLoading = false)
    }

    fun clearMessage(cleanMessage: MutableLiveData<Any>) {
        launch2({
            getService(InBoxService::class.java).cleanMessage(toBody("user.inbox.clear.message"))
        }, {
                // True on success and false on error, so observers of this Any-typed LiveData read
                // a Boolean either way.
                cleanMessage.postValue(true)
        }, { code, msg, throwable ->
            cleanMessage.postValue(false)
        })
    }
}
