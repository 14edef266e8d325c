/*
 * Wraps the two inbox requests of InBoxService for a view model. Each method builds a parameter
 * map, wraps it with toBody under a method name, and runs the call through launch2. Results come
 * back through a callback or straight into a LiveData the caller owns. The list request is guarded
 * by an AtomicBoolean kept in the inherited flags map, so a second list call made while one is in
 * flight is dropped.
 */
package com.sydavex.mine.serviceNotice

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.http.InBoxService
import com.bellarix.lib_common_base.model.InboxInfoModel
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean

class ServiceNoticeRepository(
    coroutine: CoroutineScope,
    loading: MutableLiveData<Boolean>
) : BaseRepository(coroutine, loading) {
    companion object {
        /**
         * Keys into the inherited flags map; only INBOX_LIST is read in this class.
         */
        const val INBOX_LIST = "inbox_list"
        const val INBOX_INFO = "inbox_info"
    }

    /**
     * The page size defaults to 10.
     */
    fun getInboxList(category: Int, pageNo:Int, pageSize:Int = 10, success: (result: Boolean, inboxList: List<InboxInfoModel>?) -> Unit) {
        // The flag is created lazily on the first call and then reused for all later list calls.
        if(flags[INBOX_LIST] == null) {
            flags[INBOX_LIST] = AtomicBoolean(false)
        }
        // A call made while a request is in flight returns at once without invoking success, so
        // the caller gets no callback for it.
        if (flags[INBOX_LIST]?.get() == true) {
            return
        }
        flags[INBOX_LIST]?.set(true)

        launch2(
            {
                val params = mutableMapOf<String, Any>(
                    "pageNo" to pageNo,
                    "pageSize" to pageSize,
                    "category" to category
                )
                getService(InBoxService::class.java).getInboxList(toBody("user.inbox.list", params))
            },
            {
                // A null body leads to no callback at all, not even a failure.
                if (it != null) {
                    success.invoke(true, it) // 成功
                }
            },
            {code, msg, e ->
                success.invoke(false, null) // 失败
            },
            {
                // Clearing the flag here lets the next getInboxList start its request.
                flags[INBOX_LIST]?.set(false)
            },
            true
        )
    }

    /**
     * There is no in-flight guard here, so each call starts its own request.
     */
    fun getInboxInfo(inboxId: String, inboxInfo: MutableLiveData<List<InboxInfoModel>>) {
        launch2(
            {
                val params = mutableMapOf<String, Any>("inboxId" to inboxId)
                getService(InBoxService::class.java).getInboxInfo(toBody("user.inbox.info", params))
            },
            {
                // The repository writes straight into the caller's LiveData, which gets null on
                // error.
                inboxInfo.postValue(it)
            },
            {code, msg, e ->
                inboxInfo.postValue(null)
            }
        )
    }
}
