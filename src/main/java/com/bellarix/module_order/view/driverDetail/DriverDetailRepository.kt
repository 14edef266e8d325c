/*
 * Fetches a driver's medal info for one order and posts the outcome to the given LiveData as a
 * WrapperHttpRs whose code is a DriverMedalStatus ordinal. When isEpOrder is true it calls
 * getDriverDetailEus, otherwise getDriverDetailUic. An AtomicBoolean in the inherited flags map,
 * keyed by the request name, marks a request as in flight. A call made while that flag is true
 * returns without sending anything, and the complete callback clears the flag again.
 */
package com.bellarix.module_order.view.driverDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.DriverDetailModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

class DriverDetailRepository(coroutine: CoroutineScope,
                             loading: MutableLiveData<Boolean>) : BaseRepository(coroutine, loading) {

    /**
     * Observers tell the outcome apart by ordinal, so SUCC is 0 and FAIL is 1; reordering these
     * constants changes the codes that are posted.
     */
    enum class DriverMedalStatus {
        GET_DRIVER_MEDAL_SUCC,
        GET_DRIVER_MEDAL_FAIL
    }

    fun getDriverMedalInfo(
        showLoading: Boolean,
        orderId: String,
        liveData: MutableLiveData<WrapperHttpRs>,
        isEpOrder: Boolean
    ) {
        // Skip while a request for this key is still in flight
        val flag = flags["user.order.driver.medal.info"]
        // A missing entry means no request has run under this key yet, so it is created as false
        // and the guard lets the call through.
        val flagValue = if (flag == null) {
            flags["user.order.driver.medal.info"] = AtomicBoolean(false)
            false
        } else {
            flag.get()
        }
        if (flagValue) {
            return
        }

        // On first use this replaces the false entry just stored with a new one set to true.
        if (flag == null) {
            flags["user.order.driver.medal.info"] = AtomicBoolean(true)
        } else {
            flag.set(true)
        }

        val params = mapOf(
            "orderId" to orderId
        )
        // Success posts the parsed DriverDetailModel but error posts only the message, so
        // observers must check the code before using the payload.
        launch2<DriverDetailModel>(
            block = {
                if(isEpOrder) {
                    getService(XLHttpService::class.java).getDriverDetailEus(
                        toBody("user.order.driver.medal.info", params)
                    )
                } else {
                    getService(XLHttpService::class.java).getDriverDetailUic(
                        toBody("user.order.driver.medal.info", params)
                    )
                }
            },
            success = {
                liveData.postValue(
                    WrapperHttpRs(
                        DriverMedalStatus.GET_DRIVER_MEDAL_SUCC.ordinal,
                        it
                    )
                )
            },
            error = { _, message, _ ->
                liveData.postValue(
                    WrapperHttpRs(
                        DriverMedalStatus.GET_DRIVER_MEDAL_FAIL.ordinal,
                        message
                    )
                )
            },
            showLoading = showLoading,
            complete = {
                val flag = flags["user.order.driver.medal.info"]
                if (flag == null) {
                    // Resetting to false here lets the next call past the guard; while it stays
                    // true, every later call returns early.
                    flags["user.order.driver.medal.info"] = AtomicBoolean(false)
                } else {
                    flag.set(false)
                }
            }
        )
    }
}
