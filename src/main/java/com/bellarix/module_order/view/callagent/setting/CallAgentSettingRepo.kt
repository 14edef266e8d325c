/*
 * Sends four call-agent blacklist requests: delete an entry, insert an entry, fetch the list, and
 * set the caller's own block state. Each public method first claims a flag in the shared flags map
 * under its request key. It then passes launch2 a block that builds a body with toBody from that
 * key and a parameter map and calls an XLHttpService endpoint. It frees the flag in the complete
 * callback. Results reach callers through DataWrapper values tagged with CallAgentEnum ordinals on
 * a MutableLiveData, or through plain callbacks.
 */
package com.bellarix.module_order.view.callagent.setting

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.vo.DataWrapper
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.CallAgentBlacklist
import com.bellarix.module_order.view.callagent.CallAgentEnum
import com.bellarix.module_order.view.callagent.add.AddPassengerRepo
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The coroutine scope and loading LiveData are passed straight to AddPassengerRepo, which supplies
 * launch2, toBody, getService and flags.
 */
class CallAgentSettingRepo(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) :
    AddPassengerRepo(coroutine, loading) {

    /**
     * Marks the request [key] as running. Returns false when it is already running,
     * so the same request is not sent twice at once.
     */
    private fun acquireFlag(key: String): Boolean {
        val flag = flags[key] as AtomicBoolean?
        var running = false
        // An absent key means the request has never run. A new flag is stored as false so the next
        // step finds it and sets it true. Example: first call, key absent, so it stores false,
        // running stays false, then sets true and returns true. A second call before release reads
        // true and returns false.
        if (flag == null) {
            flags[key] = AtomicBoolean(false)
        } else {
            running = flag.get()
        }
        if (running) {
            return false
        }
        val current = flags[key] as AtomicBoolean?
        if (current == null) {
            flags[key] = AtomicBoolean(true)
        } else {
            current.set(true)
        }
        return true
    }

    /** Marks the request [key] as finished. */
    private fun releaseFlag(key: String) {
        // Releasing a key that was never acquired still registers it, as idle.
        val flag = flags[key] as AtomicBoolean?
        if (flag == null) {
            flags[key] = AtomicBoolean(false)
        } else {
            flag.set(false)
        }
    }

    /**
     * The action runs only on success. This is the only method here that passes showToast = true.
     */
    fun blacklistDel(id: Long, action: () -> Unit) {
        if (!acquireFlag("substitute.call.black.delete")) {
            return
        }
        // The flag is cleared only by the complete callback. Until launch2 runs it, later calls to
        // this method return at once.
        launch2(block = {
            val output = mutableMapOf<String, Any>(
                "id" to id
            )
            val body = toBody("substitute.call.black.delete", output)
            getService(XLHttpService::class.java).postUicFeedback(body)
        }, success = {
            action.invoke()
        }, complete = {
            releaseFlag("substitute.call.black.delete")
        }, showToast = true)
    }

    fun blacklistInsert(
        fromPhoneNo: String,
        userName: String,
        toPhoneNo: String,
        liveData: MutableLiveData<DataWrapper>,
        action: () -> Unit
    ) {
        // A dropped duplicate call posts nothing to liveData and does not invoke action.
        if (!acquireFlag("substitute.call.black.insert")) {
            return
        }
        // On success liveData gets SUCCESS with the response and then action runs. On error it
        // gets FAIL with a Pair of code and message.
        launch2(block = {
            val output = mutableMapOf<String, Any>(
                "fromPhoneNo" to fromPhoneNo,
                "userName" to userName,
                "toPhoneNo" to toPhoneNo
            )
            val body = toBody("substitute.call.black.insert", output)
            getService(XLHttpService::class.java).postUicOperation(body)
        }, success = {
            liveData.postValue(DataWrapper(CallAgentEnum.SUCCESS.ordinal, it))
            action.invoke()
        }, error = { code, msg, _ ->
            liveData.postValue(DataWrapper(CallAgentEnum.FAIL.ordinal, Pair(code, msg)))
        }, complete = {
            releaseFlag("substitute.call.black.insert")
        })
    }

    fun blacklist(
        fromPhoneNo: String,
        liveData: MutableLiveData<DataWrapper>,
        action: (CallAgentBlacklist) -> Unit
    ) {
        if (!acquireFlag("substitute.call.black.list")) {
            return
        }
        // Success posts SUCCESS even when the response is null, but action runs only for a
        // non-null CallAgentBlacklist. Error posts FAIL with the message alone, not the code pair
        // that insert uses.
        launch2(block = {
            val output = mutableMapOf<String, Any>(
                "fromPhoneNo" to fromPhoneNo
            )
            val body = toBody("substitute.call.black.list", output)
            getService(XLHttpService::class.java).getCallAgentBlacklist(body)
        }, success = {
            liveData.postValue(DataWrapper(CallAgentEnum.SUCCESS.ordinal, it))
            it?.let { info ->
                action.invoke(info)
            }
        }, error = { _, msg, _ ->
            liveData.postValue(DataWrapper(CallAgentEnum.FAIL.ordinal, msg))
        }, complete = {
            releaseFlag("substitute.call.black.list")
        })
    }

    /**
     * deleteFlag is sent to the server unchanged, with no check of its value.
     */
    fun forbidCallAgent(fromPhoneNo: String, deleteFlag: Int, action: (Boolean) -> Unit) {
        if (!acquireFlag("substitute.call.black.save.self")) {
            // A request still pending drops this one, which counts as failed.
            action.invoke(false)
            return
        }
        // action gets true on success and false on error or when dropped.
        launch2(block = {
            val output =
                mutableMapOf<String, Any>("fromPhoneNo" to fromPhoneNo, "deleteFlag" to deleteFlag)
            val body = toBody("substitute.call.black.save.self", output)
            getService(XLHttpService::class.java).postUicUserAction(body)
        }, success = {
            action.invoke(true)
        }, error = { _, _, _ ->
            action.invoke(false)
        }, complete = {
            releaseFlag("substitute.call.black.save.self")
        })
    }
}
