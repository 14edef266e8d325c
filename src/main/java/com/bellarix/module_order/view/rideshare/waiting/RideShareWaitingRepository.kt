/*
 * Sends the ride-share waiting screen's order requests: invitation details, invite, reserve-time
 * change, toll payer change and a V3 category price calculation. Each method builds a parameter
 * map, wraps it with toBody under a method name, calls the matching MainService endpoint inside
 * launch2, and posts the outcome to the caller's LiveData, where code 0 with an empty message
 * marks success. Three methods block overlapping calls with an AtomicBoolean in the inherited
 * flags map, keyed by the request method name, set before launching and cleared in the completion
 * callback.
 */
package com.bellarix.module_order.view.rideshare.waiting

import androidx.lifecycle.MutableLiveData
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.model.UserOrderInvitationDetailModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.security.buildSignedRiskParams
import com.bellarix.module_order.view.order_confirm.OrderConfirmConst
import com.bellarix.module_order.view.rideshare.rideShareReserveTime
import com.bellarix.module_order.view.rideshare.reserveType
import com.bellarix.module_order.view.rideshare.useCarType
import com.bellarix.pickerview.popup.TimePickerResult
import com.bellarix.pickerview.popup.TimeRangeType
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps no state of its own; flags, launch2, toBody and getService come from BaseRepository, built
 * from the given scope and loading LiveData.
 */
class RideShareWaitingRepository(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) : BaseRepository(coroutine, loading) {
    fun orderInvitationDetail(
        orderUuid: String,
        orderFrom: OrderFrom,
        liveData: MutableLiveData<WrapperResult<UserOrderInvitationDetailModel>>
    ) {
        // Skip while a request of this kind is still running
        if (flags["user.order.invitation.detail"]?.get() == true) {
            return
        }

        // AtomicBoolean.set returns Unit, never null, so the elvis branch runs only when no flag
        // exists yet for this key and creates one already set.
        flags["user.order.invitation.detail"]?.set(true) ?: let {
            flags["user.order.invitation.detail"] = AtomicBoolean(true)
        }

        // launch2 takes the request block, a success callback, an error callback (code, message,
        // unused third value), a completion callback, then the showLoading flag and another flag;
        // loading is not shown here.
        launch2({
            val params: MutableMap<String, Any?> = mutableMapOf(
                "orderUuid" to orderUuid,
                "orderFrom" to orderFrom.type
            )
            val body = toBody(method = "user.order.invitation.detail", constants = params)
            getService(MainService::class.java)
                .fetchUserOrderInvitationDetail(body)
        }, { model ->
            liveData.postValue(WrapperResult(0, "", model))
        }, { code, msg ,_->
            liveData.postValue(WrapperResult(code, msg, null))
        }, {
            // Clearing the flag here lets the next call through; if it stayed true, every later
            // call would return at the guard.
            flags["user.order.invitation.detail"]?.set(false) ?: let {
                flags["user.order.invitation.detail"] = AtomicBoolean(false)
            }
        }, false, false)
    }

    fun userOrderInvite(
        orderUuid: String,
        orderFrom: OrderFrom,
        liveData: MutableLiveData<WrapperResult<Any>>
    ) {
        // Skip while a request of this kind is still running
        if (flags["user.order.invite"]?.get() == true) {
            return
        }

        flags["user.order.invite"]?.set(true) ?: let {
            flags["user.order.invite"] = AtomicBoolean(true)
        }

        // No error callback is passed, so this method posts to liveData only on success.
        launch2({
            val params: MutableMap<String, Any?> = mutableMapOf(
                "orderUuid" to orderUuid,
                "orderFrom" to orderFrom.type
            )
            val body = toBody(method = "user.order.invite", constants = params)
            getService(MainService::class.java)
                .inviteToOrderRequest(body)
        }, {
            liveData.postValue(WrapperResult(0, "", it))
        }, complete = {
            flags["user.order.invite"]?.set(false) ?: let {
                flags["user.order.invite"] = AtomicBoolean(false)
            }
        }, showLoading = true)
    }

    fun requestChangeTime(
        orderId: String,
        riskParams: Map<String, Any?>,
        reserveTimeResult: TimePickerResult,
        liveData: MutableLiveData<WrapperResult<TimePickerResult>>
    ) {
        launch2({
            val map = mutableMapOf<String, Any>(
                "orderId" to orderId,
                "riskParams" to riskParams
            )
            // useCarType and reserveType are derived from the ride-share source, the sharing
            // valuation page and the picked time, then sent as strings.
            val useCarType = useCarType(
                OrderFrom.RideShareOrder,
                orderSourcePage = OrderSourcePage.SHARING_VALUATION,
                reserveTimeResult
            )
            map["useCarType"] = useCarType.toString()
            val reserveType = reserveType(
                OrderFrom.RideShareOrder,
                OrderSourcePage.SHARING_VALUATION,
                reserveTimeResult
            )
            map["reserveType"] = reserveType.toString()
            val (reserveStartTime, reserveEndTime) = rideShareReserveTime(reserveTimeResult)
            // An ASAP pick sends the current time as both reserveTime and reserveStartTime,
            // ignoring the computed range.
            if (reserveTimeResult.timeRangeType == TimeRangeType.ASAP) {
                val currentTime = Aerial.currentTime()
                map["reserveTime"] = currentTime
                map["reserveStartTime"] = currentTime
            } else {
                // For a range, reserveTime takes the range end and reserveStartTime the start; a
                // null end or start leaves that key out of the request.
                reserveEndTime?.let { map["reserveTime"] = it }
                reserveStartTime?.let { map["reserveStartTime"] = it }
            }

            val body = toBody("user.order.change.reserve.time", map)
            getService(MainService::class.java)
                .changeReserveTime(body)
        }, {
            // Success posts back the picked TimePickerResult rather than the response body, so
            // observers get the time they chose.
            liveData.postValue(WrapperResult(0, "", reserveTimeResult))
        }, { code, msg ,_->
            liveData.postValue(WrapperResult(code, msg, null))
        }, {
        }, true, false)
    }

    fun changeTollFeeUndertake(orderUuid: String, tollUndertakeWay: Int, liveData: MutableLiveData<WrapperResult<Int>>) {
        // Skip while a request of this kind is still running
        if (flags["change.toll.fee.undertake"]?.get() == true) {
            return
        }

        flags["change.toll.fee.undertake"]?.set(true) ?: let {
            flags["change.toll.fee.undertake"] = AtomicBoolean(true)
        }

        launch2({
            // The order UUID is sent under the key orderId.
            val param: MutableMap<String, Any?> = mutableMapOf(
                "orderId" to orderUuid,
                "tollUndertakeWay" to tollUndertakeWay
            )

            val body = toBody("change.toll.fee.undertake", constants = param)
            getService(MainService::class.java)
                .changeTollFeeUndertakeRequest(body)
        }, {
            // Success posts back the requested tollUndertakeWay, not the server response.
            liveData.postValue(WrapperResult(0, "", tollUndertakeWay))
        }, { code, msg, _ ->
            liveData.postValue(WrapperResult(code, msg, null))
        }, {
            flags["change.toll.fee.undertake"]?.set(false) ?: let {
                flags["change.toll.fee.undertake"] = AtomicBoolean(false)
            }
        }, true, false)
    }


    fun addCategoryPriceCalculationV3(
        requestBasicNo: String,
        showLoading: Boolean,
        onComplete: (() -> Unit)?,
        liveData: MutableLiveData<WrapperHttpRs>,
        onError: ((Int, String) -> Unit)?
    ) {
        launch2({
            // Unlike the other methods, this uses bizParam plus a riskParam builder, which signs
            // risk parameters against the uapi host with "api" appended.
            val body = toBody(
                method = "add.category.price.calculation.v3",
                bizParam = mutableMapOf("requestBasicNo" to requestBasicNo),
                riskParam = { result ->
                    buildSignedRiskParams(getHostByKey("uapi", true) + "api", result)
                }
            )

            getService(MainService::class.java).fetchAddCategoryPriceCalcV3(body)
        }, {
            // The status sent is the SUCCESS ordinal of PriceCalcStatus, paired with the response.
            liveData.postValue(WrapperHttpRs(OrderConfirmConst.PriceCalcStatus.SUCCESS.ordinal, it))
        }, { code, msg, _ ->
            if (onError != null) {
                onError(code, msg ?: "")
            }
        }, {
            // onComplete runs from the completion callback, after the success or error callback.
            onComplete?.invoke()
        }, showLoading, false)
    }

}
