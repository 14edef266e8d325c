/*
 * Fetches, lists and deletes call-agent passengers, their order history, crowd tags and remark
 * strings. Each method builds a request body from its API name key and a parameter map, then
 * passes it to launch2. Each method also sets its own entry in the inherited flags map before the
 * request and clears it in the finally block. Results come back either through callbacks, which
 * are skipped when the response data is null, or by posting to LiveData the caller supplies.
 */
package com.bellarix.module_order.view.callagent.add

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.sydavex.http.vo.DataWrapper
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.CallAgentPassengerHistoryVo
import com.bellarix.lib_common_base.model.CallAgentPassengerVo
import com.bellarix.lib_common_base.model.OrderCrowdTags
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.view.callagent.CallAgentEnum
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each request is guarded by a flag keyed by its API name, so a call is ignored
 * while the same request is still running; the flag is cleared on completion.
 */
open class AddPassengerRepo(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) :
    BaseRepository(coroutine, loading) {
    /**
     * Loads the passenger list with no parameters. The onError block is empty, so failures reach
     * no one, and action runs only for a successful, non-null response.
     */
    fun passengerList(
        action: (List<CallAgentPassengerVo>) -> Unit
    ) {
        val key = "substitute.call.passenger.list"
        // A true flag means an earlier call with this key has not reached its finally block yet,
        // so this call returns with no request and no callback.
        if (flags[key]?.get() == true) {
            return
        }
        // The first call creates the entry, and later calls reuse the same AtomicBoolean instead
        // of replacing it.
        if (flags[key] == null) {
            flags[key] = AtomicBoolean(true)
        } else {
            flags[key]?.set(true)
        }

        launch2(
            request = {
                getService(XLHttpService::class.java).getCallAgentPassengers(
                    toBody(key, mutableMapOf<String, Any>())
                )
            },
            onSuccess = {
                action(it?: return@launch2)
            },
            onError = { c, m, t -> },
            finally = {
                if (flags[key] == null) {
                    // If the entry is missing at this point, it is recreated as false, so the next
                    // call with this key is not blocked.
                    flags[key] = AtomicBoolean(false)
                } else {
                    flags[key]?.set(false)
                }
            }
        )
    }

    /**
     * Reports both outcomes by posting a WrapperResult. On success it posts code 0, an empty
     * message and the data. On failure it posts the error code and message with null data.
     */
    fun userOrderCrowdTags(result: MutableLiveData<WrapperResult<OrderCrowdTags>>) {
        val key = "user.order.crowd.tags"

        if (flags[key]?.get() == true) {
            return
        }
        if (flags[key] == null) {
            flags[key] = AtomicBoolean(true)
        } else {
            flags[key]?.set(true)
        }

        launch2(
            request = {
                getService(MainService::class.java).fetchOrderCrowdTags(
                    toBody(key, mutableMapOf<String, Any>())
                )
            },
            onSuccess = {
                result.postValue(WrapperResult(0, "", it))
            },
            onError = { c, m, t ->
                result.postValue(WrapperResult(c, m, null))
            },
            finally = {
                if (flags[key] == null) {
                    flags[key] = AtomicBoolean(false)
                } else {
                    flags[key]?.set(false)
                }
            },
            false
        )
    }

    /**
     * Sends the passenger id as the only parameter. action carries no data and runs only on
     * success, and showErrorToast is passed as true to launch2.
     */
    fun passengerDel(
        id: Long,
        action: () -> Unit
    ) {
        val key = "substitute.call.passenger.delete"
        if (flags[key]?.get() == true) {
            return
        }
        if (flags[key] == null) {
            flags[key] = AtomicBoolean(true)
        } else {
            flags[key]?.set(true)
        }

        launch2(
            request = {
                val param = mutableMapOf<String, Any>("id" to id)
                getService(XLHttpService::class.java).postUicMessage(
                    toBody(key, param)
                )
            },
            onSuccess = {
                action()
            },
            finally = {
                if (flags[key] == null) {
                    flags[key] = AtomicBoolean(false)
                } else {
                    flags[key]?.set(false)
                }
            },
            showErrorToast = true
        )
    }

    /**
     * Requests one page of history, four entries per page by default. On success, liveData first
     * gets the SUCCESS ordinal with the data, even when that data is null, and action runs
     * afterwards only for non-null data. On failure, liveData gets the FAIL ordinal with the error
     * message.
     */
    fun passengerHistory(
        userId: Long,
        orderType:Int,
        pageNo: Int = 1,
        pageSize: Int = 4,
        liveData: MutableLiveData<DataWrapper>,
        action: (List<CallAgentPassengerHistoryVo>) -> Unit
    ) {
        // The key does not include the user or page, so a request for another page or user is
        // dropped while any history request is still running.
        val key = "substitute.call.passenger.history"
        if (flags[key]?.get() == true) {
            return
        }
        if (flags[key] == null) {
            flags[key] = AtomicBoolean(true)
        } else {
            flags[key]?.set(true)
        }

        launch2(
            request = {
                val param = mutableMapOf<String, Any>(
                    "userId" to userId,
                    "orderType" to orderType,
                    "pageNo" to pageNo,
                    "pageSize" to pageSize
                )
                getService(XLHttpService::class.java).getCallAgentPassengerHistory(
                    toBody(key, param)
                )
            },
            onSuccess = {
                liveData.postValue(DataWrapper(CallAgentEnum.SUCCESS.ordinal, it))
                action(it?: return@launch2)
            },
            onError = {c, m, t ->
                liveData.postValue(DataWrapper(CallAgentEnum.FAIL.ordinal, m))
            },
            finally = {
                if (flags[key] == null) {
                    flags[key] = AtomicBoolean(false)
                } else {
                    flags[key]?.set(false)
                }
            }
        )
    }

    /**
     * Fetches a list of strings with an empty parameter map. No onError is given here, so a
     * failure produces no callback.
     */
    fun passengerRemarks(
        action: (List<String>) -> Unit
    ) {
        val key = "substitute.call.passenger.remarks"
        if (flags[key]?.get() == true) {
            return
        }
        if (flags[key] == null) {
            flags[key] = AtomicBoolean(true)
        } else {
            flags[key]?.set(true)
        }

        launch2(
            request = {
                getService(XLHttpService::class.java).getUicUserStringList(
                    toBody(key, mutableMapOf<String, Any>())
                )
            },
            onSuccess = {
                action(it?: return@launch2)
            },
            finally = {
                if (flags[key] == null) {
                    flags[key] = AtomicBoolean(false)
                } else {
                    flags[key]?.set(false)
                }
            }
        )
    }
}
