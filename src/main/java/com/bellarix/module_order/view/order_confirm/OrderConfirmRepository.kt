/*
 * Sends the network requests for the order confirmation flow and reports each result to a
 * MutableLiveData or callback supplied by the caller. The requests cover price estimates, order
 * creation in several forms, cancellation, prepayment, agreements, safety content, authorization
 * checks, ads and recommendations. Each public method builds a body with the private String.toBody
 * extension, runs it through launch2, and passes the response to a success or failure handler
 * object. Many methods share the inherited flags map: an AtomicBoolean keyed by API name is set
 * before the request and cleared in the completion callback, so a repeat call made while one is in
 * flight returns without sending. The order create bodies built here also carry device and
 * location fields from orderRiskParams under "riskParams".
 */
package com.bellarix.module_order.view.order_confirm

import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.ellenia.wp.aerial.Aerial
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderPayMode
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.constant.enums.RideShareReverseType
import com.sydavex.base.constant.enums.UseCarType
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.sydavex.base.push.service.getGtKey
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.http.repository.BaseRepository
import com.sydavex.http.vo.HttpVO
import gnet.android.http.RequestBody
import com.sydavex.third_lbs.location.LbsManager
import com.sydavex.util.DevicesUtils
import com.sydavex.util.EnvUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.XLNetWorkUtil
import com.sydavex.util.XLUtils
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.AgreementListModel
import com.bellarix.lib_common_base.model.AgreementModel
import com.bellarix.lib_common_base.model.ApplyEditOrderCategoryModel
import com.bellarix.lib_common_base.model.AuthCheckVO
import com.bellarix.lib_common_base.model.EditOrderCategoryParam
import com.bellarix.lib_common_base.model.EpOrderPayModel
import com.bellarix.lib_common_base.model.Latlon
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.PriceCalcPoiModel
import com.bellarix.lib_common_base.model.PriceCalcResultModel
import com.bellarix.lib_common_base.model.RecommendCateItemVo
import com.bellarix.lib_common_base.model.RecommendCategoryModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.security.buildDeviceParams
import com.bellarix.module_order.utils.toSourceTag
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.module_order.widget.multicategory.buildReserveParams
import com.bellarix.module_order.widget.multicategory.isUserBidActive
import com.bellarix.pickerview.popup.TimePickerResult
import com.bellarix.security.module.SecurityPageModel
import com.bellarix.sensors.core.XLSensors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Passes the coroutine scope and the loading LiveData straight to BaseRepository. The calls below
 * use them only indirectly, through launch2 and getService.
 */
class OrderConfirmRepository(
    coroutine: CoroutineScope,
    loading: MutableLiveData<Boolean>
) : BaseRepository(coroutine, loading) {

    companion object {
        const val U_API_POSITION_160 = 160
        const val U_API_POSITION_170 = 170
    }

    /**
     * Cancels an order through orderCancelRequest, and the cancel success and failure handlers
     * write into liveData. While one cancel is in flight, the "user.order.cancel" flag makes any
     * further call return at once, without sending a request or invoking onComplete. When the
     * request finishes, onComplete runs in the completion callback right after the flag is
     * cleared.
     */
    fun orderCancel(
        orderId: String,
        requestBasicNo: String = "",
        orderStatus: Int,
        liveData: MutableLiveData<WrapperHttpRs>,
        showLoading: Boolean = true,
        isEpOrder: Boolean = false,
        epId: String = "",
        onComplete: (() -> Unit)? = null
    ) {
        // ignore the call while the same request is still running
        if (flags.getOrPut("user.order.cancel") { AtomicBoolean(false) }.get()) return
        // The check above has already created the entry, so getOrPut only returns it, and
        // set(true) is what marks the request as running.
        flags.getOrPut("user.order.cancel") { AtomicBoolean(true) }.set(true)
        // These are five positional arguments with no swallowException, so they resolve to the
        // inherited launch2 and not to the private overload declared in this class, which requires
        // that parameter.
        launch2(
            {
                // isEpOrder and epId are forwarded unchanged; orderStatus and requestBasicNo are
                // passed in a different order than they are declared on this method.
                orderCancelRequest(orderId, orderStatus, requestBasicNo, isEpOrder, epId)
            }, {
                // A new handler object is built for each response and invoked at once with the
                // response body.
                orderCancelSuccessHandler(liveData)(it)
            }, { code, msg, isLogic ->
                orderCancelFailureHandler(liveData)(code, msg, isLogic)
            }, {
                // The flag is released in the completion callback, not in the success or failure
                // branch, so the next cancel is allowed through after either outcome.
                flags.getOrPut("user.order.cancel") { AtomicBoolean(false) }.set(false)
                onComplete?.invoke()
            }, showLoading
        )
    }

    /**
     * Requests a single-route price estimate. It posts a WrapperHttpRs into priceCalcResult whose
     * first field is the ordinal of PriceCalcStatus.SUCCESS or FAIL. Both outcomes are also
     * reported to PerfectOrderTracker under the API name, with error code 0 on success. When
     * isEpOrder is true, the body also carries epId and goes to fetchPriceCalcResultEp with
     * PriceCalculationHostRiskParamsCallback. Otherwise it goes to fetchPriceCalcResult with
     * PriceCalculationRiskParamsCallback.
     */
    fun priceCalculation(
        orderFrom: OrderFrom,
        orderSubType: OrderSubType?,
        cityId: String,
        from: Stop,
        dest: Stop,
        priceCalcResult: MutableLiveData<WrapperHttpRs>,
        couponId: String,
        couponType: Int,
        couponValue: Long,
        isEpOrder: Boolean = false,
        epId: String = ""
    ) {
        // A call made while a previous estimate is still running is dropped after this log line,
        // so priceCalcResult gets no new value for it.
        if (flags.getOrPut("user.order.price.calculation") { AtomicBoolean(false) }.get()) {
            onlineLog("OrderEventTrack", "<- fly mode do not http request...")
            return
        }
        flags.getOrPut("user.order.price.calculation") { AtomicBoolean(true) }.set(true)
        launch2(
            {
                // useCarType is fixed at 1 in this body. priceCalculationV2 sends a UseCarType
                // chosen by the caller instead.
                val priceCalculation = mapOf(
                    "from" to stop2PriceCalcPoiModel(from),
                    "destination" to stop2PriceCalcPoiModel(dest),
                    "cityId" to cityId,
                    "useCarType" to 1
                )
                // The map is typed <String, Any> explicitly so that the Int couponType can be
                // added to it later.
                val couponParam =
                    mutableMapOf<String, Any>(
                        "couponId" to couponId,
                        "couponValue" to couponValue,
                    )
                // couponType is sent only when couponId is neither "" nor "0". For example,
                // couponId "0" with couponValue 0 gives {couponId=0, couponValue=0}, while
                // couponId "88" with couponType 2 adds couponType=2.
                if (couponId.isNotEmpty() && couponId != "0") {
                    couponParam["couponType"] = couponType
                }
                val data = mutableMapOf<String, Any>(
                    "priceCalculation" to priceCalculation,
                    "couponParam" to couponParam
                )
                // The body is logged before epId is added, so this offline log never shows epId.
                offlineLog("priceCalculation", GsonUtil.toJson(data))
                onlineLog("OrderEventTrack", "-> send evaluate request...")
                // toBody turns the errorHandler object into the risk builder: it receives the body
                // fields with null values removed, and its result is used only if it is a map.
                if (isEpOrder) {
                    data["epId"] = epId
                    getService(MainService::class.java).fetchPriceCalcResultEp(
                        "user.order.price.calculation".toBody(
                            data,
                            errorHandler = PriceCalculationHostRiskParamsCallback(this@OrderConfirmRepository)
                        )
                    )
                } else {
                    getService(MainService::class.java).fetchPriceCalcResult(
                        "user.order.price.calculation".toBody(
                            data,
                            errorHandler = PriceCalculationRiskParamsCallback(this@OrderConfirmRepository)
                        )
                    )
                }
            },
            {
                // A null body still counts as success, but nothing is posted or tracked, so
                // observers keep their previous value.
                it?.run {
                    onlineLog("OrderEventTrack", "<- evaluate request succeed...")
                    priceCalcResult.postValue(
                        WrapperHttpRs(
                            OrderConfirmConst.PriceCalcStatus.SUCCESS.ordinal,
                            this
                        )
                    )
                    offlineLog("priceCalculation", GsonUtil.toJson(this))
                    PerfectOrderTracker.track(
                        orderFrom = orderFrom,
                        orderSubType = orderSubType,
                        apiName = "user.order.price.calculation",
                        errorCode = 0,
                        errorMessage = ""
                    )
                }

            },
            { code, msg, _ ->
                offlineLog("priceCalculation", "error : $msg")
                // The server code and message go into the FAIL wrapper, so observers can tell
                // failures apart.
                priceCalcResult.postValue(
                    WrapperHttpRs(
                        OrderConfirmConst.PriceCalcStatus.FAIL.ordinal,
                        msg,
                        code
                    )
                )

                onlineLog("OrderEventTrack", "<- evaluate request failed err:$msg")
                PerfectOrderTracker.track(
                    orderFrom = orderFrom,
                    orderSubType = orderSubType,
                    apiName = "user.order.price.calculation",
                    errorCode = code,
                    errorMessage = msg ?: ""
                )
            }, {
                // The trailing false is showLoading for the inherited launch2.
                flags.getOrPut("user.order.price.calculation") { AtomicBoolean(false) }.set(false)
            }, false
        )
    }

    /**
     * Prices the addition of categories to an existing order. It has no in-flight guard, so every
     * call sends a request. The trailing true, false select the private launch2 with showLoading
     * true and swallowException false, so failures always reach AddCategoryPriceCalcFailure, and
     * complete runs in the completion callback.
     */
    fun addCategoryPriceCalculationV2(
        orderId: String,
        couponList: List<Any>,
        isNeedExpressTrain: Boolean,
        complete: (() -> Unit)? = null,
        liveData: MutableLiveData<WrapperHttpRs>
    ) {
        launch2({
            // The errorHandler { } returns Unit. The toBody wrapper's "as? Map" cast then gives
            // null, and orEmpty() turns that into an empty risk map.
            val body = "add.category.price.calculation.v2".toBody(
                mutableMapOf<String, Any>(
                    "orderId" to orderId,
                    "needDynamicDiscount" to true,
                    "isNeedExpressTrain" to isNeedExpressTrain
                ).apply {
                    put("couponList", couponList)
                },
                errorHandler = { }
            )
            getService(MainService::class.java).fetchAddCategoryPriceCalcV2(body)
        }, { AddCategoryPriceCalcSuccess(liveData)(it) }, { code, msg, isLogicError ->
            AddCategoryPriceCalcFailure(liveData)(code, msg, isLogicError)
        }, { complete?.invoke() }, true, false)
    }

    /**
     * Requests a price estimate with several destinations, a chosen UseCarType, an optional
     * reserve time, a passenger count and a coupon list. The result is posted into priceCalcResult
     * the same way as in priceCalculation. It uses its own "user.order.price.calculation.v2" flag,
     * so it can run at the same time as priceCalculation, but not alongside another V2 call.
     */
    fun priceCalculationV2(
        cityId: String,
        from: Stop,
        dest: List<Stop>,
        useCarType: UseCarType,
        reserveTime: Long?,
        orderFrom: OrderFrom,
        couponList: List<Map<String, Any>>,
        passengerNum: Int? = null,
        isHitCarpoolExpressABTest: Boolean,
        showLoading: Boolean = false,
        priceCalcResult: MutableLiveData<WrapperHttpRs>,
        needFilterDriver: Boolean = false
    ) {
        if (flags.getOrPut("user.order.price.calculation.v2") { AtomicBoolean(false) }.get()) {
            onlineLog("OrderEventTrack", "<- fly mode do not http request...")
            return
        }
        flags.getOrPut("user.order.price.calculation.v2") { AtomicBoolean(true) }.set(true)
        launch2(
            {
                // The repository itself is passed to requestPriceCalculationV2 together with the
                // stops and the driver filter flag, which are passed by name.
                requestPriceCalculationV2(
                    cityId,
                    useCarType,
                    reserveTime,
                    orderFrom,
                    isHitCarpoolExpressABTest,
                    passengerNum,
                    couponList,
                    this@OrderConfirmRepository,
                    from = from,
                    dest = dest,
                    needFilterDriver = needFilterDriver
                )
            },
            {
                // As with the single-route estimate, a null body posts nothing. Unlike there, the
                // tracker call here gets no orderSubType.
                it?.run {
                    onlineLog("OrderEventTrack", "<- evaluate request succeed...")
                    priceCalcResult.postValue(
                        WrapperHttpRs(
                            OrderConfirmConst.PriceCalcStatus.SUCCESS.ordinal,
                            this
                        )
                    )
                    // This writes to the same offline channel as offlineLog, but calls XLSensors
                    // directly.
                    XLSensors.logger()
                        .offline()
                        .e("priceCalculationV2", GsonUtil.toJson(this))
                    PerfectOrderTracker.track(
                        orderFrom = orderFrom,
                        apiName = "user.order.price.calculation.v2",
                        errorCode = 0,
                        errorMessage = ""
                    )
                }

            },
            { code, msg, _ ->
                offlineLog("priceCalculationV2", "error : ret:$code, $msg")
                priceCalcResult.postValue(
                    WrapperHttpRs(
                        OrderConfirmConst.PriceCalcStatus.FAIL.ordinal,
                        msg,
                        code
                    )
                )

                onlineLog("OrderEventTrack", "<- evaluate request failed err:$msg")
                PerfectOrderTracker.track(
                    orderFrom = orderFrom,
                    apiName = "user.order.price.calculation.v2",
                    errorCode = code,
                    errorMessage = msg ?: ""
                )
            }, {
                flags.getOrPut("user.order.price.calculation.v2") { AtomicBoolean(false) }.set(false)
            }, showLoading
        )
    }

    /**
     * Creates an order from an earlier estimate, identified by priceCalcId. It posts the
     * "user.order.create" body, nested under a "data" key, to fetchOrderCreateResultSigned. It
     * shares the "user.order.create" flag with elderOrderCreate, so while either one is in flight
     * the other returns at once. The defaults for reserveTime and reserveStartTime are read from
     * Aerial.currentTime() at call time, and they are sent only for ride share orders.
     */
    fun orderCreateWithoutBusiness(
        priceCalcId: String,
        couponId: String,
        totalDistance: Long,
        actId: String,
        from: Stop,
        dest: List<Stop>,
        gpsLatlon: Map<String, Double>,
        passengerInfo: PassengerInfo?,
        orderTag: IntArray,
        isConfirmUnPaidOrder: Boolean,
        orderPayMode: OrderPayMode,
        reserveType: RideShareReverseType? = null,
        useCarType: UseCarType,
        orderSourcePage: OrderSourcePage,
        sharingToHailing: Boolean = false,
        sharingOrderUuid: String = "",
        showLoading: Boolean = false,
        userBidChecked: Boolean = false,
        userBidAmount: Long = 0,
        orderSubType: String,
        orderFrom: Int,
        reserveTime: Long = Aerial.currentTime(),
        reserveStartTime: Long = Aerial.currentTime(),
        orderCreateResult: MutableLiveData<WrapperHttpRs>,
    ) {
        if (flags.getOrPut("user.order.create") { AtomicBoolean(false) }.get()) return
        flags.getOrPut("user.order.create") { AtomicBoolean(true) }.set(true)
        launch2(
            {
                // The Pair values have mixed types, so the map is inferred as <String, Any>; this
                // lets the later puts add Int, Boolean, Long and IntArray values. userTel falls
                // back to "" when no user info is loaded.
                val createOrderData = mutableMapOf(
                    Pair("payType", "31"),
                    Pair(
                        "userTel",
                        XLAccountManager.getInstance().loadUserInfo()?.phone ?: ""
                    ),
                    Pair("addrInfo", getAddrInfo(gpsLatlon, from, *dest.toTypedArray())),
                    Pair("priceCalcId", priceCalcId),
                    Pair("couponId", couponId),
                    Pair("distanceTotal", totalDistance.toString()),
                    Pair("actId", actId),
                    Pair("riskParams", orderRiskParams()),
                    Pair("isConfirmUnPaidOrder", isConfirmUnPaidOrder),
                    Pair("orderSourcePage", orderSourcePage.name)
                )
                // The passenger fields go in as a group: a null passengerInfo or a blank phone
                // sends none of them, even if name or remarks are set. tagsRemark is wrapped in a
                // list with one element.
                if (passengerInfo != null && passengerInfo.phone.isNotBlank()) {
                    createOrderData["passengerName"] = passengerInfo.name
                    createOrderData["passengerPhoneNo"] = passengerInfo.phone
                    createOrderData["priorityContact"] = passengerInfo.priority
                    createOrderData["remarks"] = passengerInfo.remarks
                    createOrderData["tagsRemarks"] = arrayListOf(passengerInfo.tagsRemark)
                }
                if (orderTag.isNotEmpty()) {
                    createOrderData["orderTag"] = orderTag
                }
                // userBidAmount is sent only when the bid is checked and the amount is positive. A
                // checked bid with amount 0 sends no bid field at all.
                if (userBidChecked) {
                    if (userBidAmount > 0) createOrderData["userBidAmount"] = userBidAmount
                }
                // orderSubType and orderFrom are sent as passed, while the enum values
                // orderPayMode, reserveType and useCarType are sent as their toString() text.
                createOrderData["orderSubType"] = orderSubType
                createOrderData["orderFrom"] = orderFrom
                createOrderData["orderPayMode"] = orderPayMode.toString()
                if (reserveType != null) createOrderData["reserveType"] = reserveType.toString()
                createOrderData["useCarType"] = useCarType.toString()
                if (sharingToHailing) {
                    createOrderData["sharingToHailing"] = true
                    createOrderData["sharingOrderUuid"] = sharingOrderUuid
                }
                // The Int orderFrom is compared with OrderFrom.RideShareOrder.type. For any other
                // order source, the reserve times are left out even though they always have
                // values.
                if (orderFrom == OrderFrom.RideShareOrder.type) {
                    createOrderData["reserveTime"] = reserveTime
                    createOrderData["reserveStartTime"] = reserveStartTime
                }
                XLSensors.logger().offline().e("orderCreate", "data = " + GsonUtil.toJson(createOrderData))
                // The body keys are wrapped under "data". The shared risk fields sit inside that
                // "data" map as "riskParams".
                getService(MainService::class.java).fetchOrderCreateResultSigned(
                    "user.order.create".toBody(
                        mapOf("data" to createOrderData)
                    )
                )
            },
            { OrderCreateWithoutBusinessSuccessCallback(orderCreateResult, this, orderFrom)(it) },
            { code, msg, isLogic ->
                OrderCreateWithoutBusinessFailCallback(orderCreateResult, this, orderFrom)(code, msg, isLogic)
            },
            {
                flags.getOrPut("user.order.create") { AtomicBoolean(false) }.set(false)
            },
            showLoading
        )
    }

    /**
     * Applies edited categories to an existing order, using the estimate given by priceCalcId. It
     * is guarded by its own flag. The trailing true, false select the private launch2, so every
     * failure reaches the callback with a null model.
     */
    fun applyEditOrderCategory(
        orderId: String,
        priceCalcId: String,
        list: List<EditOrderCategoryParam>,
        callback: (Int, String?, ApplyEditOrderCategoryModel?) -> Unit
    ) {
        if (flags.getOrPut("apply.edit.order.category") { AtomicBoolean(false) }.get()) return
        flags.getOrPut("apply.edit.order.category") { AtomicBoolean(true) }.set(true)
        launch2(
            {
                // Here the device fields go under "riskParam" and come from buildDeviceParams, not
                // from orderRiskParams.
                getService(MainService::class.java).fetchApplyEditOrderCategory(
                    "apply.edit.order.category".toBody(
                        mutableMapOf(
                            "orderId" to orderId,
                            "priceCalcId" to priceCalcId,
                            "orderCategoryList" to list,
                            "riskParam" to buildDeviceParams()
                        )
                    )
                )
            },
            {
                // Success is reported as code 0 with a null message; failure always passes a null
                // model.
                callback.invoke(0, null, it)
            },
            { code, msg, _ ->
                callback.invoke(code, msg, null)
            },
            {
                flags.getOrPut("apply.edit.order.category") { AtomicBoolean(false) }.set(false)
            },
            true,
            false
        )
    }

    /**
     * Asks which agreements must be signed for a city. A null or empty cityId calls callback(null,
     * false) at once and sends nothing. Otherwise both handlers get data and callback. There is no
     * in-flight guard.
     */
    fun userAgreementSignQuery(
        cityId: String?,
        data: MutableLiveData<AgreementListModel>,
        callback: (list: AgreementListModel?, result: Boolean) -> Unit
    ) {
        if (cityId.isNullOrEmpty()) {
            callback(null, false)
            return
        }
        launch2(
            {
                val body = "user.agreement.sign.query.v2".toBody(
                    mutableMapOf(
                        "cityId" to cityId
                    )
                )
                getService(MainService::class.java).fetchAgreementList(body)
            }, {
                UserAgreementSignQuerySuccessHandler(data, callback)(it)
            }, { code, msg, isLogic ->
                UserAgreementSignQueryFailureHandler(data, callback)(code, msg, isLogic)
            }, showLoading = false
        )
    }

    /**
     * Saves the agreements the user signed. A null or empty list calls callback(false, null) at
     * once and sends nothing. Otherwise the success handler also gets the original list, and
     * because swallowException is false, every failure reaches the failure handler.
     */
    fun userAgreementSave(
        agreementList: List<AgreementModel>?,
        data: MutableLiveData<List<AgreementModel>>,
        callback: (result: Boolean, protocolUuid: String?) -> Unit
    ) {
        if (agreementList.isNullOrEmpty()) {
            callback(false, null)
            return
        }
        launch2({
            userAgreementSaveRequest(this@OrderConfirmRepository, agreementList)
        }, {
            UserAgreementSaveSuccessHandler(data, agreementList, callback)(it)
        }, { code, msg, isLogicError ->
            UserAgreementSaveFailureHandler(data, callback)(code, msg, isLogicError)
        }, showLoading = true, swallowException = false)
    }

    /**
     * Reads two coupon ids from the price breakdown: the first fee item of type 1005 gives the
     * first id, and the first of type 1006 gives the second. Each is "" when no such item exists
     * or feeItemList is null. Both are blanked when the user bid is active and the bid text
     * config's isUseCoupon is not true; null counts as false. For example, items 1005 with "A" and
     * 1006 with "B", an active bid and isUseCoupon null give ("", "").
     */
    private fun couponIdAndActId(info: MultiCategoryInfo): Pair<String, String> {
        val couponId = info.priceInfo.feeItemList?.find {
            it.type == 1005
        }?.couponId ?: ""
        val redPacketCouponId = info.priceInfo.feeItemList?.find {
            it.type == 1006
        }?.couponId ?: ""
        val userBidConfig = OrderConfirmUserBid.loadUserBidTextConfig()
        val isUseCoupon = userBidConfig.isUseCoupon ?: false
        return if (info.isUserBidActive() && !isUseCoupon) {

            Pair("", "")
        } else {
            Pair(couponId, redPacketCouponId)
        }
    }

    /**
     * Creates an order from a full PriceCalcResultModel through orderCreateV2Request. The V2
     * callbacks also get isEpOrder, orderFrom and orderSubType. Its "user.order.create.v2" flag
     * differs from "user.order.create", so it does not block orderCreateWithoutBusiness or
     * elderOrderCreate. gpsLatlon is passed as a new mutable copy, so changes made in the request
     * helper never reach the caller's map.
     */
    fun orderCreateV2(
        orderFrom: OrderFrom,
        orderSubType: OrderSubType?,
        priceCalcResultModel: PriceCalcResultModel,
        from: Stop,
        dest: Stop,
        gpsLatlon: Map<String, Double>,
        passengerInfo: PassengerInfo,
        orderTag: IntArray,
        orderCreateResult: MutableLiveData<WrapperHttpRs>,
        isEpOrder: Boolean = false,
        epId: String = "",
        ruleId: Int = 0,
        approvalId: String = "",
        remark: String = "",
        isConfirmUnPaidOrder: Boolean
    ) {
        if (flags.getOrPut("user.order.create.v2") { AtomicBoolean(false) }.get()) return
        flags.getOrPut("user.order.create.v2") { AtomicBoolean(true) }.set(true)
        launch2(
            {
                orderCreateV2Request(
                    isEpOrder,
                    gpsLatlon.toMutableMap(),
                    from,
                    dest,
                    priceCalcResultModel,
                    passengerInfo,
                    isConfirmUnPaidOrder,
                    orderTag,
                    epId, ruleId, approvalId, remark
                )
            },
            { OrderCreateV2SuccessCallback(orderCreateResult, this, isEpOrder, orderFrom, orderSubType)(it) },
            { code, msg, isLogic ->
                OrderCreateV2FailCallback(orderCreateResult, this, orderFrom, orderSubType)(code, msg, isLogic)
            },
            {
                flags.getOrPut("user.order.create.v2") { AtomicBoolean(false) }.set(false)
            },
            false
        )

    }

    /**
     * Creates an order from an MCPriceCalcModel. It shares the "user.order.create" flag with
     * orderCreateWithoutBusiness, so the two cannot run at the same time. It never shows loading.
     */
    fun elderOrderCreate(
        model: MCPriceCalcModel, from: Stop, dest: Stop,
        gpsLatlon: Map<String, Double>, orderCreateResult: MutableLiveData<WrapperHttpRs>
    ) {
        if (flags.getOrPut("user.order.create") { AtomicBoolean(false) }.get()) return
        flags.getOrPut("user.order.create") { AtomicBoolean(true) }.set(true)
        launch2(
            {
                // The request object is built and invoked at once inside the launched block.
                ElderOrderCreateRequest(model, this@OrderConfirmRepository, gpsLatlon, from, dest)()
            },
            { ElderOrderCreateSuccessCallback(orderCreateResult, this)(it) },
            { code, msg, isLogic ->
                elderOrderCreateFailureHandler(orderCreateResult)(code, msg, isLogic)
            },
            {
                flags.getOrPut("user.order.create") { AtomicBoolean(false) }.set(false)
            },
            false
        )
    }

    /**
     * Creates an order covering several categories. It shares payType "31", the address list, the
     * risk fields and the passenger rule with orderCreateWithoutBusiness, but sends
     * "categoryOrderList" with one entry per MultiCategoryInfo instead of one coupon and one car
     * type. It is guarded by its own "user.category.order.create" flag.
     */
    fun categoryOrderCreate(
        model: MCPriceCalcModel, infos: List<MultiCategoryInfo>,
        from: Stop, dest: List<Stop>,
        gpsLatlon: Map<String, Double>,
        passengerInfo: PassengerInfo? = null,
        orderTag: IntArray,
        isConfirmUnPaidOrder: Boolean,
        orderSourcePage: OrderSourcePage,
        timePickerResult: TimePickerResult? = null,
        orderPayMode: OrderPayMode,
        sharingToHailing: Boolean? = false,
        sharingOrderUuid: String? = "",
        showLoading: Boolean = false,
        orderCreateResult: MutableLiveData<WrapperHttpRs>
    ) {
        if (flags.getOrPut("user.category.order.create") { AtomicBoolean(false) }.get()) return
        flags.getOrPut("user.category.order.create") { AtomicBoolean(true) }.set(true)
        launch2(
            {
                // The map is typed <String, Any?> because sharingOrderUuid is nullable. When
                // model.distanceInfo is null, "distanceTotal" becomes the text "null", since
                // Kotlin's toString on null returns that string.
                val createOrderData = mutableMapOf<String, Any?>(
                    Pair("payType", "31"),
                    Pair(
                        "userTel",
                        XLAccountManager.getInstance().loadUserInfo()?.phone ?: ""
                    ),
                    Pair("addrInfo", getAddrInfo(gpsLatlon, from, *dest.toTypedArray())),
                    Pair("priceCalcId", model.priceCalcId),
                    Pair("distanceTotal", model.distanceInfo?.totalDistance.toString()),
                    Pair("riskParams", orderRiskParams()),
                    Pair("isConfirmUnPaidOrder", isConfirmUnPaidOrder),
                    Pair("orderSourcePage", orderSourcePage.name),
                )
                if (passengerInfo != null && !passengerInfo.phone.isBlank()) {
                    createOrderData["passengerName"] = passengerInfo.name
                    createOrderData["passengerPhoneNo"] = passengerInfo.phone
                    createOrderData["priorityContact"] = passengerInfo.priority
                    createOrderData["remarks"] = passengerInfo.remarks
                    createOrderData["tagsRemarks"] = arrayListOf(passengerInfo.tagsRemark)
                }
                if (orderTag.isNotEmpty()) {
                    createOrderData["orderTag"] = orderTag
                }
                createOrderData["orderPayMode"] = orderPayMode.toString()
                // Each entry is built with the same timePickerResult. An empty infos list sends an
                // empty list.
                createOrderData["categoryOrderList"] = infos.map {
                    it.buildReserveParams(timePickerResult)
                }
                // sharingToHailing is nullable, so only true adds the two fields; null and false
                // both leave them out, and sharingOrderUuid may itself be null.
                if (sharingToHailing == true) {
                    createOrderData["sharingToHailing"] = sharingToHailing
                    createOrderData["sharingOrderUuid"] = sharingOrderUuid
                }
                XLSensors.logger().offline().e("orderCreate", "data = " + GsonUtil.toJson(createOrderData))
                getService(MainService::class.java).fetchOrderCreateResultSigned(
                    "user.category.order.create".toBody(
                        mapOf("data" to createOrderData)
                    )
                )
            },
            { CategoryOrderCreateSuccessCallback(orderCreateResult, this)(it) },
            { code, msg, isLogic ->
                CategoryOrderCreateFailureCallback(orderCreateResult, this)(code, msg, isLogic)
            },
            {
                flags.getOrPut("user.category.order.create") { AtomicBoolean(false) }.set(false)
            }, showLoading
        )
    }

    /**
     * Creates several category orders in one request through fetchBatchOrderCreateResult. The body
     * differs from the other create calls: payType is "CASHIER_PAY", orderFrom comes from
     * pageFrom, distanceTotal is an Int, orderPayMode is added as the enum value rather than its
     * text, and needSignProtocolList is included. It is guarded by its own
     * "user.batch.order.create" flag.
     */
    fun batchOrderCreate(
        priceCalcId: String,
        maps: List<Map<String, Any>>,
        from: Stop, dest: List<Stop>,
        gpsLatlon: Map<String, Double>,
        passengerInfo: PassengerInfo? = null,
        orderTag: IntArray,
        isConfirmUnPaidOrder: Boolean,
        orderPayMode: OrderPayMode,
        pageFrom: Int,
        needSignProtocolList: List<String>,
        showLoading: Boolean = false,
        useCarType: UseCarType,
        totalDistance: Int,
        orderSourcePage: String,
        orderCreateResult: MutableLiveData<WrapperHttpRs>
    ) {
        if (flags.getOrPut("user.batch.order.create") { AtomicBoolean(false) }.get()) return
        flags.getOrPut("user.batch.order.create") { AtomicBoolean(true) }.set(true)
        launch2(
            {
                val createOrderData = mutableMapOf(
                    Pair("payType", "CASHIER_PAY"),
                    Pair(
                        "userTel",
                        XLAccountManager.getInstance().loadUserInfo()?.phone ?: ""
                    ),
                    Pair("addrInfo", getAddrInfo(gpsLatlon, from, *dest.toTypedArray())),
                    Pair("priceCalcId", priceCalcId),
                    Pair("riskParams", orderRiskParams()),
                    Pair("isConfirmUnPaidOrder", isConfirmUnPaidOrder),
                    Pair("needSignProtocolList", needSignProtocolList),
                    Pair("orderFrom", pageFrom),
                    Pair("distanceTotal", totalDistance),
                    Pair("orderPayMode", orderPayMode),
                    Pair("categoryOrderList", maps),
                    Pair("orderSourcePage", orderSourcePage)
                )
                // This uses the same passenger rule as the other create calls: no passenger fields
                // unless passengerInfo exists and its phone is not blank.
                if (passengerInfo != null && !passengerInfo.phone.isBlank()) {
                    createOrderData["passengerName"] = passengerInfo.name
                    createOrderData["passengerPhoneNo"] = passengerInfo.phone
                    createOrderData["priorityContact"] = passengerInfo.priority
                    createOrderData["remarks"] = passengerInfo.remarks
                    createOrderData["tagsRemarks"] = arrayListOf(passengerInfo.tagsRemark)
                }
                createOrderData["useCarType"] = useCarType.toString()
                if (orderTag.isNotEmpty()) {
                    createOrderData["orderTag"] = orderTag
                }
                XLSensors.logger().offline().e("orderCreate", "data = " + GsonUtil.toJson(createOrderData))
                getService(MainService::class.java).fetchBatchOrderCreateResult(
                    "user.batch.order.create".toBody(
                        mapOf("data" to createOrderData)
                    )
                )
            },
            { BatchOrderCreateSuccessCallback(orderCreateResult, this)(it) },
            { code, msg, isLogic ->
                BatchOrderCreateFailureCallback(orderCreateResult, this)(code, msg, isLogic)
            },
            {
                flags.getOrPut("user.batch.order.create") { AtomicBoolean(false) }.set(false)
            }, showLoading
        )
    }

    /**
     * Returns a fresh map of device and network fields: osType "1", brand, model, the DevicesUtils
     * UUID, the SDK level, the push id or "", the app version code, the network type and the MAC
     * address. Each !! throws NullPointerException if its XLNetWorkUtil call returns null, and
     * that ends the whole call.
     */
    internal fun priceRiskParams(paramsMap: Map<String, Any>): MutableMap<String, Any> {
        val string = HashMap<String, Any>(paramsMap.size)
        paramsMap.forEach {
            string[it.key] = "${it.value}"
        }
        val context = XLUtils.getContext()
        val params = mutableMapOf<String, Any>(
            "osType" to "1",
            "brand" to Build.BRAND,
            "model" to Build.MODEL,
            "imei" to DevicesUtils.getUUID(context),
            "osversion" to Build.VERSION.SDK_INT,
            "pushCid" to getGtKey().orEmpty(),
            "appversion" to AppUtils.getAppVersionCode(),
            "nettype" to XLNetWorkUtil.getNetworkType(context)!!
        )
        // The comparison is exact and case sensitive, so bssid and ssid are added only when
        // getNetworkType returns exactly "WiFi".
        if ("WiFi" == params["nettype"]) {
            params["bssid"] = XLNetWorkUtil.getWifiBssid(context)!!
            params["ssid"] = XLNetWorkUtil.getWifiName(context)!!
        }
        params["mac"] = XLNetWorkUtil.getMacAddress(context)!!
        return params
    }

    /**
     * Builds the "riskParams" map for the order create bodies. It has the same device fields as
     * priceRiskParams, plus the current location, the WGS84 position string and an optional
     * accuracy. The same !! rule applies. A new map is built on every call, so the values reflect
     * the moment the request body is assembled.
     */
    internal fun orderRiskParams(): MutableMap<String, Any> {
        val context = XLUtils.getContext()
        val params = mutableMapOf<String, Any>(
            "brand" to Build.BRAND,
            "nettype" to XLNetWorkUtil.getNetworkType(context)!!
        )

        if ("WiFi" == params["nettype"]) {
            params["bssid"] = XLNetWorkUtil.getWifiBssid(context)!!
            params["ssid"] = XLNetWorkUtil.getWifiName(context)!!
        }
        params["mac"] = XLNetWorkUtil.getMacAddress(context)!!
        params["osversion"] = Build.VERSION.SDK_INT
        params["imei"] = DevicesUtils.getUUID(context)
        params["osType"] = "1"
        params["model"] = Build.MODEL
        // When LocalCommonRepository has no fix, these fall back to the Int 0, not to a Double.
        params["currentLat"] = LocalCommonRepository.lat ?: 0
        params["currentLon"] = LocalCommonRepository.lng ?: 0
        params["appversion"] = AppUtils.getAppVersionCode()
        //这里是84所以不用转
        params["x-hll-loc"] = getCurrentLatLng84()
        params["pushCid"] = getGtKey().orEmpty()
        // accuracy is sent as text, and it is left out entirely, not sent as empty, when no
        // accuracy is known.
        LocalCommonRepository.accuracy?.let {
            params["accuracy"] = it.toString()
        }
        return params
    }

    private fun getCurrentLatLng84(): String {
        val currentLatLng84 = LbsManager.locator.getLastWGS84Location()
        return if (currentLatLng84 != null) {
            "${currentLatLng84.second.toDouble()},${currentLatLng84.first.toDouble()}"
        } else ""
    }

    /**
     * Applies for a payment of amountFen for the given scene and city. It is guarded by
     * "user.payment.apply". The trailing showLoading, false select the private launch2, so every
     * failure runs this error lambda. The lambda calls onCoroutineError and also posts an
     * OrderPrePayStatus.FAIL wrapper whose message is never null.
     */
    fun userPaymentApply(
        startCityId: Int,
        requestBasicNo: String,
        amountFen: Int,
        paymentApplyScene: String,
        liveData: MutableLiveData<WrapperHttpRs>,
        showLoading: Boolean = false
    ) {
        if (flags.getOrPut("user.payment.apply") { AtomicBoolean(false) }.get()) return
        flags.getOrPut("user.payment.apply") { AtomicBoolean(true) }.set(true)
        launch2(
            {
                userPaymentApplyRequest(
                    this@OrderConfirmRepository,
                    startCityId,
                    amountFen,
                    paymentApplyScene,
                    requestBasicNo
                )
            },
            { UserPaymentApplySuccessHandler(liveData)(it) },
            { code, msg, _ ->
                onCoroutineError(code, msg)
                liveData.postValue(
                    WrapperHttpRs(
                        OrderConfirmConst.OrderPrePayStatus.FAIL.ordinal,
                        msg.orEmpty(), code
                    )
                )
            },
            {
                flags.getOrPut("user.payment.apply") { AtomicBoolean(false) }.set(false)
            }, showLoading, false
        )
    }

    /**
     * Starts prepayment of an order, with payType "1" and an empty openId by default. It is
     * guarded by "user.order.prepaying". Five arguments without swallowException select the
     * inherited launch2. A failure is passed to onCoroutineError, posted as
     * OrderPrePayStatus.FAIL, and written to the offline log.
     */
    fun orderPrePaying(
        orderFrom: OrderFrom,
        cityId: String,
        amountFen: String,
        payType: String = "1",
        orderId: String,
        openId: String = "",
        sharingToHailing: Boolean = false,
        sharingOrderUuid: String = "",
        orderPrePayResult: MutableLiveData<WrapperHttpRs>,
        showLoading: Boolean = true
    ) {
        if (flags.getOrPut("user.order.prepaying") { AtomicBoolean(false) }.get()) return
        flags.getOrPut("user.order.prepaying") { AtomicBoolean(true) }.set(true)
        launch2(
            {
                requestOrderPrePaying(
                    orderId,
                    amountFen,
                    payType,
                    openId,
                    sharingToHailing,
                    sharingOrderUuid,
                    orderFrom = orderFrom,
                    repository = this@OrderConfirmRepository,
                    cityId = cityId
                )
            },
            { OrderPrePayingSuccessCallback(orderPrePayResult, this)(it) },
            { code, msg, _ ->
                onCoroutineError(code, msg)
                orderPrePayResult.postValue(
                    WrapperHttpRs(
                        OrderConfirmConst.OrderPrePayStatus.FAIL.ordinal,
                        msg.orEmpty(), code
                    )
                )
                offlineLog("orderPrePaying", "error : $code -- $msg ")
            },
            {
                flags.getOrPut("user.order.prepaying") { AtomicBoolean(false) }.set(false)
            }, showLoading
        )
    }

    /**
     * Builds one address map per stop, in the order given; the create calls pass the origin first,
     * then the destinations spread from their list. The poi coordinates and latLon come from each
     * stop's GCJ position. gpsLongitude and gpsLatitude are the same device values for every stop
     * and become 0.0 when a key is missing. poiSource is the lowercased source tag. An empty
     * vararg gives an empty list.
     */
    internal fun getAddrInfo(gpsLatlon: Map<String, Double>, vararg data: Stop): MutableList<Map<String, Any>> {
        return mutableListOf<Map<String, Any>>().apply {
            // station(stop) runs twice for each stop, once for the name and once for the id, so
            // the first subFence entry is parsed twice.
            data.forEach { stop ->
                add(
                    mutableMapOf<String, Any>(
                        Pair("name", stop.name),
                        Pair("addr", stop.address),
                        Pair("cityId", stop.cityId),
                        Pair("district", stop.district),
                        Pair("city", stop.city),
                        Pair("province", stop.province),
                        Pair("poiId", stop.poiId ?: ""),
                        Pair("poiType", stop.poiType ?: ""),
                        Pair("poiSource", stop.addressUpdateType.toSourceTag().lowercase()),
                        Pair("poiLongitude", stop.latLonGcj.longitude),   //address gcj02
                        Pair("poiLatitude", stop.latLonGcj.latitude),
                        Pair("gpsLongitude", gpsLatlon["longitude"] ?: 0.0),    //gps 84
                        Pair("gpsLatitude", gpsLatlon["latitude"] ?: 0.0),
                        Pair("addrSource", stop.source ?: ""),
                        Pair("latLon", Latlon(stop.latLonGcj.latitude, stop.latLonGcj.longitude)),
                        Pair("stationName", station(stop).first),
                        Pair("stationId", station(stop).second),
                    )
                )
            }
        }
    }

    /**
     * Reads the station from the first subFence entry, parsed as a JSON object. A null subFence,
     * an empty list, an empty first entry or a parse failure all give ("", ""). A missing "name"
     * or "id" field gives "" for that field alone.
     */
    private fun station(data: Stop): Pair<String, String> {
        val s = data.subFence?.firstOrNull()
        if (s.isNullOrEmpty()) return Pair("", "")
        val jo = GsonUtil.parseJsonObject(s)
            ?: return Pair("", "")
        val name = jo["name"]?.asString ?: ""
        val id = jo["id"]?.asString ?: ""
        return Pair(name, id)
    }

    /**
     * Converts a stop into the poi model used by priceCalculation. It takes the name, address,
     * cityId, the GCJ coordinates, poiId (or "") and the lowercased source tag, the same fields
     * getAddrInfo sends when an order is created.
     */
    internal fun stop2PriceCalcPoiModel(stop: Stop): PriceCalcPoiModel {
        val name = stop.name
        val addr = stop.address
        val cityId = stop.cityId
        val latitude = stop.latLonGcj.latitude
        val longitude = stop.latLonGcj.longitude
        val lat_lon = Latlon(latitude, longitude)
        val poiId = stop.poiId ?: ""
        val pointSource = stop.addressUpdateType.toSourceTag().lowercase()
        return PriceCalcPoiModel(lat_lon, name, addr, cityId, poiId, pointSource)
    }

    /**
     * Holds only the most recently launched security page job.
     */
    private var querySecurityPageJob: Job? = null

    /**
     * Loads the safety home page for a travel status and order source, using API version "1.1".
     * Each call replaces the stored job, so cancelQuerySecurityPageJob can reach only the newest
     * one.
     */
    fun querySecurityPage(
        travelStatus: Int,
        orderFrom: OrderFrom,
        liveData: MutableLiveData<SecurityPageModel>
    ) {
        querySecurityPageJob = launch2({
            val body = "safety.home.page".toBody(
                mapOf(
                    "travelStatus" to travelStatus,
                    "orderFrom" to orderFrom.type
                ), version = "1.1"
            )
            getService(MainService::class.java).fetchSecurityPage(body)
        }, { SecurityPageCallback(liveData)(it) }, { code, msg, logic ->
            QuerySecurityPageFailureHandler(liveData)(code, msg, logic)
        }, showLoading = false)
    }

    /**
     * Does nothing when no job was launched or the last one has already finished.
     */
    fun cancelQuerySecurityPageJob() {
        querySecurityPageJob?.run {
            if (isActive) {
                cancel()
            }
        }
    }

    /**
     * Loads the safety carousel texts for a travel status and order source, using API version
     * "1.1". No error callback is passed, so failures are left to the inherited launch2. There is
     * no in-flight guard.
     */
    fun querySecurityText(
        travelStatus: Int,
        orderFrom: OrderFrom,
        liveData: MutableLiveData<List<SecurityCenterTextModel>>
    ) {
        launch2({
            val body = "safety.carousel.remind".toBody(
                mutableMapOf<String, Any>(
                    "travelStatus" to travelStatus,
                    "orderFrom" to orderFrom.type
                ),
                version = "1.1"
            )
            getService(MainService::class.java).fetchSecurityCenterTexts(body)
        }, { QuerySecurityTextSuccessHandler(liveData)(it) }, showLoading = false)
    }

    /**
     * Checks authorization through the four-argument authCheck overload. That overload takes
     * cityId, orderFrom, isEpOrder and epId, so this is not a recursive call. On success the
     * handler reports through sFunc; on failure it reports a code and payload through fFunc. Both
     * handlers also receive orderFrom and orderSubType.
     */
    fun authCheck(
        orderFrom: OrderFrom, orderSubType: OrderSubType?,
        cityId: Int, isEpOrder: Boolean, epId: String,
        sFunc: (Boolean) -> Unit, fFunc: (Int, Any?) -> Unit
    ) {
        launch2(
            {
                authCheck(cityId, orderFrom, isEpOrder, epId)
            },
            {
                AuthCheckSuccessHandler(sFunc, orderFrom, orderSubType)(it)
            },
            { code, msg, isLogic ->
                AuthCheckFailureHandler(fFunc, orderFrom, orderSubType)(code, msg, isLogic)
            }, {
                AuthCheckNoOp()
            }, false
        )
    }

    /**
     * The V2 check also accepts a list of order sources. A null AuthCheckVO on success calls
     * neither sFunc nor fFunc.
     */
    fun authCheckV2(
        orderFrom: OrderFrom, orderSubType: OrderSubType?,
        cityId: Int,
        orderFromList: List<Int>?,
        sFunc: (AuthCheckVO) -> Unit, fFunc: (Int, Any?) -> Unit
    ) {
        launch2(
            {
                AuthCheckV2Request(cityId, orderFrom, orderFromList, this@OrderConfirmRepository)()
            },
            {
                it?.let { vo -> AuthCheckV2SuccessCallback(sFunc, orderFrom, orderSubType)(vo) }

            },
            { code, msg, isLogic ->
                AuthCheckV2FailureCallback(fFunc, orderFrom, orderSubType)(code, msg, isLogic)
            }, {
                AuthCheckV2EmptyCallback()
            }, false
        )
    }

    /**
     * Queries the travel recording service flag with an empty body. The success, failure and
     * completion handlers work with liveData.
     */
    fun recordAuth(liveData: MutableLiveData<Boolean>, showLoading: Boolean = true) {
        launch2({
            getService(MainService::class.java).checkServiceFlag("safety.travel.recording.query".toBody())
        }, { RecordAuthSuccessHandler(liveData)(it) }, { code, msg, logic ->
            RecordAuthFailureHandler(liveData)(code, msg, logic)

        }, {
            RecordAuthCompleteHandler()
        }, showLoading)
    }

    /**
     * Requests ads for every position key of models in one call, and AdsListDispatcher delivers
     * the result to the matching LiveData. A null startPoiCityId is sent as "0". With
     * swallowException = !EnvUtil.isRelease2(), failures are dropped silently whenever
     * isRelease2() returns false. When it returns true they reach onCoroutineError, because no
     * error callback is given.
     */
    fun adsList(
        models: Map<Int, MutableLiveData<AdsListModel>>,
        startPoiCityId: String?,
        orderFrom: OrderFrom,
    ) {
        // An empty models map still sends a request, with an empty position array.
        val positions = models.keys.toIntArray()
        val cityId = startPoiCityId ?: "0"
        launch2({
            fetchAdsList(
                positions,
                cityId,
                orderFrom
            )
        }, {
            AdsListDispatcher(models)(it)
        }, showLoading = false, swallowException = !EnvUtil.isRelease2())
    }

    /**
     * Fetches the user bid text config, guarded by its own flag. Both the success callback and the
     * error callback are empty, so this method discards the response. Because swallowException is
     * false, failures go to onCoroutineError.
     */
    fun userBidTextConfig() {
        if (flags.getOrPut("user.bid.text.config") { AtomicBoolean(false) }.get()) return
        flags.getOrPut("user.bid.text.config") { AtomicBoolean(true) }.set(true)
        launch2({
            getService(MainService::class.java).fetchUserBidTextConfig("user.bid.text.config".toBody(mutableMapOf()))
        }, {
        },
            null,
            {
                flags.getOrPut("user.bid.text.config") { AtomicBoolean(false) }.set(false)
            }, swallowException = false)
    }

    /**
     * Pays an order for the given scene. It has no in-flight guard, and with swallowException
     * false every failure reaches epOrderPayFailureHandler, which writes into epOrderPayModel.
     */
    fun epOrderPay(
        epid: String, orderUuid: String,
        orderAmountFen: Int, payScene: Int,
        epOrderPayModel: MutableLiveData<WrapperResult<EpOrderPayModel>>
    ) {
        launch2({
            epOrderPayRequest(payScene, orderUuid, orderAmountFen, epid)
        }, {
            epOrderPaySuccessHandler(epOrderPayModel)(it)
        }, { code, msg, logic ->
            epOrderPayFailureHandler(epOrderPayModel)(code, msg, logic)
        }, showLoading = false, swallowException = false)
    }

    /**
     * Offline logs go to local storage through XLSensors. onlineLog uses the online channel with
     * the same error level.
     */
    // Callers written as "api.name".toBody(data, version =, errorHandler =); errorHandler builds
    // the riskParam from the request's own fields.
    private fun String.toBody(
        data: Map<String, Any?> = emptyMap(),
        version: String? = null,
        errorHandler: ((Map<String, Any>) -> Any)? = null
    ): RequestBody = toBody(this, data, version = version, risk = errorHandler?.let { handler ->
        { params: Map<String, Any?> ->
            @Suppress("UNCHECKED_CAST")
            (handler(params.filterValues { it != null } as Map<String, Any>) as? Map<String, Any?>).orEmpty()
        }
    })

    // Callers written as launch2(block, success, error, complete, showLoading =, swallowException =):
    // a swallowed failure reaches neither the error callback nor a toast.
    private fun <T> launch2(
        block: suspend CoroutineScope.() -> HttpVO<T>,
        success: (t: T?) -> Unit = {},
        error: ((code: Int, msg: String?, showToast: Boolean) -> Unit)? = null,
        complete: (() -> Unit)? = null,
        showLoading: Boolean = true,
        swallowException: Boolean,
    ): Job = launch2(block = block, success = success, complete = complete, showLoading = showLoading,
        error = { code, msg, showToast ->
            if (!swallowException) error?.invoke(code, msg, showToast) ?: onCoroutineError(code, msg, showToast)
        })

    /**
     * Internal, so it is visible throughout the module, unlike the private helpers in this class.
     */
    internal fun offlineLog(tag: String, msg: String) {

        XLSensors.logger().offline().e(tag, msg)
    }

    /**
     * Used for the "OrderEventTrack" progress lines around the estimate requests.
     */
    internal fun onlineLog(tag: String, msg: String) {
        XLSensors.logger().online().e(tag, msg)
    }

    /**
     * Asks for recommended categories for an estimate, given the categories already selected. It
     * has no in-flight guard. With showLoading true and swallowException false, the result or any
     * failure reaches the handlers that write into data.
     */
    fun recommendCategory(priceCalcId: String, selectedCateList: List<RecommendCateItemVo>, data: MutableLiveData<RecommendCategoryModel>) {
        launch2({
            recommendCategoryRequest(this@OrderConfirmRepository, priceCalcId, selectedCateList)
        }, {
            RecommendCategorySuccessHandler(data)(it)
        }, { code, msg, isLogic ->
            RecommendCategoryFailureHandler(data)(code, msg, isLogic)
        }
, showLoading = true, swallowException = false)
    }

}
