/*
 * Backs a ride-share order confirmation screen: it prices the chosen trip, creates orders,
 * pre-authorizes payment, cancels general orders, and loads ads, city config and in-progress
 * ride-share orders. Each request goes through the inherited repo or through rideShareRepo and
 * writes its result into a private MutableLiveData, which the screen observes through a getter.
 * Creating an order needs a finished price calculation first, because it reads the model stored in
 * _priceCalcResult. The general-order id, pre-pay and cancel paths all read
 * _generalOrderCreateResult, so they only act after a general order has been created.
 * reserveTimeResult decides whether a trip is immediate or reserved, for both pricing and
 * creation.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm

import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderPayMode
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.constant.enums.UseCarType
import com.sydavex.base.myLocation.XlLocListener
import com.sydavex.base.myLocation.XlLocationManager
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.lbs.util.CoordinateUtil
import com.bellarix.lib_common_base.model.BusinessOpenCityConfig
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.OrderItemVO
import com.bellarix.lib_common_base.model.TollFeeOptionContent
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.model.absDynamicDiscountAmount
import com.bellarix.lib_common_base.model.findSpecialFeeItem
import com.bellarix.lib_common_base.model.getTotalFeeWithDiscount
import com.bellarix.lib_common_base.model.hasPerceivedPricingText
import com.bellarix.lib_common_base.model.isDynamicDiscountNegative
import com.bellarix.lib_common_base.model.isSpecialFeeAtLeast100
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.utils.AbTestCommonManager
import com.bellarix.module_order.view.order_confirm.BaseOrderConfirmVm
import com.bellarix.module_order.view.order_confirm.OrderConfirmUserBid
import com.bellarix.module_order.view.rideshare.DEFAULT_BUSINESS_OPEN_CITY_CONFIG
import com.bellarix.module_order.view.rideshare.isASAP
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.module_order.widget.multicategory.findRecommendPrice
import com.bellarix.module_order.widget.multicategory.getOrderFromName
import com.bellarix.module_order.widget.multicategory.getOrderSubTypeName
import com.bellarix.module_order.widget.multicategory.isPriceCalcEnabled
import com.bellarix.module_order.widget.multicategory.isRecommendPriceHit
import com.bellarix.module_order.widget.multicategory.isUserBidActive
import com.bellarix.pickerview.popup.TimePickerResult
import com.bellarix.sensors.core.XLSensors

class RideShareOrderConfirmVM : BaseOrderConfirmVm() {
    /**
     * A null value or an ASAP pick means an on-demand trip; otherwise its time and passenger
     * number go into pricing and order creation.
     */
    var reserveTimeResult: TimePickerResult? = null
    var selectCategory: Int? = null
    /**
     * Goes into the order tag only when none of the selected categories has price calculation
     * enabled.
     */
    var tollFeeOption: TollFeeOptionContent? = null
    /**
     * Built on first use, sharing the base view model's coroutine scope and loading state.
     */
    private val rideShareRepo by lazy { RideShareOrderConfirmRepository(coroutine, loading) }
    var fromSource: String = ""

    var pageFrom: Int = 1

    private val _rideShareCategoryAdsModel = MutableLiveData<AdsListModel>()

    val rideShareCategoryAdsModel: MutableLiveData<AdsListModel>
        get() = _rideShareCategoryAdsModel

    private val _businessOpenCityConfig = MutableLiveData<BusinessOpenCityConfig>()

    val businessOpenCityConfig: LiveData<BusinessOpenCityConfig>
        get() = _businessOpenCityConfig

    private val _generalRecordAuthResult: MutableLiveData<Boolean> = MutableLiveData()

    val generalRecordAuthResult: LiveData<Boolean>
        get() = _generalRecordAuthResult

    private val _generalOrderPrePayResult = MutableLiveData<WrapperHttpRs>()

    val generalOrderPrePayResult: LiveData<WrapperHttpRs>
        get() = _generalOrderPrePayResult

    private val _generalOrderCreateResult = MutableLiveData<WrapperHttpRs>()

    val generalOrderCreateResult: LiveData<WrapperHttpRs>
        get() = _generalOrderCreateResult

    private val _inProgressRideShareOrderList = MutableLiveData<List<OrderItemVO>>()

    /**
     * 行中中的拼车订单列表
     */
    val inProgressRideShareOrderList: LiveData<List<OrderItemVO>>
        get() = _inProgressRideShareOrderList

    /**
     * 拼车价格计算
     */
    override fun priceCalculation(
        couponList:  List<Map<String, Any>?>? ,
        tag : String?
    ){
        // Trip type and reserve time come from the same ASAP check, so an ASAP pick never sends a
        // reserve time.
        val useCarType = if (reserveTimeResult.isASAP()) UseCarType.CAR_ON_DEMAND else
            UseCarType.CAR_RESERVATION

        val reserveTime = if (reserveTimeResult.isASAP()) null else {
            reserveTimeResult?.time
        }
        val cityId = _fromStop.value?.cityId ?: "0"
        // Both a start stop and destinations are required; if either is missing, no request is
        // made and _priceCalcResult keeps its previous value.
        val start = _fromStop.value ?: return
        val dest = destStops.value ?: return

        // The result lands in _priceCalcResult, which priceCalcResult() reads back; null entries
        // in the coupon list are dropped first.
        repo.priceCalculationV2(
            cityId,
            start,
            dest,
            useCarType,
            reserveTime,
            orderFrom = OrderFrom.RideShareOrder,
            couponList = couponList?.filterNotNull() ?: emptyList(),
            passengerNum = reserveTimeResult?.number,
            isHitCarpoolExpressABTest = false,
            needFilterDriver = true,
            priceCalcResult = _priceCalcResult
        )
    }


    /**
     * Returns null while no calculation has finished or when its data is not an MCPriceCalcModel;
     * order creation stops early in that case.
     */
    fun priceCalcResult(): MCPriceCalcModel? {
        return _priceCalcResult.value?.data as? MCPriceCalcModel
    }

    var hasPricingSucceeded: Boolean = false

    fun categoryOrderCreate(
        context: Context,
        myLocation: Location?,
        infos: List<MultiCategoryInfo>,
        mindText: CharSequence,
        mindType: CharSequence,
        orderPayMode: OrderPayMode,
        isGeneralOrderCreate: Boolean = false,

        ) {
        // The flag chooses the target LiveData: the general one, which getGeneralOrderId,
        // generalOrderCancel and orderGeneralCreateResult read, or the base _orderCreateResult.
        categoryOrderCreateLiveDate(
            context, myLocation, infos, mindText, mindType, orderPayMode,
            if (isGeneralOrderCreate)
                _generalOrderCreateResult
            else
                _orderCreateResult
        )
    }

    /**
     * 根据属性值创建普通订单
     * UserBid: 报价能力，即用户自主出价
     */

    private fun categoryOrderCreateLiveDate(
        context: Context,
        myLocation: Location?,
        infos: List<MultiCategoryInfo>,
        mindText: CharSequence,
        mindType: CharSequence,
        orderPayMode: OrderPayMode,
        liveData: MutableLiveData<WrapperHttpRs>
    ){
        val mcPriceCalcModel = priceCalcResult()
        val start = _fromStop.value
        val dest = destStops.value
        // With no start, no destinations or no price model, the state is logged and the loading
        // and in-progress flags are reset so the user can try again.
        if (start == null || dest.isNullOrEmpty() || mcPriceCalcModel == null) {
            offlineLog(
                "orderCreate",
                "_fromStop.value = ${_fromStop.value}, destStops = $destStops, mode = $mcPriceCalcModel"
            )

            callCarLoading.value = false
            isConfirmUnPaidOrder = false
            isCreateOrderIng = false
            return
        }
        // The create request is sent only from the location callback, so it waits for a fresh fix.
        XlLocationManager.startLocation(
            context,
            XlLocListener(
                null,
                XlLocListener.MyCallback({
                    // If the fix has no result, the map stays empty and the order is still created
                    // without coordinates; otherwise GCJ-02 coordinates are converted to WGS-84.
                    val latLng = LinkedHashMap<String, Double>()
                    val locResult = it.locResult
                    if (locResult != null) {
                        val wgs84LatLng =
                            CoordinateUtil.gcj02ToWgs84(locResult.latitude, locResult.longitude)
                        latLng["latitude"] = wgs84LatLng.lat
                        latLng["longitude"] = wgs84LatLng.lng
                    }
                    // Stops are read again inside the callback; if either has been cleared by
                    // then, the callback returns with no order created and no tracking sent.
                    repo.categoryOrderCreate(
                        mcPriceCalcModel,
                        infos, _fromStop.value ?: return@MyCallback, destStops.value
                            ?: return@MyCallback,
                        latLng,
                        null,
                        orderTag(destStops.value ?: return@MyCallback,if(infos.any { it.isPriceCalcEnabled() }){
                            null
                        }else{
                            tollFeeOption
                        }),
                        isConfirmUnPaidOrder,
                        orderSourcePage = OrderSourcePage.SHARING_VALUATION,
                        reserveTimeResult,
                        orderPayMode,
                        orderCreateResult = liveData
                    )
                    // Sends one confirm_order tracking event per selected category as soon as
                    // creation is requested, not when it succeeds.
                    for (multiInfo in infos) {
                        val specialFeeItem = multiInfo.priceInfo.findSpecialFeeItem
                        val couponId = specialFeeItem?.couponId ?: ""
                        // When a fee item of type 1005 exists, the coupon id goes to coupon_id;
                        // otherwise it goes to limit_coupon_id.
                        val isVariableDiscount =
                            multiInfo.priceInfo.feeItemList?.firstOrNull { it.type == 1005 } != null
                        //优惠金额
                        var amount: Any = 0
                        // A negative dynamic discount together with a special fee of at least 100
                        // reports the discounted total. A negative dynamic discount alone reports
                        // the absolute discount. Any other case reports 0. Both amounts pass
                        // through fen2YuanPrice.
                        amount = if (multiInfo.priceInfo.isDynamicDiscountNegative() && multiInfo.priceInfo.isSpecialFeeAtLeast100) {
                            fen2YuanPrice(multiInfo.priceInfo.getTotalFeeWithDiscount)
                        } else if (multiInfo.priceInfo.isDynamicDiscountNegative()) {
                            fen2YuanPrice(multiInfo.priceInfo.absDynamicDiscountAmount)
                        } else {
                            0
                        }

                        //报价文案创建报价利用特殊字段表示，车型名称用特殊字段
                        val categoryNameKey =
                            if (multiInfo.isUserBidActive()) {
                                OrderConfirmUserBid.loadUserBidTextConfig()
                                    .priceCalculationView?.headTitle ?: ""
                            } else {
                                null
                            }
                                ?: multiInfo.priceInfo.title

                        OrderSensor.Builder()
                            .putParams("coupon_id", if (isVariableDiscount) couponId else "")
                            .putParams("limit_coupon_id", if (isVariableDiscount) "" else couponId)
                            .putParams("city_id", LocalCommonRepository.getLocatedCity()?.cityId ?: "")
                            .putParams("platform_type", "XL_ANDROID")
                            .putParams(
                                "estimate_time",
                                (multiInfo.priceInfo.estimatedBoardingTime ?: 0).toString()
                            )
                            .putParams(
                                "vertical_height",
                                String.format("%.2f", myLocation?.altitude ?: 0.0)
                            )
                            .putParams("mind_ab", "2")
                            .putParams("mind_type", mindType)
                            .putParams("mind_text", mindText.toString())
                            .putParams("amount", amount.toString())
                            .putParams("category_name", categoryNameKey)
                            .putParams("is_via", if ((destStops.value?.size ?: 0) >= 2) 1 else 2)
                            .putParams("order_sub_type", multiInfo.getOrderSubTypeName())
                            .putParams("order_from", multiInfo.getOrderFromName())
                            .putParams("product_type", multiInfo.priceInfo.title)
                            .putParams("confirm_page_name", SensorPageName.RIDE_SHARE.value)
                            .putParams("is_independent", multiInfo.isIndependent.toString())
                            .putParams("price_calc_id", mcPriceCalcModel.priceCalcId)
                            .build("confirm_order")
                            .trace()
                    }
                })
            )
        )
    }

    /**
     * 清除订单创建结果
     */
    fun clearOrderCreateResult() {
        // Clears the data inside the current wrapper in place without setting a new value, so
        // observers are not notified.
        _orderCreateResult.value?.data = null
    }

    /**
     * 清除普通订单创建结果
     */
    fun clearGeneralOrderCreateResult() {
        // Afterwards orderGeneralCreateResult() returns null, so getGeneralOrderId returns "" and
        // generalOrderCancel does nothing.
        _generalOrderCreateResult.value?.data = null
    }

    /**
     * 展示二次拦截
     */
    private var shouldShowCancelDialog = true
    /**
     * showCancelDialog only returns true while this is true.
     */
    fun setShowCancelDialog(value: Boolean) {
        shouldShowCancelDialog = value
    }


    /**
     * 获取普通订单ID
     */
    fun getGeneralOrderId(): String {
        // Returns "" when no general order exists; otherwise it prefers orderUuid and uses orderId
        // when the uuid is blank.
        val orderGeneralCreateResult = orderGeneralCreateResult() ?: return ""
        return if (orderGeneralCreateResult.orderUuid.isNotBlank()) {
            orderGeneralCreateResult.orderUuid
        } else {
            orderGeneralCreateResult.orderId
        }
    }

    // ================ 预授权 start ================//

    fun orderPrePaying(
        info: MultiCategoryInfo,
        orderUuid: String,
        noNeedPay: () -> Unit,
    ) {
        // When the real pay fee is null or zero and user bidding is off, no pre-pay request is
        // sent and noNeedPay runs instead.
        if (
            (info.priceInfo.realPayFee ?: 0) == 0L && !info.isUserBidActive()
        ) {
            XLSensors.logger().createOffline().e("orderPrePaying", "realPayFee == 0")
            noNeedPay.invoke()
            return
        }
        // With user bidding on, the user's bid wins, then the recommended price if it was hit (0
        // if none is found), then realPayFee. For example, with no bid and a hit recommendation
        // with no price found, "0" is sent.
        val amount = if (info.isUserBidActive()) {
            info.userBidPrice ?: if (info.isRecommendPriceHit()) {
                info.findRecommendPrice() ?: 0
            } else {
                info.priceInfo.realPayFee
            }

        } else {
            info.priceInfo.realPayFee
        }
        // The order source is parsed from the category's order-from name and falls back to
        // GeneralOrder when it is not an integer; the result goes to _generalOrderPrePayResult.
        repo.orderPrePaying(
            OrderFrom.fromType(info.getOrderFromName().toIntOrNull()) ?: OrderFrom.GeneralOrder,
            _fromStop.value?.cityId ?: "0",
            amount.toString(),
            "1", orderUuid, "", false, "", _generalOrderPrePayResult, false
        )
    }


    /**
     * Does nothing until a general order has been created; the cancel result goes to the base
     * orderCancelInfo.
     */
    fun generalOrderCancel(showLoading: Boolean, isEpOrder: Boolean, epId: String) {
        if (orderGeneralCreateResult() == null) {
            return
        }
        repo.orderCancel(
            getGeneralOrderId(), "", orderStatus = 6,
            liveData = orderCancelInfo,
            showLoading = showLoading,
            isEpOrder = isEpOrder, epId = epId,
        )
    }

    /**
     *  预授权
     */
    fun generalOrderRecordAuth() {
        // Runs the base record-auth call but sends its result to the general LiveData instead of
        // the base one.
        super.recordAuthLive(_generalRecordAuthResult)
    }

    /**
     * 获取普通订单创建结果
     */
    fun orderGeneralCreateResult(): OrderCreateResultModel? {
        return _generalOrderCreateResult.value?.data as? OrderCreateResultModel
    }

    /**
     *  判断是否显示拦截弹窗
     */
    fun showCancelDialog(info: MultiCategoryInfo?): Boolean {
        // A null info gives false; otherwise the dialog needs the flag and at least one of a
        // negative dynamic discount, a special fee of at least 100, or perceived-pricing text.
        if (info == null) return false
        val isDiscountFee = info.priceInfo.isDynamicDiscountNegative()
        val isCoupons = info.priceInfo.isSpecialFeeAtLeast100

        val hasPerceivedPricing = priceCalcResult()?.hasPerceivedPricingText == true
        val mIsShow = shouldShowCancelDialog && (isDiscountFee || isCoupons || hasPerceivedPricing)
        return mIsShow
    }


    fun businessOpenCityConfig(): BusinessOpenCityConfig {
        // Falls back to the default config until requestBusinessOpenCityConfig has delivered one.
        return _businessOpenCityConfig.value ?: DEFAULT_BUSINESS_OPEN_CITY_CONFIG
    }

    override fun adList(startPoiCityId: String?, orderFrom: OrderFrom) {
        // Maps ad positions to the LiveData that receives each list; positions 160 and 170 are
        // requested only under the ads-trace test, while 207 is always requested. The request
        // always uses RideShareOrder, whatever orderFrom is passed in.
        val map = LinkedHashMap<Int, MutableLiveData<AdsListModel>>()
        if (AbTestCommonManager.hitAdsTraceAB()) {
            map[160] = _floatingBallAdsListModel
            map[170] = _floatingBallAdsListModel
        }
        map[207] = _rideShareCategoryAdsModel

        repo.adsList(map, startPoiCityId, OrderFrom.RideShareOrder)
    }

    /**
     * 获取拼车开城配置
     */
    fun requestBusinessOpenCityConfig() {
        // Uses the start stop's city, or "0" when no start stop is set.
        rideShareRepo.businessOpenCityConfig(
            _fromStop.value?.cityId
                ?: "0", OrderFrom.RideShareOrder, _businessOpenCityConfig
        )
    }

    /**
     * 获取行中中的拼车订单列表
     */
    fun requestInProgressRideShareOrderList(requestDone: () -> Unit) {
        // requestDone is handed to the repository, so when it runs depends on that call.
        rideShareRepo.requestInProgressRideShareOrderList(
            _inProgressRideShareOrderList, requestDone
        )
    }

    /**
     * 拼车-行程中的预约订单-取预约开始时间与预约时间的中间时间戳
     */
    fun getInProgressRideShareOrderTimes(): List<Long>? {
        // Returns null until the list has loaded; instant orders are skipped. Each reserved order
        // maps to the midpoint of its reserve start time and reserve time, and a missing or
        // non-numeric value counts as 0. For example, 1000 and 3000 give 2000, and a missing start
        // with 3000 gives 1500.
        return _inProgressRideShareOrderList.value?.filter { !it.isInstantRideShareOrder() }
            ?.map { orderItem ->
                val start = orderItem.reserveStartTime?.toLongOrNull() ?: 0L
                val reservePickupTime = orderItem.reserveTime?.toLongOrNull() ?: 0L

                return@map (start + reservePickupTime) / 2
            }
    }
}
