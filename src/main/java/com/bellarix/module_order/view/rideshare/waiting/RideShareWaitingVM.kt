/*
 * Backs the ride-share waiting page: it keeps the current order's uuid and its loaded detail, and
 * forwards user actions to several repositories. Those actions include cancelling, changing the
 * time, inviting, switching toll-fee handling, paying, adding or creating an extra vehicle
 * category, and driver bargaining. Each repository call is handed a private MutableLiveData, or a
 * callback, that it fills with the outcome; the page observes the read-only LiveData copies. Most
 * methods read the order through orderInfoValue(), so they do nothing until getOrderDetail has
 * delivered an OrderInfoModel. isDowngrade() picks between the V2 and V3 price-calculation paths
 * and blanks requestBasicNo. The order made by orderCreate is kept in _orderCreateResult, and
 * expressTrainOrderCancel and getExpressTrainOrderBaseInfo read it from there.
 */
package com.bellarix.module_order.view.rideshare.waiting

import android.content.Context
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderPayMode
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.constant.enums.UseCarType
import com.sydavex.base.myLocation.XlLocListener
import com.sydavex.base.myLocation.XlLocationManager
import com.sydavex.base.push.service.getGtKey
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.lbs.util.CoordinateUtil
import com.sydavex.util.DevicesUtils
import com.sydavex.util.XLNetWorkUtil
import com.sydavex.util.XLUtils
import com.sydavex.util.parseIntOrZero
import com.bellarix.lib_common_base.model.AddCategoryPriceCalcModelV2
import com.bellarix.lib_common_base.model.AddCategoryPriceCalcModelV3
import com.bellarix.lib_common_base.model.AddCategoryPriceInfoV2
import com.bellarix.lib_common_base.model.ApplyAddCategoryModel
import com.bellarix.lib_common_base.model.ApplyAddCategoryParam
import com.bellarix.lib_common_base.model.ApplyEditOrderCategoryModel
import com.bellarix.lib_common_base.model.BargainDriverModel
import com.bellarix.lib_common_base.model.BusinessOpenCityConfig
import com.bellarix.lib_common_base.model.EditOrderCategoryParam
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderItemVO
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.OrderServiceFeeAmountBean
import com.bellarix.lib_common_base.model.ProtocolInfo
import com.bellarix.lib_common_base.model.UserOrderInvitationDetailModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.lib_common_base.model.WxPlatformUserInfo
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.module_order.view.orderDetail.OrderDetailRepository
import com.bellarix.module_order.view.order_confirm.OrderConfirmRepository
import com.bellarix.module_order.view.order_confirm.PassengerInfo
import com.bellarix.module_order.view.order_confirm.reportPriceCalculationCode
import com.bellarix.module_order.view.rideshare.DEFAULT_BUSINESS_OPEN_CITY_CONFIG
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmRepository
import com.bellarix.pickerview.popup.TimePickerResult
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.MainRepository
import com.bellarix.lib_common_base.model.toDiscountInfo
import com.bellarix.lib_common_base.model.toStop
import com.bellarix.lib_common_base.model.isMultiStopOrder

/**
 * Every repository below is built lazily with this view model's coroutine and loading, so a
 * repository exists only once a method first uses it.
 */
class RideShareWaitingVM : BaseVm() {
    var pageFrom: RideShareWaitingPageFrom? = null

    /**
     * Shares the BaseVm coroutine scope and loading state, so its requests and spinners follow
     * this view model's lifetime.
     */
    private val orderDetailRepo by lazy { OrderDetailRepository(coroutine, loading) }
    private val orderConfirmRepo by lazy { OrderConfirmRepository(coroutine, loading) }
    private val rideShareOrderConfirmRepo by lazy { RideShareOrderConfirmRepository(coroutine, loading) }
    private val waitingRepo by lazy { RideShareWaitingRepository(coroutine, loading) }
    private val mainRepository by lazy { MainRepository(coroutine, loading) }

    /**
     * Starts as an empty string, not null, so the `?: return` guards on orderUuid.value only stop
     * when null is set explicitly.
     */
    private val _orderUuid = MutableLiveData<String?>("")
    val orderUuid: LiveData<String?> get() = _orderUuid

    var isExpressTrainChangePayIng = false

    /**
     * 请求单号
     */
    var requestBasicNoOrigin = ""
    /**
     * When downgraded this is always empty. Otherwise it takes the loaded order's value, and uses
     * requestBasicNoOrigin only while no order is loaded or the order has none. Example: order
     * loaded with "R1" gives "R1"; no order yet gives requestBasicNoOrigin.
     */
    val requestBasicNo: String get() = if (isDowngrade()) "" else orderInfoValue()?.requestBasicNo ?: requestBasicNoOrigin

    /**
     * 是否降级
     */
    var isDowngradeOrigin = true

    var driverCancelToast = true

    /**
     * Filled by getOrderDetail; orderInfoValue() unwraps its data as OrderInfoModel, and most
     * other methods depend on that.
     */
    private val _orderInfoModel = MutableLiveData<WrapperHttpRs>()
    val orderInfoModel: LiveData<WrapperHttpRs> get() = _orderInfoModel

    private val _changeTollFeeUndertake = MutableLiveData<WrapperResult<Int>>()
    val changeTollFeeUndertake: LiveData<WrapperResult<Int>> get() = _changeTollFeeUndertake

    private val _orderPrePayResult = MutableLiveData<WrapperHttpRs>()
    val orderPrePayResult: LiveData<WrapperHttpRs> get() = _orderPrePayResult

    private val _timePickResult = MutableLiveData<WrapperResult<TimePickerResult>>()
    val timePickResult: LiveData<WrapperResult<TimePickerResult>> get() = _timePickResult

    private val _invitationDetailModel = MutableLiveData<WrapperResult<UserOrderInvitationDetailModel>>()
    val invitationDetailModel: LiveData<WrapperResult<UserOrderInvitationDetailModel>> get() = _invitationDetailModel
    private val _inviteResult = MutableLiveData<WrapperResult<Any>>()
    val inviteResult: LiveData<WrapperResult<Any>> get() = _inviteResult

    /** 订单取消结果 */
    private val _orderCancelInfo = MutableLiveData<WrapperHttpRs>()
    val orderCancelInfo: LiveData<WrapperHttpRs> get() = _orderCancelInfo

    private val _serviceFeeAmountList = MutableLiveData<WrapperResult<OrderServiceFeeAmountBean>?>()
    val serviceFeeAmountList: LiveData<WrapperResult<OrderServiceFeeAmountBean>?> get() = _serviceFeeAmountList

    private val _serviceFeePaymentResult = MutableLiveData<WrapperResult<OrderPrePayResultModel>?>()
    val serviceFeePaymentResult: LiveData<WrapperResult<OrderPrePayResultModel>?> get() = _serviceFeePaymentResult

    /**
     * Null until requestBasicNo... until requestBusinessOpenCityConfig returns; read it through
     * businessOpenCityConfig() to get a default instead of null.
     */
    private var _businessOpenCityConfig = MutableLiveData<BusinessOpenCityConfig?>()
    val businessOpenCityConfig: LiveData<BusinessOpenCityConfig?> get() = _businessOpenCityConfig

    /**
     * Written by both the V2 and V3 price calculations, so the data type decides whether
     * addCategoryPriceCalcV2 or addCategoryPriceCalcV3 is non-null.
     */
    private val _addCategoryPriceCalcLiveDate = MutableLiveData<WrapperHttpRs>()
    val addCategoryPriceCalcLiveDate: LiveData<WrapperHttpRs> get() = _addCategoryPriceCalcLiveDate

    private val _orderCreateResult = MutableLiveData<WrapperHttpRs>()
    val orderCreateResult: LiveData<WrapperHttpRs> get() = _orderCreateResult
    /**
     * Null before any orderCreate result, when the data is another type, or after
     * expressTrainOrderCancel has cleared the data.
     */
    fun orderCreateResult(): OrderCreateResultModel? = _orderCreateResult.value?.data as? OrderCreateResultModel

    private val _expressTrainOrderPrePayResult = MutableLiveData<WrapperHttpRs>()
    val expressTrainOrderPrePayResult: LiveData<WrapperHttpRs> get() = _expressTrainOrderPrePayResult

    private var _inProgressRideShareOrderList = MutableLiveData<MutableList<OrderItemVO>>()
    val inProgressRideShareOrderList: LiveData<MutableList<OrderItemVO>> get() = _inProgressRideShareOrderList

    private val _wxUserInfo = MutableLiveData<WxPlatformUserInfo>()
    val wxUserInfo: MutableLiveData<WxPlatformUserInfo> get() = _wxUserInfo

    private val _bargainDriverModel = MutableLiveData<BargainDriverModel?>()
    val bargainDriverModel: LiveData<BargainDriverModel?> get() = _bargainDriverModel

    private val _userCompleteConsultResult = MutableLiveData<WrapperResult<Any?>?>()
    val userCompleteConsultResult: LiveData<WrapperResult<Any?>?> get() = _userCompleteConsultResult

    /**
     * Both accessors read the same LiveData, so at most one of them returns a model at a time.
     */
    val addCategoryPriceCalcV2: AddCategoryPriceCalcModelV2? get() = _addCategoryPriceCalcLiveDate.value?.data as? AddCategoryPriceCalcModelV2
    val addCategoryPriceCalcV3: AddCategoryPriceCalcModelV3? get() = _addCategoryPriceCalcLiveDate.value?.data as? AddCategoryPriceCalcModelV3
    /** 可以展示价格计算信息*/
    val canDisplayPriceCalc: List<AddCategoryPriceCalcModelV3.PriceInfo>
        get() = addCategoryPriceCalcV3?.priceInfoList?.filter { it.isFlattenUI() && !it.isUserBidOrder() }.orEmpty()
    /**
     * Comes from the V3 result only, so it stays null on the downgraded V2 path.
     */
    val addCategoryProtocolInfo: ProtocolInfo? get() = addCategoryPriceCalcV3?.protocolInfo

    fun setOrderUuid(orderId: String) {
        _orderUuid.value = orderId
    }

    /**
     * The way must parse as an Int: "2" is sent as 2, while null or "abc" returns without a
     * request.
     */
    fun requestChangeTollFeeUndertake(orderUuid: String?, tollUndertakeWay: String?) {
        if (orderUuid == null) return
        val way = tollUndertakeWay?.toIntOrNull() ?: return
        waitingRepo.changeTollFeeUndertake(orderUuid, way, _changeTollFeeUndertake)
    }

    fun orderPrePaying(
        orderUuid: String? = null,
        cityId: String? = null,
        amountFen: String? = null
    ) {
        // Each missing argument falls back to the loaded order: the uuid, the first address's
        // city, and the total unpaid price in fen.
        val orderInfoModel = orderInfoValue()
        val orderUuid = orderUuid ?: orderInfoModel?.orderUuid
        val cityId = cityId ?: orderInfoModel?.addrInfo?.firstOrNull()?.cityId
        val amountFen = amountFen ?: orderInfoModel?.billDetail?.totalUnpaidPriceFen
        // If any value is still blank after the fallbacks, no pre-pay request is made and
        // _orderPrePayResult is not updated.
        if (orderUuid.isNullOrBlank() || cityId.isNullOrBlank() || amountFen.isNullOrBlank()) return
        orderConfirmRepo.orderPrePaying(
            OrderFrom.RideShareOrder,
            cityId,
            amountFen,
            orderId = orderUuid,
            sharingToHailing = false,
            orderPrePayResult = _orderPrePayResult)
    }

    /** 风控参数 */
    private fun riskParam(): Map<String, Any?> {
        // Builds device and network details for the change-time request. A new map is created on
        // each call, so readings such as the network type are taken at that moment.
        val appContext = XLUtils.getContext()
        val paramMap = mutableMapOf<String, Any?>()
        paramMap["uuid"] = ""
        paramMap["imei"] = DevicesUtils.getUUID(appContext)
        paramMap["openId"] = ""
        paramMap["osType"] = "1"
        paramMap["brand"] = Build.BRAND
        paramMap["model"] = Build.MODEL
        paramMap["osVersion"] = Build.VERSION.SDK_INT
        paramMap["pushCid"] = getGtKey()
        paramMap["appVersion"] = AppUtils.getAppVersionCode()
        val apnType = XLNetWorkUtil.getNetworkType(appContext)
        paramMap["netType"] = apnType
        // Exact, case-sensitive match; any other network type string leaves bssid and ssid out of
        // the map.
        if ("WiFi" == apnType) {
            paramMap["bssid"] = XLNetWorkUtil.getWifiBssid(appContext)
            paramMap["ssid"] = XLNetWorkUtil.getWifiName(appContext)
        }
        paramMap["ip"] = ""
        paramMap["mac"] = XLNetWorkUtil.getMacAddress(appContext)
        paramMap["deviceSign"] = ""
        paramMap["appKey"] = ""
        paramMap["outUserId"] = ""
        paramMap["platform"] = "1001"
        return paramMap
    }

    /**
     * Never returns null: it falls back to the shared default until a config has been received.
     */
    fun businessOpenCityConfig(): BusinessOpenCityConfig {
        return _businessOpenCityConfig.value ?: DEFAULT_BUSINESS_OPEN_CITY_CONFIG
    }

    fun requestBusinessOpenCityConfig() {
        // Uses "0" as the city when no order is loaded or the order has no address.
        rideShareOrderConfirmRepo.businessOpenCityConfig(
            orderInfoValue()?.addrInfo?.firstOrNull()?.cityId ?: "0",
            OrderFrom.RideShareOrder,
            _businessOpenCityConfig
        )
    }

    fun requestChangeTime(timePickerResult: TimePickerResult) {
        // Does nothing only if the uuid is null; the risk parameters are built just before the
        // request.
        orderUuid.value?.also { waitingRepo.requestChangeTime(it, riskParam(), timePickerResult, _timePickResult) }
    }

    /**
     * 拼车 - 发送邀请
     */
    fun userOrderInvite() {
        orderUuid.value?.also { waitingRepo.userOrderInvite(it, OrderFrom.RideShareOrder, _inviteResult) }
    }

    /**
     * 拼车 - 查询邀请信息
     */
    fun userOrderInvitationDetail() {
        orderUuid.value?.also { waitingRepo.orderInvitationDetail(it, OrderFrom.RideShareOrder, _invitationDetailModel) }
    }

    fun getOrderDetail(showLoading: Boolean = false, callback: ((Boolean, OrderInfoModel?) -> Unit)? = null) {
        // requestBasicNo is read at call time, so a later mode switch only affects later calls.
        val oid = orderUuid.value ?: return
        orderDetailRepo.getOrderDetail(showLoading, oid, 1, _orderInfoModel, requestBasicNo = requestBasicNo, callback = callback)
    }

    fun orderCancel() {
        val oid = orderUuid.value ?: return
        orderDetailRepo.orderCancel(oid, requestBasicNo, _orderCancelInfo, orderFrom = OrderFrom.RideShareOrder)
    }

    fun expressTrainOrderCancel(onComplete: (() -> Unit)? = null) {
        // Returns early, still running onComplete, when nothing was created; `?: Unit` keeps the
        // expression typed when onComplete is null.
        val res = orderCreateResult() ?: return onComplete?.invoke() ?: Unit
        // Prefers orderUuid and falls back to orderId when orderUuid is blank.
        val orderid = if (res.orderUuid.isNullOrBlank()) res.orderId else res.orderUuid
        if (orderid.isNullOrBlank()) {
            onComplete?.invoke()
            return
        }
        // A fresh throwaway LiveData is passed, so the outcome reaches callers only through this
        // lambda. Clearing data mutates the held wrapper in place without posting, so observers
        // are not notified, but orderCreateResult() returns null from then on.
        orderConfirmRepo.orderCancel(orderid, orderStatus = 6, liveData = MutableLiveData()) {
            _orderCreateResult.value?.data = null
            onComplete?.invoke()
        }
    }

    fun applyAddCategory(
        list: List<AddCategoryPriceCalcModelV3.PriceInfo>?,
        callback: (Int, String?, ApplyAddCategoryModel?) -> Unit
    ) {
        // Turns each chosen price entry into a request entry. Only fee items of type 1005, 1006 or
        // 1012 become coupons, and a missing fee is sent as 0.
        val params = list?.map {
            val feeItemList = it.feeItemList?.mapNotNull { feeItem ->
                if (feeItem.type in listOf(1005, 1006, 1012)) {
                    ApplyAddCategoryParam.Coupon(feeItem.couponId, feeItem.type, feeItem.fee ?: 0L)
                } else {
                    null
                }
            }
            ApplyAddCategoryParam(
                isIndependent = it.isIndependent ?: 0,
                orderFrom = it.orderFrom,
                vehicleType = it.vehicleType,
                fulfillmentPlatform = it.fulfillmentPlatform,
                couponList = feeItemList,
                orderSubType = it.orderSubType,
                realPayFee = it.realPayFee,
                subPriceCalcId = it.subPriceCalcId
            )
        }
        // A null or empty selection sends nothing, and the callback is not invoked.
        if (params.isNullOrEmpty()) return
        // The platform list follows the order of the input list, with "" for a missing platform;
        // the price calc id is "" when no V3 result is loaded.
        orderDetailRepo.applyAddCategory(
            requestBasicNo,
            addCategoryPriceCalcV3?.priceCalcId ?: "",
            list.orEmpty().map { it.fulfillmentPlatform ?: "" },
            params,
            null,
            callback
        )
    }

    /**
     * A blank apply number returns at once. Otherwise the repository's callback re-enters this
     * method with the count it hands back, so each new attempt passes the same guards again.
     */
    fun cancelAddCategory(applyEditNo: String, reason: String, count: Int = 0) {
        if (applyEditNo.isBlank()) return
        // Acts only on aggregation orders; when no order is loaded or the flag is not true, it
        // returns silently.
        orderInfoValue().takeIf { it?.isAggregationOrder == true } ?: return
        orderDetailRepo.cancelAddCategory(
            requestBasicNo,
            applyEditNo,
            reason,
            count
        ) { c ->
            cancelAddCategory(applyEditNo, reason, c)
        }
    }

    fun getExpressTrainOrderBaseInfo(
        success: (Int) -> Unit,
        error: (String) -> Unit
    ) {
        // Returns without calling success or error when there is no created order or no usable id.
        val res = orderCreateResult() ?: return
        val orderid = if (res.orderUuid.isNullOrBlank()) res.orderId else res.orderUuid
        if (orderid.isNullOrBlank()) return
        orderDetailRepo.orderBaseInfo(orderid, requestBasicNo, {
            // Calls success with the status. A null base info or null status goes to error with a
            // fixed message.
            it?.orderStatus?.let { status -> success(status) } ?: error("can't get latest order status")
        }, { err -> error(err) })
    }

    /**
     * Null until order detail has loaded, or if the wrapped data is not an OrderInfoModel.
     */
    fun orderInfoValue(): OrderInfoModel? = orderInfoModel.value?.data as? OrderInfoModel

    /** 服务费金额列表 */
    fun serviceFeeAmountList(model: OrderInfoModel) {
        // Fetches only until a result with data arrives; after that, calls are skipped. A result
        // whose data is null still allows another fetch.
        if (serviceFeeAmountList.value?.data != null) return
        // The first address's city is parsed to an Int, e.g. "310100" to 310100. A missing address
        // gives 0.
        val cityId = model.addrInfo?.firstOrNull()?.cityId?.let { parseIntOrZero(it) } ?: 0
        orderDetailRepo.serviceFeeAmountList(OrderFrom.RideShareOrder, cityId, model.orderUuid, model.isNewUserTag, _serviceFeeAmountList)
    }

    /**
     * 服务费支付
     */
    fun serviceFeePayment(amountFen: Long, orderId: String, callback: () -> Unit) {
        // The payment result is posted to _serviceFeePaymentResult, and requestBasicNo is read at
        // call time.
        orderDetailRepo.serviceFeePayment(OrderFrom.RideShareOrder, amountFen, orderId, _serviceFeePaymentResult, callback, requestBasicNo)
    }

    /**
     * 关闭服务费支付
     */
    fun serviceFeePaymentClose(reason: String = "用户放弃支付", count: Int = 0) {
        // When downgraded, requestBasicNo is empty, so this returns before any request.
        if (requestBasicNo.isBlank()) return
        orderInfoValue().takeIf { it?.isAggregationOrder == true } ?: return
        // Like cancelAddCategory, this re-enters itself with the count the repository supplies.
        orderDetailRepo.serviceFeePaymentClose(requestBasicNo, reason, count) { c ->
            serviceFeePaymentClose(reason, c)
        }
    }

    /**
     * The default for isNeedExpressTrain is read from the order loaded at call time. Downgrade
     * mode sends the call to V2; otherwise it goes to V3.
     */
    fun addCategoryPriceCalculation(
        isNeedExpressTrain: Boolean? = orderInfoValue()?.isNeedExpressTrainGuideEntrance,
        showLoading: Boolean = true,
        complete: (() -> Unit)? = null
    ) {
        if (isDowngrade()) {
            addCategoryPriceCalculationV2(isNeedExpressTrain, complete)
        } else {
            addCategoryPriceCalculationV3(showLoading, complete)
        }
    }

    /**
     * The result lands in the shared price LiveData. The code reported by the repository is passed
     * to reportPriceCalculationCode.
     */
    private fun addCategoryPriceCalculationV3(showLoading: Boolean, complete: (() -> Unit)? = null) {
        waitingRepo.addCategoryPriceCalculationV3(
            requestBasicNo,
            showLoading,
            complete,
            _addCategoryPriceCalcLiveDate
        ) { code, _ ->
            reportPriceCalculationCode(code)
        }
    }

    /**
     * Entries with discountType 3 are dropped from the order's discounts. A missing order or
     * discount info gives an empty list.
     */
    fun addCategoryPriceCalculationV2(
        isNeedExpressTrain: Boolean? = orderInfoValue()?.isNeedExpressTrainGuideEntrance,
        complete: (() -> Unit)? = null
    ) {
        val list = orderInfoValue()?.orderFeeDetailInfo?.orderDiscountInfo?.discountList?.filter { it.discountType != 3 }?.map {
            it.toDiscountInfo()
        } ?: emptyList()
        // Nothing is sent, and complete is not called, when no order is loaded or
        // isNeedExpressTrain is null; the takeUnless check means the !! below only runs on a
        // non-null value.
        orderInfoValue()?.orderId?.takeUnless { isNeedExpressTrain == null }
            ?.apply {
                orderConfirmRepo.addCategoryPriceCalculationV2(
                    this,
                    list,
                    isNeedExpressTrain!!,
                    complete,
                    _addCategoryPriceCalcLiveDate
                )
            }
    }

    /**
     * 创建订单
     */
    fun orderCreate(
        context: Context,
        sharingToHailing: Boolean,
        info: AddCategoryPriceInfoV2?,
        isConfirmUnPaidOrder: Boolean
    ) {
        // A null price info returns before location starts, so no order is created.
        val priceInfo = info ?: return
        // A location fix is requested first, and the order is created inside its callback, so
        // creation waits for the location result.
        XlLocationManager.startLocation(
            context, XlLocListener(callback = XlLocListener.MyCallback({
                val locationModel = mutableMapOf<String, Double>()
                // Without a fix, gpsLatlon is sent as an empty map. Otherwise the GCJ-02 point is
                // converted to WGS-84 before sending.
                if (it.locResult != null) {
                    CoordinateUtil.gcj02ToWgs84(it.locResult?.latitude ?: 0.0, it.locResult?.longitude ?: 0.0).also { gg ->
                        locationModel["latitude"] = gg.lat
                        locationModel["longitude"] = gg.lng
                    }
                }
                // Needs a loaded order with addresses: the first address is the start and the last
                // is the destination, and if either is missing the callback returns.
                orderInfoValue()?.also { orderInfoModel ->
                    val from = orderInfoModel.addrInfo?.firstOrNull()?.toStop() ?: return@MyCallback
                    val end = orderInfoModel.addrInfo?.lastOrNull()?.toStop() ?: return@MyCallback
                    // Multi-stop orders list the passing stops before the end. Example: passing
                    // stops p1 and p2 give [p1, p2, end]; otherwise the list is [end].
                    val stopLst = ArrayList<Stop>().apply {
                        if (orderInfoModel.isMultiStopOrder()) {
                            addAll(
                                orderInfoModel.passingAddrInfo?.map { addrInfo -> addrInfo.toStop() }.orEmpty())
                        }
                        add(end)
                    }
                    // Adds 1 when a passenger phone is set and 12 for multi-stop orders. Example:
                    // both conditions give [1, 12]; neither gives an empty array.
                    val functions = ArrayList<Int>().apply {
                        if (orderInfoModel.passengerPhoneNo.isNullOrBlank().not()) add(1)
                        if (orderInfoModel.isMultiStopOrder()) add(12)
                    }.toIntArray()
                    // A missing price calc id or distance stops creation. The coupon is the first
                    // fee item of type 1006, or "". An orderFrom that does not parse falls back to
                    // GeneralOrder's type.
                    orderConfirmRepo.orderCreateWithoutBusiness(
                        priceCalcId = priceInfo.addCategoryPriceCalcId ?: return@MyCallback,
                        totalDistance = priceInfo.totalDistance ?:return@MyCallback,
                        actId = "",
                        couponId = priceInfo.feeItemList?.firstOrNull { item -> item.type == 1006 }?.couponId ?:"",
                        from = from,
                        dest = stopLst,
                        gpsLatlon = locationModel,
                        passengerInfo = if (orderInfoModel.passengerPhoneNo.isNullOrEmpty()) null else PassengerInfo(
                            orderInfoModel.passengerName,
                            orderInfoModel.passengerPhoneNo,
                            orderInfoModel.priorityContact,
                            orderInfoModel.remarks,
                            tagsRemark = orderInfoModel.tagsRemarks?.firstOrNull()
                        ),
                        orderTag = functions,
                        isConfirmUnPaidOrder = isConfirmUnPaidOrder,
                        orderSubType = priceInfo.orderSubType.orEmpty(),
                        orderFrom = priceInfo.orderFrom?.toIntOrNull() ?: OrderFrom.GeneralOrder.type,
                        orderCreateResult = _orderCreateResult,
                        orderPayMode = OrderPayMode.ADVANCE_PAYMENT,
                        sharingToHailing = sharingToHailing,
                        useCarType = UseCarType.CAR_ON_DEMAND,
                        orderSourcePage = OrderSourcePage.HAILING_VALUATION,
                        sharingOrderUuid = orderInfoModel.orderUuid.orEmpty(),
                    )
                }
            }))
        )
    }

    /**
     * 补充下单
     */
    fun addCategoryCreate(
        info: AddCategoryPriceInfoV2,
        callback: (Int, String?, ApplyEditOrderCategoryModel?) -> Unit
    ) {
        // Always a single-entry list built from the one price info; a missing isIndependent is
        // sent as 0.
        val param = listOf(
            EditOrderCategoryParam(
                couponId = info.couponInfo?.couponId,
                couponType = info.couponInfo?.couponType,
                isIndependent =info.isIndependent ?: 0,
                orderFrom = info.orderFrom ,
                orderSubType = info.orderSubType,
                realPayFee = info.realPayFee,
            )
        )
        // A missing order id or price calc id returns before the request, and the callback is
        // never called.
        orderConfirmRepo.applyEditOrderCategory(
            orderInfoValue()?.orderId ?: return,
            info.addCategoryPriceCalcId ?: return,
            param,
            callback
        )
    }

    /**
     * 实付金额为0时无需支付，直接回调 noNeedPay
     */
    fun generalOrderPrePaying(
        cityId: String,
        info: AddCategoryPriceInfoV2,
        sharingToHailing: Boolean,
        orderUuid: String,
        noNeedPay: () -> Unit
    ) {
        // Only an exact 0 skips payment; any other value, including null, continues to the pre-pay
        // request.
        if (info.realPayFee != null && info.realPayFee == 0L) {
            XLSensors.logger().printer().e("orderPrePaying", "realPayFee == 0")
            noNeedPay()
            return
        }
        // An orderFrom that does not parse, or an unknown type, maps to GeneralOrder. If no order
        // is loaded, the `?: return` in sharingOrderUuid exits before the request is sent.
        orderConfirmRepo.orderPrePaying(
            OrderFrom.fromType(info.orderFrom?.toIntOrNull()) ?: OrderFrom.GeneralOrder,
            cityId,
            info.realPayFee.toString(),
            orderId = orderUuid,
            sharingToHailing = sharingToHailing,
            sharingOrderUuid = orderInfoValue()?.orderUuid ?: return,
            orderPrePayResult = _expressTrainOrderPrePayResult,
            showLoading = true,
        )
    }

    /**
     * The repository fills the list LiveData and then runs requestDone.
     */
    fun requestInProgressRideShareOrderList(requestDone: () -> Unit) {
        rideShareOrderConfirmRepo.requestInProgressRideShareOrderList(_inProgressRideShareOrderList, requestDone)
    }

    /**
     * Returns null before the list has loaded. It leaves out the excluded order and instant
     * orders, then takes the midpoint of each remaining time pair. Example: 1000 and 3000 give
     * 2000; a missing or unparsable value counts as 0.
     */
    fun getInProgressRideShareOrderTimes(excludeOrderId: String): List<Long>? {
        return inProgressRideShareOrderList.value?.filter { it.orderId != excludeOrderId && !it.isInstantRideShareOrder() }
            ?.map { ((it.reserveStartTime?.toLongOrNull() ?: 0L) + (it.reserveTime?.toLongOrNull() ?: 0L)) / 2 }
    }

    fun getWxPlatformUserinfo() {
        // The result is posted to _wxUserInfo, which is also exposed as mutable.
        mainRepository.getWxPlatformUserinfo(_wxUserInfo)
    }

    /**
     * 获取司机报价列表
     */
    fun driverConsultList() {
        // Bargaining quotes for the current uuid go to _bargainDriverModel, using requestBasicNo
        // as read at call time.
        val orderUuid = orderUuid.value ?: return
        orderDetailRepo.driverConsultList(orderUuid, _bargainDriverModel, requestBasicNo)
    }

    /**
     * 终止砍价
     */
    fun userCompleteConsult(consultId: String, showSuccessMsg: String) {
        // A null uuid returns silently; otherwise the result is posted to
        // _userCompleteConsultResult.
        val orderUuid = orderUuid.value ?: return
        orderDetailRepo.userCompleteConsult(orderUuid, consultId, showSuccessMsg, _userCompleteConsultResult)
    }

    /**
     * Inverts the loaded order's A/B flag: true gives false and false gives true. With no order or
     * a null flag, it uses isDowngradeOrigin, which starts as true.
     */
    fun isDowngrade(): Boolean {
        return orderInfoValue()?.isHitAggregationABTest?.not() ?: isDowngradeOrigin
    }

    /**
     * Titles come from the V2 or V3 result depending on the mode; entries without a title give "",
     * and no result gives an empty list.
     */
    fun getProductTypeTitles(): List<String> {
        return if (isDowngrade()) {
            addCategoryPriceCalcV2?.priceInfoList?.map { it?.title.orEmpty() }.orEmpty()
        } else {
            addCategoryPriceCalcV3?.priceInfoList?.map { it.title.orEmpty() }.orEmpty()
        }
    }
}
