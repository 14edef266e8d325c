/*
 * Sends three phone requests tied to one order: fetch the driver's phone info, place a call to the
 * driver, and cancel that call. Each request is built from a method name and the order UUID, and
 * isEPOrder picks the Eus or Uic endpoint. Callers get results only through the MutableLiveData
 * they pass in. On success it carries code 0, an empty message and the response; on failure it
 * carries the reported code and message.
 */
package com.bellarix.module_order.view.lost_found

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.CallDriverPhone
import com.bellarix.lib_common_base.model.DriverPhoneOrderInfo
import com.bellarix.lib_common_base.model.WrapperResult
import kotlinx.coroutines.CoroutineScope

class LostFoundRepo(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) :
    BaseRepository(coroutine, loading) {
    fun queryDriverOrderPhoneInfo(
        isEPOrder: Boolean,
        orderUuid: String,
        liveData: MutableLiveData<WrapperResult<DriverPhoneOrderInfo>>,
        isshowloading: Boolean,
    ) {
        // launch2 receives a request block, a success block and a failure block that gets a code,
        // a message and an exception; the caller's isshowloading flag is passed on as showLoading.
        launch2({
            val methodName = "driver.phone.order.info"
            var jsonParam = mapOf("orderUuid" to orderUuid)
            var params = toBody(methodName, jsonParam)
            val service = getService(XLHttpService::class.java)
            // This if-expression is the last value in the block, so the chosen endpoint's response
            // is what the success block receives as it.
            if (isEPOrder) service.getDriverPhoneOrderEus(params)
            else service.getDriverPhoneOrderUic(params)
        }, {
            liveData.postValue(WrapperResult(0, "", it))
        }, { code, msg, e ->
            liveData.postValue(WrapperResult(code, msg, null))
        }, showLoading = isshowloading)
    }

    fun callDriverPhone(
        isEPOrder: Boolean,
        orderUuid: String,
        liveData: MutableLiveData<WrapperResult<CallDriverPhone>>,
        isshowloading: Boolean,
    ) {
        launch2({
            val methodName = "call.driver.phone"
            var jsonParam = mapOf(
                "orderUuid" to orderUuid,
            )
            var params = toBody(methodName, jsonParam)
            val service = getService(XLHttpService::class.java)
            if (isEPOrder) service.getCallDriverPhoneEus(params)
            else service.getCallDriverPhoneUic(params)
        }, {
            liveData.postValue(WrapperResult(0, "", it))
        }, { code, msg, e ->
            liveData.postValue(WrapperResult(code, msg, null))
        }, showLoading = isshowloading)
    }

    fun cancelDriverPhone(
        isEPOrder: Boolean,
        orderUuid: String,
        liveData: MutableLiveData<WrapperResult<Boolean>>,
        isshowloading: Boolean,
    ) {
        launch2({
            val methodName = "cancel.driver.phone"
            var jsonParam = mapOf(
                "orderUuid" to orderUuid,
            )
            var params = toBody(methodName, jsonParam)
            val service = getService(XLHttpService::class.java)
            if (isEPOrder) service.postSignedEusRequest(params)
            else service.postSignedUicRequest(params)
        }, {
            // The cancel response body is ignored; the data is true on success and false on
            // failure, never null, so observers can read it directly as the outcome.
            liveData.postValue(WrapperResult(0, "", true))
        }, { code, msg, e ->
            liveData.postValue(WrapperResult(code, msg, false))
        }, showLoading = isshowloading)
    }

}
