/*
 * Asks the backend whether the signed-in user has an unfinished order and reports a Boolean to the
 * callback on the main thread. A flag stored in the inherited flags map under
 * CHECK_UNFINISHED_ORDER_BACKGROUND marks a check as running. It is set before the request and
 * cleared after either outcome.
 */
package com.bellarix.module_order.data.repo

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.bellarix.account.user.XLAccountManager
import com.bellarix.module_order.data.service.MainService
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The scope and loading LiveData are passed straight to BaseRepository.
 */
class CheckUnFinishOrderRepo(val coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) :
    BaseRepository(coroutine, loading) {

    /**
     * If the flag is missing, the method creates and stores a false flag, so the first call always
     * proceeds.
     */
    fun checkHasUnFinishedOrder(callback: (hasUnFinishedOrder: Boolean) -> Unit) {
        // Skip while a previous check is still running
        if ((flags[CHECK_UNFINISHED_ORDER_BACKGROUND] as? AtomicBoolean ?: AtomicBoolean(false)
                .apply { flags[CHECK_UNFINISHED_ORDER_BACKGROUND] = this }).get()) return
        (flags[CHECK_UNFINISHED_ORDER_BACKGROUND] as? AtomicBoolean ?: AtomicBoolean(true).apply { flags[CHECK_UNFINISHED_ORDER_BACKGROUND] = this }).set(true)
        // Both handlers post the callback to the main thread and then clear the flag, so later
        // calls can run. A null response and any error both report false.
        launch2({
            // The body carries only the account token.
            val map = mutableMapOf(
                "token" to XLAccountManager.getInstance().optToken()
            )
            getService(MainService::class.java).fetchCheckHasUnFinishOrder(
                toBody(
                    "user.index.checkHasUnFinishOrder",
                    map
                )
            )
        }, { data ->
            CoroutineScope(Dispatchers.Main).launch { callback(data?.hasUnFinishOrder ?: false) }
            (flags[CHECK_UNFINISHED_ORDER_BACKGROUND] as? AtomicBoolean ?: AtomicBoolean(false).apply { flags[CHECK_UNFINISHED_ORDER_BACKGROUND] = this }).set(false)
        }, { _, _, _ ->
            CoroutineScope(Dispatchers.Main).launch { callback(false) }
            (flags[CHECK_UNFINISHED_ORDER_BACKGROUND] as? AtomicBoolean ?: AtomicBoolean(false).apply { flags[CHECK_UNFINISHED_ORDER_BACKGROUND] = this }).set(false)
        }, null, false)
    }

}
