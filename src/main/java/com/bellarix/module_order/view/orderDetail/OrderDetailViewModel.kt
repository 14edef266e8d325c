/*
 * Backs the order detail screen by keeping the loaded order and its driver's car data in LiveData
 * and sending each user action or query to a repository that writes its result into a LiveData
 * held here. The order uuid and the cached order info are shared state: most requests read the
 * uuid, the request number from getRequestBasicNo and the order's city or source before calling
 * out. Several result holders are merged into the source mediator, and initCountDownNum turns true
 * only after both the A/B test call and the driver-count call have completed. While the page is
 * visible and a loaded order is priced in real time, a main-looper handler polls the realtime
 * price.
 */
package com.bellarix.module_order.view.orderDetail

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ellenia.wp.aerial.Aerial
import com.google.gson.Gson
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.brick.question.data.QuestionDetailListVo
import com.sydavex.base.brick.question.data.QuestionRepo
import com.sydavex.base.constant.enums.ExpandUserActivityPosition
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.im.XLImManager
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.foundation.arch.addSources
import com.sydavex.util.XlNewKv
import com.sydavex.util.parseIntOrZero
import com.sydavex.util.parseLongOrZero
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.AbTestCommonModel
import com.bellarix.lib_common_base.model.AddCategoryPriceCalcModel
import com.bellarix.lib_common_base.model.AddCategoryPriceCalcModelV3
import com.bellarix.lib_common_base.model.AddCategoryPriceInfo
import com.bellarix.lib_common_base.model.ApplyAddCategoryModel
import com.bellarix.lib_common_base.model.ApplyAddCategoryParam
import com.bellarix.lib_common_base.model.BargainDriverModel
import com.bellarix.lib_common_base.model.BlockReasonDataModel
import com.bellarix.lib_common_base.model.CalculationDiscountsAmountModel
import com.bellarix.lib_common_base.model.CarInfoModel
import com.bellarix.lib_common_base.model.CarpoolConveyModel
import com.bellarix.lib_common_base.model.ChangeDestChangeResult
import com.bellarix.lib_common_base.model.ChangeDestPriceCalculationModel
import com.bellarix.lib_common_base.model.ChangeDestStatusQueryResult
import com.bellarix.lib_common_base.model.ChangeTimeModel
import com.bellarix.lib_common_base.model.CommonDataModel
import com.bellarix.lib_common_base.model.DonateConfigModel
import com.bellarix.lib_common_base.model.DonateDetailModel
import com.bellarix.lib_common_base.model.DriverNumResultModel
import com.bellarix.lib_common_base.model.EditOrderCategoryParam
import com.bellarix.lib_common_base.model.EpOrderPayModel
import com.bellarix.lib_common_base.model.EtaOptimizeModel
import com.bellarix.lib_common_base.model.ExpandPushUserModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.OrderServiceFeeAmountBean
import com.bellarix.lib_common_base.model.OrderShareVo
import com.bellarix.lib_common_base.model.OvertimeCompensationModel
import com.bellarix.lib_common_base.model.PoiGuideModel
import com.bellarix.lib_common_base.model.ProtocolInfo
import com.bellarix.lib_common_base.model.RealtimePickUpModel
import com.bellarix.lib_common_base.model.SafetyDialogModel
import com.bellarix.lib_common_base.model.StationDetailModel
import com.bellarix.lib_common_base.model.TakeTaskModel
import com.bellarix.lib_common_base.model.TaskModel
import com.bellarix.lib_common_base.model.UserUrgeModel
import com.bellarix.lib_common_base.model.UserWaitCountDownModel
import com.bellarix.lib_common_base.model.VirtualCallModels
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.lib_common_base.model.WxPlatformUserInfo
import com.bellarix.lib_common_base.model.isAddCategoryForbidden
import com.bellarix.lib_common_base.model.isCategoryAdded
import com.bellarix.lib_common_base.model.isPartnerOrder
import com.bellarix.lib_common_base.model.isRideShareOrderModel
import com.bellarix.lib_common_base.model.isSafetyReminderOrder
import com.bellarix.lib_common_base.model.toCoupon
import com.bellarix.lib_common_base.model.tripSavingDialogKey
import com.bellarix.llandroidutilcode.util.TimeUtils
import com.bellarix.module_order.data.model.CancelType
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.module_order.dialog.TripSavingDialog
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.utils.ABTestCommonRepo
import com.bellarix.module_order.utils.AbTestCommonManager
import com.bellarix.module_order.utils.toSourceTag
import com.bellarix.module_order.view.company_order.confirm.CompanyOrderConfirmRepo
import com.bellarix.module_order.view.order_confirm.OrderConfirmRepository
import com.bellarix.module_order.widget.OrderTaskLayout
import com.bellarix.security.module.SecurityPageModel
import com.bellarix.user.view.MainRepository
import java.util.Locale
import kotlin.math.max

/**
 * Each feature is a call that hands a repository a private MutableLiveData, which is exposed
 * read-only through the matching getter. Many computed answers depend on the latest order info, so
 * they return defaults such as false, -1, empty strings or empty lists until an order has loaded.
 */
open class OrderDetailViewModel : BaseVm() {

    /**
     * Every repository gets the same coroutine and loading objects from BaseVm. The ones below are
     * lazy, so each is built on its first use.
     */
    private val repo = OrderDetailRepository(coroutine, loading)
    private val companyOrderConfirmRepo = CompanyOrderConfirmRepo(coroutine, loading)
    private val abTestRepo by lazy { ABTestCommonRepo(coroutine, loading) }
    private val mainRepo by lazy { MainRepository(coroutine, loading) }
    private val confirmRepo by lazy { OrderConfirmRepository(coroutine, loading) }
    private val orderConfirmRepository by lazy { OrderConfirmRepository(coroutine, loading) }

    /**
     * The setter is private, so this value changes only through updateDynamicTrAmount. Without a
     * reset it never falls.
     */
    var dynamicTrAmount: Int = 0
        private set
    /**
     * When true, the screen treats the order as an ep order: the flag is passed to many repository
     * calls, and ads, finish ads, the service-fee list and overtime compensation are skipped for
     * it.
     */
    var isEpOrder: Boolean = false
    var isMultiCategory: Boolean = false

    //调取不同接口获取车辆信息
    private val getCarInfo = MutableLiveData<WrapperHttpRs>()

    //调取不同接口获取订单信息
    private val getOrderInfo = MutableLiveData<WrapperHttpRs>()

    //订单取消
    private val orderCancelInfo = MutableLiveData<WrapperHttpRs>()

    //订单评价标签
    private val ratingTags = MutableLiveData<WrapperHttpRs>()

    //订单评价上报
    private val orderRating = MutableLiveData<WrapperHttpRs>()

    //订单评价反馈
    private val orderRatingFeedback = MutableLiveData<WrapperHttpRs>()

    //订单后付款结果
    private val orderPostPayResult = MutableLiveData<WrapperHttpRs>()

    //订单弹窗广告
    private val orderFinishAdPop = MutableLiveData<WrapperHttpRs>()

    //分享内容
    private val shareContent = MutableLiveData<WrapperHttpRs>()

    //找车中广告
    val lookingForCarLiveData = MutableLiveData<AdsListModel>()

    //查询司机位置
    private val driverFindLocation = MutableLiveData<WrapperHttpRs>()

    val orderPostPayNewResult = MutableLiveData<WrapperHttpRs>()

    var showPayLoading = MutableLiveData<Boolean>()

    /**
     * Sent with ep order requests such as cancel, time change and destination change. The empty
     * default suits non-ep orders.
     */
    var epId = ""
    /**
     * Used by isDowngrade only when no order is loaded or the loaded order has no isDowngrade
     * value.
     */
    var isDowngradeOrigin = true

    val pageFrom = MutableLiveData<Int>(0)
    val orderUuid: LiveData<String?>
        get() = _orderUuid
    /**
     * This status is held apart from the loaded order's status and changes only through
     * setOrderStatus. adList and reqRealtimePickUpTotal read this value, not the order info.
     */
    val orderStatus: MutableLiveData<Int>
        get() = _orderStatus //订单状态
    val hasStartLocation: MutableLiveData<Boolean>
        get() = _hasStartLocation
    val needFeeDetail: MutableLiveData<Int>
        get() = _needFeeDetail
    val changeTime: MutableLiveData<WrapperResult<ChangeTimeModel>>
        get() = _changeTime
    val changeDestPriceCalculationModel: MutableLiveData<WrapperResult<ChangeDestPriceCalculationModel>>
        get() = _changeDestPriceCalculationModel
    val changeDestChangeResult: MutableLiveData<WrapperResult<ChangeDestChangeResult>?>
        get() = _changeDestChangeResult
    val serviceFeePaymentResult: MutableLiveData<WrapperResult<OrderPrePayResultModel>?>
        get() = _serviceFeePaymentResult
    val serviceFeeAmountList: MutableLiveData<WrapperResult<OrderServiceFeeAmountBean>?>
        get() = _serviceFeeAmountList
    val changeDestStatusQueryResult: MutableLiveData<ChangeDestStatusQueryResult?>
        get() = _changeDestStatusQueryResult

    /**
     * 运力信息
     */
    val driverNum: LiveData<DriverNumResultModel>
        get() = _driverNumResult
    val bannerAdsListModel: MutableLiveData<AdsListModel?>
        get() = _bannerAdsListModel
    val floatingBallAdsListModel: MutableLiveData<AdsListModel?>
        get() = _floatingBallAdsListModel
    val orderCompleteAdsModel: MutableLiveData<AdsListModel?>
        get() = _orderCompleteAdsModel
    val goToDestDialogAdsModel: MutableLiveData<AdsListModel?>
        get() = _goToDestDialogAdsModel
    val statusAdsMap: LiveData<Map<Int, AdsListModel?>?>
        get() = _statusAdsMap
    val orderShareResult: MutableLiveData<OrderShareVo?>
        get() = _orderShareResult
    val payDonateApplyPayTokenResult: MutableLiveData<WrapperResult<OrderPrePayResultModel>?>
        get() = _payDonateApplyPayTokenResult
    val payDonateQueryDetailResult: MutableLiveData<DonateDetailModel?>
        get() = _payDonateQueryDetailResult
    val donateConfigResult: LiveData<WrapperResult<DonateConfigModel>?>
        get() = _donateConfigResult
    val safetyDialogModel: MutableLiveData<SafetyDialogModel?>
        get() = _safetyDialogModel
    val userUrgeModel: LiveData<UserUrgeModel?>
        get() = _userUrgeModel
    val carpoolConveyModel: LiveData<CarpoolConveyModel?>
        get() = _carpoolConveyModel
    val realtimePickUpModel: MutableLiveData<RealtimePickUpModel>
        get() = _realtimePickUpModel
    var requestNo = ""
    val epOrderPayModel: MutableLiveData<WrapperResult<EpOrderPayModel>>
        get() = _epOrderPayModel
    val epOrderChangeAddrPayModel: MutableLiveData<WrapperResult<EpOrderPayModel>>
        get() = _epOrderChangeAddrPayModel
    val etaOptimizeModel: MutableLiveData<EtaOptimizeModel?>
        get() = _etaOptimizeModel
    val expandPushUserModel: LiveData<WrapperResult<ExpandPushUserModel>>
        get() = _expandPushUserModel
    val wxUserInfo: MutableLiveData<WxPlatformUserInfo>
        get() = _wxUserInfo
    val discountAmountModel: LiveData<WrapperResult<CalculationDiscountsAmountModel>?>
        get() = _discountAmountModel
    val orderPrePayResult: LiveData<WrapperHttpRs>
        get() = _orderPrePayResult
    val homeTaskModel: MutableLiveData<TaskModel?>
        get() = _homeTaskModel
    val takeTaskModel: MutableLiveData<TakeTaskModel?>
        get() = _takeTaskModel
    val realtimePrice: LiveData<Int?>
        get() = _realtimePrice
    /**
     * Bound to the main looper, so each poll runs on the main thread, and the callbacks are
     * removed in stopRealtimePricePolling and onCleared.
     */
    private val realtimePriceHandler = Handler(Looper.getMainLooper())
    /**
     * A non-null value is the only sign that polling is running, so syncRealtimePricePolling uses
     * it to avoid posting a second runnable.
     */
    private var realtimePricePollingRunnable: Runnable? = null
    /**
     * Starts as true so that polling can begin as soon as a qualifying order loads, even before
     * any visibility callback arrives.
     */
    private var isRealtimePricePageVisible = true
    /**
     * Registered with observeForever in init, so every new order-info result re-checks whether
     * price polling should start or stop, whatever the screen lifecycle.
     */
    private val realtimePriceOrderObserver = Observer<WrapperHttpRs?> {
        syncRealtimePricePolling()
    }
    val poiGuideModel: LiveData<WrapperResult<PoiGuideModel?>>
        get() = _poiGuideModel
    val bargainDriverModel: LiveData<BargainDriverModel?>
        get() = _bargainDriverModel
    open val userCompleteConsult: LiveData<WrapperResult<Any?>?>
        get() = _userCompleteConsult
    val addCategoryPriceCalcModel: LiveData<WrapperHttpRs?>
        get() = _addCategoryPriceCalcModel
    val applyEditOrderCategory: LiveData<WrapperHttpRs?>
        get() = _applyEditOrderCategory
    val virtualCallModels: LiveData<WrapperResult<VirtualCallModels?>>
        get() = _virtualPhoneLiveData
    val blackListCheck: MutableLiveData<CommonDataModel>
        get() = _blackListCheck
    val getBlackListReason: MutableLiveData<BlockReasonDataModel>
        get() = _getBlackListReason
    open val userOrderChangeDriver: LiveData<WrapperResult<Any?>?>
        get() = _userOrderChangeDriver

    val stationDetailModelLiveData: LiveData<StationDetailModel?>
        get() = _stationDetailModelLiveData

    /**
     * Both V3 and legacy results share _addCategoryPriceCalcModel, so this cast yields the V3
     * model only when the last calculation used the V3 path. Otherwise it is null.
     */
    val addCategoryPriceCalcV3: AddCategoryPriceCalcModelV3?
        get() = _addCategoryPriceCalcModel.value?.data as? AddCategoryPriceCalcModelV3

    /**
     * The legacy counterpart of addCategoryPriceCalcV3. It is non-null only after the downgrade
     * path stored a legacy model.
     */
    val addCategoryPriceCalcOrigin: AddCategoryPriceCalcModel?
        get() = _addCategoryPriceCalcModel.value?.data as? AddCategoryPriceCalcModel

    /** V3 entries the flattened add-category card can show: no bidding categories. */
    val canDisplayPriceCalc: List<AddCategoryPriceCalcModelV3.PriceInfo>
        /**
         * The JvmName is needed because the default getter name would clash on the JVM with the
         * getCanDisplayPriceCalc() method below.
         */
        @JvmName("canDisplayPriceCalcProperty") get() = getCanDisplayPriceCalc()

    /**
     * Takes the title of the first price entry from the model that matches the downgrade mode. It
     * is empty when that model, its list or the first title is missing.
     */
    val addCategoryTitle: String
        get() = if (isDowngrade()) {
            addCategoryPriceCalcOrigin?.priceInfoList?.firstOrNull()?.title ?: ""
        } else {
            addCategoryPriceCalcV3?.priceInfoList?.firstOrNull()?.title ?: ""
        }

    /**
     * Each null title becomes an empty string, so the list size still equals the number of price
     * entries.
     */
    val addCategoriesTitles: List<String>
        get() = if (isDowngrade()) {
            addCategoryPriceCalcOrigin?.priceInfoList?.map { it.title ?: "" } ?: emptyList()
        } else {
            addCategoryPriceCalcV3?.priceInfoList?.map { it.title ?: "" } ?: emptyList()
        }

    /**
     * In legacy mode the server's showAddCategory flag must also be true. In V3 mode a non-empty
     * price list is enough to show the card.
     */
    fun canAddCategoryShow(): Boolean {
        return if (isDowngrade()) {
            !addCategoryPriceCalcOrigin?.priceInfoList.isNullOrEmpty() && addCategoryPriceCalcOrigin?.showAddCategory == true
        } else {
            !addCategoryPriceCalcV3?.priceInfoList.isNullOrEmpty()
        }
    }

    val addCategoryProtocolInfo: ProtocolInfo?
        get() = addCategoryPriceCalcV3?.protocolInfo

    val securityPageList: MutableLiveData<SecurityPageModel>
        get() = _securityPageList

    /**
     * The loaded order's own flag takes priority. Before the order arrives, the answer is
     * isDowngradeOrigin, so it can change once getOrderInfo returns.
     */
    fun isDowngrade(): Boolean {
        return getOrderInfoValue()?.isDowngrade ?: isDowngradeOrigin
    }

    /**
     * Many requests carry this number. Legacy (downgrade) mode always sends an empty one.
     * Otherwise an explicitly set requestNo wins, then the loaded order's requestBasicNo, and an
     * empty string is the last resort.
     */
    fun getRequestBasicNo(): String {
        if (isDowngrade()) {
            return ""
        }
        return requestNo.ifEmpty { getOrderInfoValue()?.requestBasicNo ?: "" }
    }

    /**
     * reset:为true时先清零，再取两者较大值
     */
    fun updateDynamicTrAmount(amount: Int, reset: Boolean = false) {
        if (reset) {
            dynamicTrAmount = 0
        }
        dynamicTrAmount = max(amount, dynamicTrAmount)
    }

    fun getOrderInfo(showLoading: Boolean = true, callback: ((Boolean, OrderInfoModel?) -> Unit)? = null) {
        // Terminal cancel-type statuses are sent as NONE, so a refresh after cancellation asks the
        // server as if no status were known.
        var status = getOrderInfoValue()?.orderStatus
        if (status in listOf(
                OrderStatus.USER_CANCELLED.value,
                OrderStatus.SERVICE_CANCELED.value,
                OrderStatus.DRIVER_REJECTED.value,
                OrderStatus.ORDER_TIMEOUT.value,
                OrderStatus.UNPAID_CANCELED.value
            )
        ) {
            status = OrderStatus.NONE.value
        }
        // The Elvis returns inside the argument list run before the call, so no request is made
        // when the uuid or the needFeeDetail value is null. The result goes into getOrderInfo,
        // which feeds source and the price-polling observer.
        repo.getOrderDetail(
            showLoading,
            _orderUuid.value ?: return,
            _needFeeDetail.value ?: return,
            getOrderInfo,
            status ?: OrderStatus.NONE.value,
            isEpOrder,
            requestBasicNo = getRequestBasicNo(),
            callback = callback,
        )
    }


    /**
     * Unlike getOrderInfo, this never touches the getOrderInfo LiveData and shows no loading. It
     * always sends order status -1, and it marks the order as ep only when the given epId is
     * non-empty, ignoring the isEpOrder field.
     */
    fun getOrderDetailWithCallback(orderUuid: String, epId: String = "", needFeeDetail: Int = 0, needUseCarInfo:Int, callback: ((OrderInfoModel?, String)->Unit)?=null){
        repo.getOrderDetailWithCallback(false,  orderUuid = orderUuid, needFeeDetail = needFeeDetail , orderStatus = -1, isEpOrder = epId.isNotEmpty(), epId = epId, requestBasicNo = getRequestBasicNo(), needUseCarInfo = needUseCarInfo, callback = callback)
    }

    fun isSubstituteCallOrder(): Boolean {
        return (getOrderInfo.value?.data as? OrderInfoModel)?.orderType == 1
    }

    /**
     * Each missing argument is taken from the loaded order: its uuid, the city of its first
     * address and its total unpaid fen. If any of the three is still blank, nothing is sent. The
     * request is always tagged as a RideShareOrder.
     */
    fun orderPrePaying(
        orderUuid: String? = null,
        cityId: String? = null,
        amountFen: String? = null,
    ) {
        val orderInfoModel = getOrderInfoValue()
        val orderUuid = orderUuid ?: orderInfoModel?.orderUuid
        val cityId = cityId ?: orderInfoModel?.addrInfo?.firstOrNull()?.cityId
        val amountFen = amountFen ?: orderInfoModel?.billDetail?.totalUnpaidPriceFen
        if (orderUuid.isNullOrBlank() || cityId.isNullOrBlank() || amountFen.isNullOrBlank()) {
            return
        }
        confirmRepo.orderPrePaying(
            OrderFrom.RideShareOrder,
            cityId,
            amountFen,
            orderId = orderUuid,
            orderPrePayResult = _orderPrePayResult
        )
    }

    //获取车辆信息，命中缓存时直接使用缓存
    fun getCarInfo() {
        // The cache entry is one string in "driverId|time|json" order, split on the pipe. Missing
        // parts give null, and Gson returns null for null input, which forces a network fetch.
        if (getOrderInfo.value?.data == null) return
        (getOrderInfo.value?.data as? OrderInfoModel)?.let { info ->
            val cacheInfo = XlNewKv.getStringCommon("key_car_info_cache").split("|")
            // 获取缓存信息
            val cacheDriverId: String? = cacheInfo.getOrNull(0)
            val cacheTime: String? = cacheInfo.getOrNull(1)
            val cacheData = cacheInfo.getOrNull(2)
            val carInfo = Gson().fromJson(cacheData, CarInfoModel::class.java)
            // On a cache hit the cached model is set straight into getCarInfo with the success
            // ordinal, so observers of source see the same shape as a network result.
            if (isHitCarInfo(cacheDriverId, info.driverId, cacheTime?.toLongOrNull()) && carInfo != null) {
                getCarInfo.value = WrapperHttpRs(OrderRequestStatus.GET_CAR_INFO_SUCC.ordinal, carInfo)
            } else {
                repo.getCarInfo(info.orderUuid, getCarInfo, info.isPartnerOrder(), info.driverId)
            }
        }
    }

    /**
     * 检查车辆信息缓存是否命中：
     * 1. 司机ID检查：缓存的司机ID是否与请求的司机ID一致
     * 2. 时间检查：缓存时间距当前不超过4小时
     * @param cacheDriverId 缓存的司机ID
     * @param driverId 请求的司机ID
     * @param cacheTime 缓存时间戳
     * @return true代表缓存命中，false代表缓存未命中
     */
    private fun isHitCarInfo(cacheDriverId: String?, driverId: String?, cacheTime: Long?): Boolean {
        val sameDriver = driverId == cacheDriverId
        if (sameDriver.not()) return false // 司机ID不匹配

        if (driverId.isNullOrEmpty()) return false // 空司机ID视为无效

        if (cacheTime == null) return false // 空缓存时间视为无效

        return Aerial.currentTime() - cacheTime <= 4 * 60 * 60 * 1000L
    }


    fun resetCarInfo() {
        // Clears the data inside the current wrapper without setting a new value, so observers are
        // not notified. Later reads such as getCarInfoValue and driverFid see nothing.
        getCarInfo.value?.data = null
    }

    fun getCarInfoValue(): CarInfoModel? {
        return getCarInfo.value?.data as? CarInfoModel
    }

    /**
     * The JvmName keeps this getter from clashing on the JVM with the getCarInfoValue() method.
     */
    val carInfoValue: CarInfoModel?
        @JvmName("carInfoValueProperty") get() = getCarInfoValue()

    fun getOrderInfoValue(): OrderInfoModel? {
        return getOrderInfo.value?.data as? OrderInfoModel
    }

    // Callers read this as a property as well.
    val orderInfoValue: OrderInfoModel?
        @JvmName("orderInfoValueProperty") get() = getOrderInfoValue()

    //找车中广告
    fun getLookingForCarAds(poiCityId: String) {
        // An unparsable or missing orderFrom falls back to GeneralOrder, so the ad request always
        // carries a type.
        val orderFromModel = OrderFrom.parseType(getOrderInfoValue()?.orderFrom)
            ?: OrderFrom.GeneralOrder
        repo.lookingForAdsList(lookingForCarLiveData, poiCityId, orderFromModel.type, 60)
    }

    /**
     * Starts as "" rather than null, so the `?: return` guards elsewhere stop a call only after
     * the uuid has been set to null. An empty uuid is still sent.
     */
    private val _orderUuid = MutableLiveData<String?>("")
    fun setOrderUuid(orderUuid: String?) {
        _orderUuid.value = orderUuid
    }

    private val _needFeeDetail = MutableLiveData(0)

    /**
     * -1 means no status has been set yet. adList passes it through, and it matches neither NONE
     * nor MATCHING in reqRealtimePickUpTotal unless NONE happens to share that value.
     */
    private val _orderStatus = MutableLiveData(-1)
    fun setOrderStatus(orderStatus: Int) {
        _orderStatus.value = orderStatus
    }


    private val _hasStartLocation = MutableLiveData(false)

    private val _changeTime = MutableLiveData<WrapperResult<ChangeTimeModel>>()

    private val _changeDestPriceCalculationModel = MutableLiveData<WrapperResult<ChangeDestPriceCalculationModel>>()

    private val _changeDestChangeResult = MutableLiveData<WrapperResult<ChangeDestChangeResult>?>()

    private val _serviceFeePaymentResult = MutableLiveData<WrapperResult<OrderPrePayResultModel>?>()

    private val _serviceFeeAmountList = MutableLiveData<WrapperResult<OrderServiceFeeAmountBean>?>()

    private val _changeDestStatusQueryResult = MutableLiveData<ChangeDestStatusQueryResult?>()

    private val _driverNumResult = MutableLiveData<DriverNumResultModel>()

    private val _bannerAdsListModel = MutableLiveData<AdsListModel?>()

    private val _floatingBallAdsListModel = MutableLiveData<AdsListModel?>()

    private val _orderCompleteAdsModel = MutableLiveData<AdsListModel?>()

    private val _goToDestDialogAdsModel = MutableLiveData<AdsListModel?>()

    private val _statusAdsMap = MutableLiveData<Map<Int, AdsListModel?>?>()

    private val _orderShareResult = MutableLiveData<OrderShareVo?>()

    private val _payDonateApplyPayTokenResult = MutableLiveData<WrapperResult<OrderPrePayResultModel>?>()

    private val _payDonateQueryDetailResult = MutableLiveData<DonateDetailModel?>()

    private val _donateConfigResult = MutableLiveData<WrapperResult<DonateConfigModel>?>()

    private val _abTestCommonModel = MutableLiveData<AbTestCommonModel>()

    private val _safetyDialogModel = MutableLiveData<SafetyDialogModel?>()

    private val _userUrgeModel = MutableLiveData<UserUrgeModel?>()

    private val _carpoolConveyModel = MutableLiveData<CarpoolConveyModel?>()

    private val _realtimePickUpModel = MutableLiveData<RealtimePickUpModel>()

    private val _epOrderPayModel = MutableLiveData<WrapperResult<EpOrderPayModel>>()

    private val _epOrderChangeAddrPayModel = MutableLiveData<WrapperResult<EpOrderPayModel>>()

    private val _etaOptimizeModel = MutableLiveData<EtaOptimizeModel?>()

    private val _expandPushUserModel = MutableLiveData<WrapperResult<ExpandPushUserModel>>()

    private val _wxUserInfo = MutableLiveData<WxPlatformUserInfo>()

    private val _discountAmountModel = MutableLiveData<WrapperResult<CalculationDiscountsAmountModel>?>()

    private val _orderPrePayResult = MutableLiveData<WrapperHttpRs>()
    private val _homeTaskModel = MutableLiveData<TaskModel?>()
    private val _takeTaskModel = MutableLiveData<TakeTaskModel?>()
    private val _realtimePrice = MutableLiveData<Int?>()
    private val _poiGuideModel = MutableLiveData<WrapperResult<PoiGuideModel?>>()

    //议价司机数据
    private val _bargainDriverModel = MutableLiveData<BargainDriverModel?>()

    private val _userCompleteConsult = MutableLiveData<WrapperResult<Any?>?>()
    private val _addCategoryPriceCalcModel = MutableLiveData<WrapperHttpRs?>()
    private val _applyEditOrderCategory = MutableLiveData<WrapperHttpRs?>()
    private val _virtualPhoneLiveData = MutableLiveData<WrapperResult<VirtualCallModels?>>()
    private val _blackListCheck = MutableLiveData<CommonDataModel>()
    private val _getBlackListReason = MutableLiveData<BlockReasonDataModel>()
    private val _userOrderChangeDriver = MutableLiveData<WrapperResult<Any?>?>()
    private val _securityPageList = MutableLiveData<SecurityPageModel>()
    private val _stationDetailModelLiveData = MutableLiveData<StationDetailModel?>()

    fun orderCancel() {
        // Cancels by the numeric orderId, not the uuid. The result lands in orderCancelInfo, which
        // is one of the source mediator's inputs.
        if (getOrderInfo.value?.data == null) return
        (getOrderInfo.value?.data as? OrderInfoModel)?.let { info ->
            repo.orderCancel(
                info.orderId,
                getRequestBasicNo(),
                orderCancelInfo,
                isEpOrder,
                epId,
                OrderFrom.parseType(info.orderFrom)
            )
        }
    }

    fun getRatingTags() {
        // Tags are fetched once per ViewModel. Any later call returns early while data is present.
        if (ratingTags.value?.data != null) return
        repo.ratingTags(ratingTags, isEpOrder)
    }

    fun orderRating(
        orderId: Long,
        driverId: Long,
        rating: Int,
        comments: String,
        userCityId: String,
        commentsInfo: String
    ) {
        repo.orderRating(orderId, driverId, rating, comments, userCityId, commentsInfo, orderRating)
    }

    /**
     * The result goes into orderPostPayResult, which source re-emits, unlike orderPostPayingNew
     * whose result stays in the public orderPostPayNewResult.
     */
    fun orderPostPaying(amountFen: String, orderId: String, openId: String = "", orderFrom: Int) {
        repo.orderPostPaying(
            amountFen,
            orderId = orderId,
            openId = openId,
            orderFrom = orderFrom,
            orderPostPayResult = orderPostPayResult
        )
    }

    fun orderPostPayingNew(startCityId: Int, requestBasicNo: String, amountFen: Int, paymentApplyScene: String) {
        orderConfirmRepository.userPaymentApply(
            startCityId,
            requestBasicNo,
            amountFen,
            paymentApplyScene,
            orderPostPayNewResult,
            true
        )
    }

    fun orderRatingFeedback(orderId: String) {
        repo.getRatingFeedback(orderId, orderRatingFeedback)
    }

    /**
     * This and epOrderChangeAddrPaying differ only in the integer passed to epOrderPay (2 here, 3
     * there) and in the LiveData that receives the result.
     */
    fun epOrderPostPaying(epId: String, orderId: String, amountFen: Int) {
        companyOrderConfirmRepo.epOrderPay(
            epId, orderId, amountFen, 2, _epOrderPayModel
        )
    }

    fun epOrderChangeAddrPaying(epId: String, orderId: String, amountFen: Int) {
        companyOrderConfirmRepo.epOrderPay(
            epId, orderId, amountFen, 3, _epOrderChangeAddrPayModel
        )
    }

    /**
     * Returns an empty string when no car info is held or the held data is not a CarInfoModel.
     */
    val driverFid: String
        get() {
            val data = getCarInfo.value?.data ?: return ""
            if (data !is CarInfoModel) return ""
            return data.driverFid
        }

    fun orderFinishAds(startPoiCityId: String) {
        // Ep orders never request finish ads, so orderFinishAdPop is not updated for them.
        if (isEpOrder) return
        repo.orderFinishAds(
            startPoiCityId,
            (OrderFrom.parseType(getOrderInfoValue()?.orderFrom) ?: OrderFrom.GeneralOrder).type,
            orderFinishAdPop
        )
    }

    fun cancelQuerySecurityPage() {
        repo.cancelQuerySecurityPageJob()
    }

    fun querySecurityPage(travelStatus: Int, orderId: String) {
        val orderFromModel = OrderFrom.parseType(getOrderInfoValue()?.orderFrom)
            ?: OrderFrom.GeneralOrder
        repo.querySecurityPage(travelStatus, orderId, orderFromModel.type, _securityPageList)
    }

    val securityText = MutableLiveData<List<SecurityCenterTextModel>?>()

    fun querySecurityText(travelStatus: Int, orderId: String, locationOpen: Boolean = true) {
        val orderFromModel = OrderFrom.parseType(getOrderInfoValue()?.orderFrom)
            ?: OrderFrom.GeneralOrder
        repo.querySecurityText(travelStatus, orderId, locationOpen, orderFromModel.type, securityText)
    }

    fun getShareContent(orderId: String?, callback: () -> Unit) {
        val orderFromModel = OrderFrom.parseType(getOrderInfoValue()?.orderFrom)
            ?: OrderFrom.GeneralOrder
        repo.getShareContent(orderId, orderFromModel.type, shareContent, callback)
    }

    /**
     * The listener is keyed by the driver's phoneNo from the current car info. Nothing is
     * registered until car info has loaded.
     */
    fun addUnreadWatcher(res: (Int) -> Unit) {
        if (getCarInfo.value?.data == null) return
        (getCarInfo.value?.data as? CarInfoModel)?.let {
            XLImManager.addConversationUnreadListener(it.phoneNo, res)
        }
    }

    fun removeUnreadWatcher() {
        // Removes by the same phoneNo key, so this must run while the car info that was used for
        // registering is still held.
        if (getCarInfo.value?.data == null) return
        (getCarInfo.value?.data as? CarInfoModel)?.let {
            XLImManager.removeConversationUnreadListener(it.phoneNo)
        }
    }

    fun changeDestTime(orderUuid: String) {
        repo.changeDestTime(orderUuid, _changeTime, isEpOrder, epId, getRequestBasicNo())
    }

    /**
     * Builds the destination map the price request expects. A null stop sends nothing. Latitude
     * and longitude may be null inside latLon, and a null poiId becomes "". Lowercasing with
     * Locale.ROOT keeps poiSource the same on devices with any locale.
     */
    fun changePriceCalculation(orderUuid: String, addr: Stop?, startCityId: String) {
        if (addr != null) {
            val latLonGcj = addr.latLonGcj
            val latLon = mapOf(
                "lat" to latLonGcj?.latitude,
                "lon" to latLonGcj?.longitude
            )
            val cityId = addr.cityId
            val city = addr.city
            val district = addr.district
            val name = addr.name
            val addrDetail = addr.address
            val poiSource = addr.addressUpdateType.toSourceTag().lowercase(Locale.ROOT)
            val addrObj = mapOf(
                "latLon" to latLon,
                "addr" to addr.address,
                "cityId" to cityId,
                "city" to city,
                "district" to district,
                "name" to name,
                "addrDetail" to addrDetail,
                "poiId" to (addr.poiId ?: ""),
                "poiSource" to poiSource
            )
            repo.changePriceCalculation(
                orderUuid,
                startCityId,
                addrObj,
                _changeDestPriceCalculationModel,
                isEpOrder,
                epId,
                getRequestBasicNo()
            )
        }
    }

    /**
     * Builds the same map as changePriceCalculation but without the addrDetail key, then applies
     * the change under the given priceCalcId.
     */
    fun destChange(priceCalcId: String, isNeedPrepaying: Int, orderUuid: String, addr: Stop) {
        val latLonGcj = addr.latLonGcj
        val latLon = mapOf(
            "lat" to latLonGcj?.latitude,
            "lon" to latLonGcj?.longitude
        )
        val poiId = addr.poiId
        val poiSource = addr.addressUpdateType.toSourceTag().lowercase(Locale.ROOT)
        val addrObj = mapOf(
            "latLon" to latLon,
            "addr" to addr.address,
            "cityId" to addr.cityId,
            "city" to addr.city,
            "district" to addr.district,
            "name" to addr.name,
            "poiId" to (poiId ?: ""),
            "poiSource" to poiSource
        )
        repo.destChange(
            priceCalcId,
            isNeedPrepaying,
            addrObj,
            orderUuid,
            _changeDestChangeResult, isEpOrder, epId, getRequestBasicNo()
        )
    }

    fun changeStatusQuery(orderUuid: String) {
        repo.changeStatusQuery(orderUuid, _changeDestStatusQueryResult, isEpOrder, epId, getRequestBasicNo())
    }

    fun reportReason(code: Int?) {
        // A null code is sent as 0 and a missing user as id 0. Nothing is sent when the uuid is
        // null, and any error text is posted to reportResultErrorMsg.
        repo.reportReason(
            code ?: 0,
            _orderUuid.value ?: return,
            XLAccountManager.getInstance().loadUserInfo()?.userId ?: 0L,
            reportResultErrorMsg
        )
    }

    val reportResultErrorMsg = MutableLiveData<String>()

    fun checkDriverNumFinished(): Boolean {
        return _checkDriverNumFinished.value ?: false
    }

    fun checkDriverNum() {
        // Stores the result before setting the finished flag. The mediator for initCountDownNum
        // reacts to the flag, so by then countDownBound and isTransportCapacity already see the
        // new data.
        repo.checkDriverNum(orderUuid.value ?: "", getRequestBasicNo()) { result ->
            _driverNumResult.value = result
            _checkDriverNumFinished.value = true
        }
    }

    /**
     * Before driver numbers arrive, the bounds default to 45/50 for down and 50/60 for up.
     */
    fun countDownBound(): UserWaitCountDownModel {
        return UserWaitCountDownModel(
            downMin = _driverNumResult.value?.downMin ?: 45,
            downMax = _driverNumResult.value?.downMax ?: 50,
            upMin = _driverNumResult.value?.upMin ?: 50,
            upMax = _driverNumResult.value?.upMax ?: 60,
        )
    }

    /**
     * True only when driverNum is strictly greater than criticalPoint. With no result both are 0,
     * so the answer is false.
     */
    fun isTransportCapacity(): Boolean {
        return (_driverNumResult.value?.driverNum ?: 0) > (_driverNumResult.value?.criticalPoint ?: 0)
    }

    fun serviceFeePayment(amountFen: Long, orderId: String, callback: () -> Unit) {
        val orderFromModel = OrderFrom.parseType(getOrderInfoValue()?.orderFrom)
            ?: OrderFrom.GeneralOrder
        repo.serviceFeePayment(
            orderFromModel,
            amountFen,
            orderId,
            _serviceFeePaymentResult,
            callback,
            getRequestBasicNo()
        )
    }

    /**
     * Only aggregation orders with a non-blank number are closed. The repository's callback calls
     * this method again with its new count, so every retry passes the same guards.
     */
    fun serviceFeePaymentClose(requestBasicNo: String, reason: String = "用户关闭收银台", count: Int = 0) {
        if (requestBasicNo.isBlank()) return
        if (getOrderInfoValue()?.isAggregationOrder != true) return
        repo.serviceFeePaymentClose(requestBasicNo, reason, count) {
            serviceFeePaymentClose(requestBasicNo, reason, it)
        }
    }

    fun serviceFeeAmountList(orderUuid: String, isNewUserTag: Boolean = false) {
        if (isEpOrder) return
        // The city is the first address's cityId parsed to an int, or 0 when there is no order or
        // address.
        val cityId = getOrderInfoValue()?.addrInfo?.firstOrNull()?.cityId?.let { parseIntOrZero(it) } ?: 0
        val orderFromModel = OrderFrom.parseType(getOrderInfoValue()?.orderFrom)
            ?: OrderFrom.GeneralOrder
        repo.serviceFeeAmountList(orderFromModel, cityId, orderUuid, isNewUserTag, _serviceFeeAmountList)
    }

    fun getOrderCancelType(): CancelType {
        // A stored lockStatusSuccess flag takes priority over all the wait, thank-fee and discount
        // checks.
        if (XlNewKv.getCommon("lockStatusSuccess", false) == true) return CancelType.OrderLock
        val waitOver120s = waitOver120s()
        val hasThanksFee = hasAddThankFee()
        val hasDiscount = hasDiscount()
        return when {
            // Example: after 150 s of waiting with a thank fee and a totalDiscountPriceFen of
            // "300", the result is Discount(fen2YuanPrice("300")). Within 120 s the thank fee is
            // ignored, and only the discount decides.
            waitOver120s && !hasThanksFee -> CancelType.Over120sAndNoThankFee
            waitOver120s && hasThanksFee && !hasDiscount -> CancelType.NoDiscount
            waitOver120s && hasThanksFee && hasDiscount -> {
                val discountValue =
                    getOrderInfoValue()?.billDetail?.totalDiscountPriceFen?.let { fen2YuanPrice(it) } ?: ""
                CancelType.Discount(discountValue)
            }

            !waitOver120s && !hasDiscount -> CancelType.NoDiscount
            !waitOver120s && hasDiscount -> {
                val discountValue =
                    getOrderInfoValue()?.billDetail?.totalDiscountPriceFen?.let { fen2YuanPrice(it) } ?: ""
                CancelType.Discount(discountValue)
            }

            else -> CancelType.Default
        }
    }


    fun waitOver120s(): Boolean {
        if (getOrderInfo.value?.data == null) return false
        val orderModel = getOrderInfoValue()

        // Dispatch types 1 and 2 measure from editOrderStatusTime, or from createTime when that is
        // empty. Other orders measure from payTime, falling back to createTime only when payTime
        // is an empty string. A null payTime gives null, and the method returns false.
        val startTime = if (orderModel?.lastDispatchType in listOf(1, 2)) {
            if (orderModel?.editOrderStatusTime.isNullOrEmpty()) orderModel?.createTime?.let { parseLongOrZero(it) }
            else orderModel?.editOrderStatusTime?.let { parseLongOrZero(it) }
        } else {
            if (orderModel != null && orderModel.payTime?.isEmpty() == true)
                parseLongOrZero(orderModel.createTime)
            else orderModel?.payTime?.let { parseLongOrZero(it) }
        } ?: return false

        val currentTime = Aerial.currentTime()
        // Whole seconds are compared after integer division. Example: 125,000 ms gives 125 and
        // true, while 120,999 ms gives 120 and false.
        return ((currentTime - startTime) / 1000) > 120
    }

    private fun hasAddThankFee(): Boolean {
        if (getOrderInfo.value?.data == null) return false
        val orderModel = getOrderInfoValue()
        // Uses only the first pre-bill item whose billType is "5". An unparsable price counts as
        // 0, so it does not count as a thank fee.
        val thankFeeStr = orderModel?.billDetail?.userPreBillItems
            ?.find { it.billType == "5" }?.priceFen
        var thankFee = 0
        if (thankFeeStr != null) {
            thankFee = parseIntOrZero(thankFeeStr)
        }
        return thankFee > 0
    }

    private fun hasDiscount(): Boolean {
        if (getOrderInfo.value?.data == null) return false
        val orderModel = getOrderInfoValue()
        // A missing or unparsable discount counts as 0 fen, so it reports no discount.
        val discountStr = orderModel?.billDetail?.totalDiscountPriceFen

        val discountFee = if (discountStr != null) {
            parseLongOrZero(discountStr)
        } else {
            0L
        }

        return discountFee > 0
    }

    fun getOrderWechatAppletMessage(orderUuid: String) {
        repo.getOrderWechatAppletMessage(orderUuid, _orderShareResult)
    }

    fun safetyOrderLoadingMsg() {
        val orderModel = getOrderInfoValue() ?: return
        // Sends 1 or 0 for the safety-reminder check and falls back to the GeneralOrder type when
        // orderFrom is null. Nothing is sent before an order loads.
        repo.safetyOrderLoadingMsg(
            if (orderModel.isSafetyReminderOrder()) 1 else 0,
            orderModel.orderFrom ?: OrderFrom.GeneralOrder.type,
            orderModel.orderId,
            _safetyDialogModel
        )
    }

    fun payDonateQueryDetail(orderId: String) {
        repo.payDonateQueryDetail(orderId, _payDonateQueryDetailResult)
    }

    /**
     * 申请捐赠支付Token
     */
    fun payDonateApplyPayToken(orderId: String, amountFen: String, donateIconIndex: Int) {
        repo.payDonateApplyPayToken(orderId, amountFen, donateIconIndex, _payDonateApplyPayTokenResult)
    }

    /**
     * 请求捐赠金额配置
     */
    fun userDonateAmountConfig() {
        repo.userDonateAmountConfig(_donateConfigResult)
    }

    fun blackListAdd(
        orderId: String,
        driverFid: String,
        scene: Int,
        blacklistReason: List<String>? = null,
        success: ((Pair<Boolean, String>) -> Unit)? = null
    ) {
        val orderFrom = OrderFrom.parseType(getOrderInfoValue()?.orderFrom)
            ?: OrderFrom.GeneralOrder
        repo.blackListAdd(
            orderId,
            driverFid,
            getOrderInfoValue()?.driverId ?: "",
            scene,
            orderFrom,
            blacklistReason,
            success
        )
    }

    fun blackListCheck(orderId: String, driverFid: String) {
        repo.blackListCheck(orderId, driverFid, getOrderInfoValue()?.driverId ?: "", _blackListCheck)
    }

    fun getBlackListReason(orderStatus: Int) {
        repo.getBlackListReason(orderStatus, _getBlackListReason)
    }

    /**
     * Compares the server-supplied currentTime with estimatePickUpTime, not the device clock. When
     * both are missing they default to 0, so the result is false.
     */
    fun isEstimatedTimeExpired(): Boolean {
        val currentTime = getOrderInfoValue()?.currentTime ?: 0L
        val estimatePickUpTime = getOrderInfoValue()?.estimatePickUpTime ?: 0L
        return currentTime > estimatePickUpTime
    }

    // 等待乘客状态下上车是否已超时
    private var userBoardTimeOut = false
    fun userBoardTimeout(): Boolean {
        return userBoardTimeOut
    }

    /**
     * Any status other than LOADING clears the flag. In LOADING, a null value leaves the current
     * flag unchanged.
     */
    fun updateUserBoardTimeout(orderStatus: Int, value: Boolean? = null) {
        if (orderStatus != OrderStatus.LOADING.value) {
            userBoardTimeOut = false
            return
        }
        value?.let { userBoardTimeOut = it }
    }

    /**
     * 等待乘客提醒：结束等待时间 3分钟
     */
    fun waitPassengerTotal(orderInfo: OrderInfoModel): Int {
        if (orderInfo.orderStatus != OrderStatus.LOADING.value) return -1
        val loadingTime = parseLongOrZero(orderInfo.loadingTime)
        if (loadingTime <= 0) return -1
        val currentTime = Aerial.currentTime()
        val time = (currentTime - loadingTime) / 1000
        if (time < 3 * 60) {
            return 3 * 60 - time.toInt()
        }
        return -1
    }

    /**
     * 等待乘客：倒计时总时长，负数表示不处理
     */
    fun waitTotalCountDownTime(orderInfo: OrderInfoModel): Int {
        if (orderInfo.orderStatus != OrderStatus.LOADING.value) return -1
        // Only ride-share orders from the SHARING_VALUATION page count down from reserveTime.
        // Example: reserved 60 s ago gives 120, and once more than 180 s have passed the result is
        // negative. All other LOADING orders get the full 180.
        if (orderInfo.isRideShareOrderModel() && orderInfo.orderSourcePage == OrderSourcePage.SHARING_VALUATION.name) {
            val reserveTime = orderInfo.reserveTime?.let { parseLongOrZero(it) } ?: 0L
            if (reserveTime <= 0) return -1
            val currentTime = Aerial.currentTime()
            val time = (currentTime - reserveTime) / 1000
            return 3 * 60 - time.toInt()
        }
        return 3 * 60
    }

    /**
     * Starts as true. It is set back to true by a LOADING to MATCHING transition or by an explicit
     * value.
     */
    private var canResetOrderInfo = true

    /**
     * 更新是否可重置订单信息
     */
    fun updateResetOrderInfo(
        oldOrderInfo: OrderInfoModel? = null,
        newOrderInfo: OrderInfoModel? = null,
        value: Boolean? = null
    ) {
        // The explicit value is applied after the transition check, so a passed value overrides
        // the reset that the check just made.
        if (oldOrderInfo?.orderStatus == OrderStatus.LOADING.value && newOrderInfo?.orderStatus == OrderStatus.MATCHING.value) {
            canResetOrderInfo = true
        }
        value?.let { canResetOrderInfo = it }
    }

    /**
     * 是否可以重置订单信息
     */
    fun canResetOrderInfo(orderInfo: OrderInfoModel): Boolean {
        return orderInfo.orderStatus == OrderStatus.LOADING.value && canResetOrderInfo
    }

    // 拼车降级标记
    private var rideShareDegradeFlag: Int? = null

    /**
     * Compares with the flag seen last time and then stores the new one. Example: stored null with
     * new 1 gives true, and 1 again gives false. A first order whose flag is null gives false.
     */
    fun isRideShareDegradeChange(orderInfo: OrderInfoModel): Boolean {
        val degradeChange = rideShareDegradeFlag != orderInfo.carpoolInfo?.degradeFlag
        rideShareDegradeFlag = orderInfo.carpoolInfo?.degradeFlag
        return degradeChange
    }

    /**
     * 首次完单查询
     */
    fun userOrderFirstCompleteQuery(orderUuid: String, success: (Boolean) -> Unit) {
        repo.userOrderFirstCompleteQuery(orderUuid, success)
    }

    /**
     * 实时上车人数查询，不查询时回调轮询间隔
     */
    fun reqRealtimePickUpTotal(action: (Long) -> Unit) {
        // Types 4 and 5 stop the flow with neither a request nor an action callback. Among the
        // remaining cases, only NONE or MATCHING inside an allowed window (or with no windows
        // configured) sends a request. Every other case hands the caller the poll interval
        // instead.
        val loopRequestType = _realtimePickUpModel.value?.loopRequestType ?: -1
        val loopTime = realtimePickUpLoopTime()
        val currentHour = TimeUtils.millis2String(Aerial.currentTime(), "HH:mm")
        val loopTimeList = _realtimePickUpModel.value?.config?.allowDateTimes ?: arrayListOf()
        // 轮询时间段内
        val isTimeLoop =
            loopTimeList.any {
                it.startTime != null && it.endTime != null &&
                        currentHour >= it.startTime!! && currentHour <= it.endTime!!
            }
        if (listOf(4, 5).contains(loopRequestType)) {
            return
        } else if (_orderStatus.value == OrderStatus.NONE.value || _orderStatus.value == OrderStatus.MATCHING.value) {
            if (isTimeLoop || loopTimeList.isEmpty()) {
                // A null uuid returns here without calling action, so the caller gets no interval
                // for rescheduling in that case.
                repo.realtimePickUpTotal(
                    _orderUuid.value ?: return,
                    getRequestBasicNo(),
                    _realtimePickUpModel
                )
            } else {
                action.invoke(loopTime)
            }
        } else {
            action.invoke(loopTime)
        }
    }

    fun realtimePickUpLoopTime(): Long {
        // The configured loopTime is in seconds and defaults to 1, so the method returns 1000 ms
        // without a config.
        val loopTime = _realtimePickUpModel.value?.config?.loopTime ?: 1
        return loopTime * 1000L
    }

    private fun queryRealTimePrice() {
        repo.queryRealTimePrice(_orderUuid.value ?: return, _realtimePrice)
    }

    /**
     * Polling is allowed only while the page is visible and a loaded order has calcPriceType
     * "real_time" and status ORDER_LOADED.
     */
    private fun shouldPollRealtimePrice(): Boolean {
        if (!isRealtimePricePageVisible) {
            return false
        }
        val orderInfo = getOrderInfoValue() ?: return false
        return orderInfo.calcPriceType == CALC_PRICE_TYPE_REAL_TIME
            && orderInfo.orderStatus == OrderStatus.ORDER_LOADED.value
    }

    /**
     * Acts only when the desired state and the current state differ, so repeated order updates
     * neither restart the timer nor post duplicate runnables.
     */
    private fun syncRealtimePricePolling() {
        val shouldPoll = shouldPollRealtimePrice()
        val isPolling = realtimePricePollingRunnable != null
        if (shouldPoll && !isPolling) {
            startRealtimePricePolling()
        } else if (!shouldPoll && isPolling) {
            stopRealtimePricePolling()
        }
    }

    fun onRealtimePricePageVisibleChanged(visible: Boolean) {
        isRealtimePricePageVisible = visible
        syncRealtimePricePolling()
    }

    private fun startRealtimePricePolling() {
        // The interval is read once when polling starts, so a changed config applies only after
        // polling stops and starts again.
        val pollingIntervalMs = GeneralConfigManager.realtimePricePollingTime()
        // The first query runs as soon as the runnable is posted. Each run then schedules the next
        // one, so stopping must remove the pending callback.
        realtimePricePollingRunnable = object : Runnable {
            override fun run() {
                queryRealTimePrice()
                realtimePriceHandler.postDelayed(this, pollingIntervalMs)
            }
        }.also { runnable -> realtimePriceHandler.post(runnable) }
    }

    private fun stopRealtimePricePolling() {
        realtimePricePollingRunnable?.let { realtimePriceHandler.removeCallbacks(it) }
        // Clearing the reference is what lets syncRealtimePricePolling see polling as stopped and
        // start it again later.
        realtimePricePollingRunnable = null
    }

    override fun onCleared() {
        super.onCleared()
        // observeForever has no lifecycle owner, so the observer must be removed here by hand. The
        // pending handler callback on the main looper must also go, or it would keep referencing
        // this ViewModel.
        getOrderInfo.removeObserver(realtimePriceOrderObserver)
        stopRealtimePricePolling()
    }

    /**
     * 一键催单
     */
    fun userUrge(urge: Int = 0) {
        repo.userUrge(_orderUuid.value ?: return, 1, urge, _userUrgeModel)
    }

    fun orderBaseInfo(action: (Int) -> Unit) {
        // Both callbacks passed to the repository invoke action(1). An empty uuid is sent rather
        // than stopping the call.
        repo.orderBaseInfo(_orderUuid.value ?: "", getRequestBasicNo(), {
            action.invoke(1)
        }, {
            action.invoke(1)
        })
    }

    /**
     * 发送im消息
     */
    fun userSendImMsg(orderUuid: String, imSendCode: String) {
        repo.userSendImMsg(orderUuid, imSendCode)
    }

    /**
     * The shown flag is stored per order uuid through XlNewKv, so it outlives the ViewModel until
     * cleared.
     */
    private fun isBottomQuestionnaireDialogIsShow(orderUuid: String) =
        XlNewKv.getBooleanCommon("bottomQuestionnaireDialogIsShow" + orderUuid)

    fun setBottomQuestionnaireDialogIsShow(orderUuid: String) {
        XlNewKv.putCommon("bottomQuestionnaireDialogIsShow" + orderUuid, true)
    }

    fun clearBottomQuestionnaireDialogIsShow(orderUuid: String) {
        XlNewKv.removeCommon("bottomQuestionnaireDialogIsShow" + orderUuid)
    }

    //上一次触发的问卷事件，相同事件不再重复请求
    private var preTriggerEvent: String? = null
    private val questionRepo by lazy { QuestionRepo(coroutine, loading) }

    val questionList = MutableLiveData<QuestionDetailListVo?>()
    fun getQuestionnaireDetail(orderStatus: Int, orderId: String, driverId: String?, cityId: Int) {
        // Ride-share orders in ON_GOING map to no event, while ON_GOING_RIDE_SHARE uses
        // "order_on_going". A user cancel counts as before pickup when driverId is empty or "0".
        val triggerEvent = when (orderStatus) {
            OrderStatus.ON_GOING.value -> {
                if (getOrderInfoValue().isRideShareOrderModel()) "" else "order_on_going"
            }

            OrderStatus.ON_GOING_RIDE_SHARE.value -> "order_on_going"
            OrderStatus.LOADING.value -> "order_loading"
            OrderStatus.ORDER_LOADED.value -> "order_order_loaded"
            OrderStatus.COMPLETED.value, OrderStatus.SERVICE_CANCELED.value -> "order_completed"
            OrderStatus.DRIVER_REJECTED.value -> "order_pickup_driver_cancel"
            OrderStatus.USER_CANCELLED.value -> {
                if (driverId.isNullOrEmpty() || driverId == "0") "order_unpickup_user_cancel" else "order_pickup_user_cancel"
            }

            else -> ""
        }
        if (triggerEvent == preTriggerEvent) return
        preTriggerEvent = triggerEvent
        // An empty event posts null, so any questionnaire from an earlier status is cleared from
        // the UI.
        if (triggerEvent.isEmpty()) {
            questionList.postValue(null)
        } else {
            questionRepo.getQuestionnaireDetail(
                triggerEvent,
                orderId,
                driverId,
                cityId,
                questionList
            )
        }
    }

    /**
     * Fills the answer from the loaded order: its uuid, driver and first city (0 if absent). It
     * sends empty ext and comment fields and ignores the result.
     */
    fun saveQuestionnaire(questionnaireId: Long, triggerEvent: String, selected: String) {
        val orderInfoModel = getOrderInfoValue()
        questionRepo.saveQuestionnaire(
            questionnaireId,
            triggerEvent,
            orderUuid.value ?: "",
            orderInfoModel?.driverId,
            orderInfoModel?.addrInfo?.firstOrNull()?.cityId?.toIntOrNull() ?: 0,
            selected,
            selectedExt = "",
            comment = "",
            callback = { }
        )
    }

    /**
     * 行程中底部问卷
     */
    val bottomQuestionLiveData = MutableLiveData<QuestionDetailListVo?>()
    /**
     * Fetches the in-trip bottom questionnaire (show type 2) only in ORDER_LOADED and only while
     * the per-uuid shown flag is not set. onlyUUid must match the key given to
     * setBottomQuestionnaireDialogIsShow.
     */
    fun getQuestionnaireDetailShowTypeTo2(orderStatus: Int, orderId: String, driverId: String?, cityId: Int, onlyUUid: String) {
        if (orderStatus == OrderStatus.ORDER_LOADED.value &&
            isBottomQuestionnaireDialogIsShow(onlyUUid).not()
        ) {
            questionRepo.getQuestionnaireDetail(
                "order_order_loaded",
                orderId,
                driverId,
                cityId,
                bottomQuestionLiveData,
                questionnaireShowType = 2
            )
        }
    }

    fun etaPickupTimeOptimize(orderUuid: String) {
        repo.etaPickupTimeOptimize(orderUuid, _etaOptimizeModel)
    }

    /** 非强制时仅在完单状态且尚无数据时请求 */
    fun expandPushUser(force: Boolean = true, orderStatus: Int? = -1, position: ExpandUserActivityPosition) {
        val isComplete = orderStatus == OrderStatus.COMPLETED.value
        // Example: with force = false, a COMPLETED status and no data yet, the request is sent.
        // The same call in any other status, or once data exists, returns early.
        if (force.not()
            && (isComplete.not() || _expandPushUserModel.value?.data != null)
        ) return
        // Skips the request when there is no located city or its cityId is not an integer.
        val cityId = LocalCommonRepository.getLocatedCity()?.cityId?.toIntOrNull() ?: return
        repo.expandPushUser(
            cityId, position, _expandPushUserModel
        )
    }

    fun getWxPlatformUserinfo() {
        mainRepo.getWxPlatformUserinfo(_wxUserInfo)
    }

    fun calculationDiscountAmount(orderInfo: OrderInfoModel) {
        // Third-party-fulfillment orders always send false. Other orders send whether the
        // trip-saving dialog has not yet been shown for this order's key.
        repo.calculationDiscountAmount(
            _orderUuid.value ?: return,
            if (orderInfo.isThirdPartyFulfillment) false else TripSavingDialog.isNotShownBefore(
                listOf(orderInfo.tripSavingDialogKey())
            ), _discountAmountModel
        )
    }

    fun getUserShowTask() {
        mainRepo.getUserShowTask(OrderTaskLayout.TaskPosition.ENDING.name, _homeTaskModel)
    }

    fun takeTask(taskId: Int) {
        mainRepo.userTakeTask(taskId, _takeTaskModel)
    }

    fun poiGuideConfig() {
        repo.poiGuideConfig(isEpOrder, _orderUuid.value ?: return, _poiGuideModel)

    }

    fun virtualPhone(callPhone: String) {
        repo.virtualPhone(
            _orderUuid.value ?: return,
            callPhone,
            isEpOrder,
            _virtualPhoneLiveData, getRequestBasicNo()
        )
    }

    fun driverConsultList(reset: Boolean = false) {
        // reset clears any old bargain list before the repository writes the new one. A null uuid
        // still clears it but sends no request.
        if (reset) _bargainDriverModel.postValue(null)
        repo.driverConsultList(_orderUuid.value ?: return, _bargainDriverModel, getRequestBasicNo())
    }

    fun userCompleteConsult(consultId: String, showSuccessMsg: String) {
        repo.userCompleteConsult(
            _orderUuid.value ?: return,
            consultId,
            showSuccessMsg,
            _userCompleteConsult
        )
    }

    /**
     * 平铺展示且非用户出价的品类
     */
    fun getCanDisplayPriceCalc(): List<AddCategoryPriceCalcModelV3.PriceInfo> {
        // Only V3 entries shown flat that are not user-bid orders are kept. In legacy mode the V3
        // cast is null, so the list is empty.
        return addCategoryPriceCalcV3?.priceInfoList?.filter {
            it.isFlattenUI() && !it.isUserBidOrder()
        } ?: ArrayList()
    }

    fun addCategoryPriceCalculation(showLoading: Boolean = true, complete: (() -> Unit)? = null) {
        val old = getOrderInfoValue()
        // Partner orders, forbidden orders and orders that already have a category added never
        // calculate. isAddCategoryForbidden is an extension on a nullable receiver, so it is also
        // reached when no order is loaded.
        if (old?.isPartnerOrder() == true || old.isAddCategoryForbidden() || old?.isCategoryAdded() == true) {
            return
        }
        // Both paths write into _addCategoryPriceCalcModel. The mode chosen here decides which
        // getter, addCategoryPriceCalcV3 or addCategoryPriceCalcOrigin, can read the result.
        if (isDowngrade()) {
            addCategoryPriceCalculationOrigin(complete)
        } else {
            addCategoryPriceCalculationV3(showLoading, complete)
        }
    }

    private fun addCategoryPriceCalculationV3(showLoading: Boolean, complete: (() -> Unit)?) {
        repo.addCategoryPriceCalculationV3(
            getRequestBasicNo(),
            showLoading,
            complete,
            { _, _ -> },
            _addCategoryPriceCalcModel
        )
    }

    /**
     * Coupons come from the loaded order's discount list. A null uuid returns before the request,
     * and complete is then never invoked.
     */
    private fun addCategoryPriceCalculationOrigin(complete: (() -> Unit)?) {
        val discountList = getOrderInfoValue()?.orderFeeDetailInfo?.orderDiscountInfo?.discountList
        val couponList = discountList?.map { it.toCoupon() } ?: emptyList()
        repo.addCategoryPriceCalculation(
            _orderUuid.value ?: return,
            couponList,
            complete,
            _addCategoryPriceCalcModel
        )
    }

    fun applyEditOrderCategory(list: List<AddCategoryPriceInfo>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        // Needs a legacy calculation with a non-blank priceCalcId. Without it the edit is not
        // sent.
        val origin = addCategoryPriceCalcOrigin ?: return
        if (origin.priceCalcId.isNullOrBlank()) {
            return
        }
        // Each price entry keeps its coupon id and type, which may be null, and isIndependent
        // defaults to 0.
        val applyEditOrderCategoryList = list.map { priceInfo ->
            EditOrderCategoryParam(
                priceInfo.couponInfo?.couponId,
                priceInfo.couponInfo?.couponType,
                priceInfo.isIndependent ?: 0,
                priceInfo.orderFrom,
                priceInfo.orderSubType,
                priceInfo.realPayFee
            )
        }
        if (applyEditOrderCategoryList.isEmpty()) {
            return
        }
        repo.applyEditOrderCategory(
            _orderUuid.value ?: return,
            origin.priceCalcId ?: return,
            applyEditOrderCategoryList,
            _applyEditOrderCategory
        )
    }

    fun applyAddCategory(
        list: List<AddCategoryPriceCalcModelV3.PriceInfo>?,
        callback: (code: Int, msg: String?, data: ApplyAddCategoryModel?) -> Unit
    ) {
        // For each V3 entry, only fee items whose type is 1005, 1006 or 1012 become coupon params,
        // with a missing fee sent as 0. Other fee items are dropped.
        val applyAddCategoryList = list?.map { priceInfo ->
            ApplyAddCategoryParam(
                priceInfo.isIndependent ?: 0,
                priceInfo.orderFrom,
                priceInfo.vehicleType,
                priceInfo.fulfillmentPlatform,
                priceInfo.feeItemList?.mapNotNull {
                    if (listOf(1005, 1006, 1012).contains(it.type)) {
                        ApplyAddCategoryParam.Coupon(
                            it.couponId,
                            it.type,
                            it.fee ?: 0L
                        )
                    } else null
                },
                priceInfo.orderSubType,
                priceInfo.realPayFee,
                priceInfo.subPriceCalcId
            )
        }
        // A null or empty list returns here, so the callback is never invoked in that case.
        if (applyAddCategoryList.isNullOrEmpty()) {
            return
        }

        repo.applyAddCategory(
            requestBasicNo = getRequestBasicNo(),
            priceCalcId = addCategoryPriceCalcV3?.priceCalcId ?: "",
            needSignProtocolList = list?.map { it.fulfillmentPlatform ?: "" }.orEmpty(),
            list = applyAddCategoryList,
            callback = callback
        )
    }

    /**
     * Cancels only for aggregation orders with a non-blank applyEditNo and a non-empty request
     * number, which means never in downgrade mode. Retries re-enter with the count from the
     * repository.
     */
    fun cancelAddCategory(applyEditNo: String, reason: String, count: Int = 0) {
        if (applyEditNo.isBlank()) return
        if (getRequestBasicNo().isEmpty()) return
        if (getOrderInfoValue()?.isAggregationOrder != true) return
        repo.cancelAddCategory(getRequestBasicNo(), applyEditNo, reason, count) {
            cancelAddCategory(applyEditNo, reason, it)
        }
    }

    fun saveQuestionnaire(questionnaireId: Long, triggerEvent: String, orderId: String, driverId: String?, cityId: Int, selected: String, selectedExt: String?, comment: String?, questionnaireShowType: Int = 1, callback: (Boolean) -> Unit) {
        questionRepo.saveQuestionnaire(questionnaireId, triggerEvent, orderId, driverId, cityId, selected, selectedExt, comment, questionnaireShowType, callback)
    }

    fun userOrderChangeDriver(orderId: String, orderFrom: Int) {
        repo.userOrderChangeDriver(orderId, orderFrom, _userOrderChangeDriver)
    }

    fun orderStationDetail(orderUuid: String) {
        repo.orderStationDetail(orderUuid, isEpOrder, _stationDetailModelLiveData)
    }

    fun orderDetailMulti(showLoading: Boolean) {
        // Writes into the same getOrderInfo LiveData as getOrderInfo, so it also updates source
        // and re-checks price polling.
        repo.orderDetailMulti(orderUuid = orderUuid.value?:"", showLoading = showLoading, liveData = getOrderInfo)
    }

    fun orderDualDisplay(
        orderUuidList: List<String>, dualDisplayJson: String,
        callback: ((Boolean, String) -> Unit)? = null) {
        repo.orderDualDisplay(orderUuidList, dualDisplayJson, callback)
    }

    fun queryCarpoolConvey(orderId: String) {
        repo.queryCarpoolConvey(orderId, _carpoolConveyModel)
    }

    fun postCarpoolConvey(carpoolConveyModel: CarpoolConveyModel?) {
        _carpoolConveyModel.postValue(carpoolConveyModel)
    }

    /**
     * Merges the private WrapperHttpRs holders listed in init, so one observer can handle car
     * info, order info, cancel, rating, payment, ad, share and location results.
     */
    open val source = MediatorLiveData<WrapperHttpRs>()

    private val _checkDriverNumFinished = MutableLiveData(false)
    private val _userAbTestFinished = MutableLiveData(false)
    /**
     * Becomes true only once both the A/B test and the driver-count calls have completed. It is
     * recomputed whenever either flag changes.
     */
    val initCountDownNum = MediatorLiveData<Boolean>()

    val compensationModel: LiveData<OvertimeCompensationModel>
        get() = _overtimeCompensationModel

    //超时赔付
    private val _overtimeCompensationModel = MutableLiveData<OvertimeCompensationModel>()


    //超时赔付
    fun overtimeCompensationQuery(orderInfoModel: OrderInfoModel) {
        // Queries once per ViewModel and only for an order whose orderStatus is 0. A stored model,
        // including one set through updateOvertimeCompensation, stops later queries.
        if (_overtimeCompensationModel.value != null) return
        if (orderInfoModel.orderStatus == 0) {
            repo.overtimeCompensationQuery(orderInfoModel.orderUuid) {
                updateOvertimeCompensation(it)
            }
        }
    }

    fun updateOvertimeCompensation(overtimeCompensationModel: OvertimeCompensationModel?) {
        _overtimeCompensationModel.value = overtimeCompensationModel
    }

    fun isHitOvertimeCompensation(): Boolean {
        // Ep orders never count as hit, whatever the stored model says.
        return _overtimeCompensationModel.value?.isHit == true && !isEpOrder
    }

    init {
        source.addSources(
            getCarInfo,
            getOrderInfo,
            orderCancelInfo,
            ratingTags,
            orderRating,
            orderPostPayResult,
            orderFinishAdPop,
            shareContent,
            driverFindLocation,
            orderRatingFeedback,
            orderPostPayResult
        )

        // getOrderInfo starts without a value, so this observer first fires when an order result
        // is stored.
        getOrderInfo.observeForever(realtimePriceOrderObserver)

        // MediatorLiveData observes its sources only while it has active observers of its own. The
        // combined flag is computed when the UI observes it, and it then reflects the latest
        // values of both flags.
        initCountDownNum.addSource(_userAbTestFinished) {
            initCountDownNum.value = _userAbTestFinished.value == true && checkDriverNumFinished()
        }

        initCountDownNum.addSource(_checkDriverNumFinished) {
            initCountDownNum.value = _userAbTestFinished.value == true && checkDriverNumFinished()
        }
    }

    fun userAbTestFinished(): Boolean {
        return _userAbTestFinished.value ?: false
    }

    fun adList(startPoiCityId: String?) {
        // Ep orders get no ads. The set starts with positions 150, 160 and 170 for every phase,
        // and later additions of the same number are ignored.
        if (isEpOrder) return
        val orderFrom = OrderFrom.parseType(getOrderInfoValue()?.orderFrom) ?: OrderFrom.GeneralOrder
        val status = _orderStatus.value ?: -1
        val shouldRequestAdList = mutableSetOf(150, 160, 170)
        if (orderFrom == OrderFrom.RideShareOrder) {
            // 拼车订单
            val phase = rideShareOrderPhase(status)
            if (phase <= RIDE_SHARE_PHASE_WAIT_GO) {
                shouldRequestAdList.add(301)
            }
            if (phase <= RIDE_SHARE_PHASE_GO_TO_START) {
                shouldRequestAdList.add(309)
            }
            if (phase <= RIDE_SHARE_PHASE_LOADING) {
                shouldRequestAdList.add(305)
            }
            if (phase <= RIDE_SHARE_PHASE_GO_TO_DEST) {
                shouldRequestAdList.add(310)
                shouldRequestAdList.add(312)
            }
            if (phase <= RIDE_SHARE_PHASE_ARRIVE_DEST) {
                shouldRequestAdList.add(303)
            }
            shouldRequestAdList.add(307)
        } else {
            // Example: a general order in LOADING (phase 2) adds 306, 311, 313, 304 and 308 but
            // not 302, because phase 2 is past GENERAL_PHASE_GO_TO_START.
            val phase = generalOrderPhase(status)
            if (phase <= GENERAL_PHASE_GO_TO_START) {
                shouldRequestAdList.add(302)
            }
            if (phase <= GENERAL_PHASE_LOADING) {
                shouldRequestAdList.add(306)
            }
            if (phase <= GENERAL_PHASE_GO_TO_DEST) {
                shouldRequestAdList.add(311)
                shouldRequestAdList.add(313)
            }
            if (phase <= GENERAL_PHASE_ARRIVE_DEST) {
                shouldRequestAdList.add(304)
            }
            shouldRequestAdList.add(308)
        }
        repo.adsList(shouldRequestAdList.toIntArray(), startPoiCityId, orderFrom.type) {
            // Position 160 wins for the floating ball, and 170 is used only when 160 has no
            // result. The dialog and completion ads pick different positions for ride-share and
            // general orders.
            val floatBallAdsList = it[160] ?: it[170]
            _floatingBallAdsListModel.postValue(floatBallAdsList)
            _bannerAdsListModel.postValue(it[150])
            _goToDestDialogAdsModel.postValue(it[if (orderFrom == OrderFrom.RideShareOrder) 310 else 311])
            _orderCompleteAdsModel.postValue(it[if (orderFrom == OrderFrom.RideShareOrder) 307 else 308])
            _statusAdsMap.postValue(it)
        }
    }

    /**
     * 拼车订单所处阶段
     */
    private fun rideShareOrderPhase(orderStatus: Int) = when (orderStatus) {
        OrderStatus.MATCHING.value -> RIDE_SHARE_PHASE_MATCHING
        OrderStatus.ON_GOING.value -> RIDE_SHARE_PHASE_WAIT_GO
        OrderStatus.ON_GOING_RIDE_SHARE.value -> RIDE_SHARE_PHASE_GO_TO_START
        OrderStatus.LOADING.value -> RIDE_SHARE_PHASE_LOADING
        OrderStatus.ORDER_LOADED.value -> RIDE_SHARE_PHASE_GO_TO_DEST
        OrderStatus.DRIVER_COMPLETED.value -> RIDE_SHARE_PHASE_ARRIVE_DEST
        OrderStatus.COMPLETED.value -> RIDE_SHARE_PHASE_COMPLETED
        else -> 100
    }

    /**
     * 普通订单所处阶段
     */
    private fun generalOrderPhase(orderStatus: Int) = when (orderStatus) {
        OrderStatus.MATCHING.value -> GENERAL_PHASE_MATCHING
        OrderStatus.ON_GOING.value -> GENERAL_PHASE_GO_TO_START
        OrderStatus.LOADING.value -> GENERAL_PHASE_LOADING
        OrderStatus.ORDER_LOADED.value -> GENERAL_PHASE_GO_TO_DEST
        OrderStatus.DRIVER_COMPLETED.value -> GENERAL_PHASE_ARRIVE_DEST
        OrderStatus.COMPLETED.value -> GENERAL_PHASE_COMPLETED
        else -> 100
    }


    fun userAbTestCommon() {
        // Runs at most once successfully. The city is the first address's id parsed to an int (0
        // if absent). The completion sets _userAbTestFinished, which feeds initCountDownNum.
        if (_userAbTestFinished.value == true) return
        abTestRepo.userABTestCommon(
            AbTestCommonManager.Type.ORDER_DETAIL,
            getOrderInfoValue()?.addrInfo?.firstOrNull()?.cityId?.let { parseIntOrZero(it) } ?: 0,
            XLAccountManager.getInstance().loadUserInfo()?.userId,
            _orderUuid.value,
            _abTestCommonModel
        ) {
            _userAbTestFinished.value = true
        }
    }

    /**
     * The phase constants rise in trip order, which the "<=" checks in adList rely on. Ride-share
     * has an extra waiting phase, so its numbers are shifted by one from GO_TO_START onward.
     */
    companion object {
        private const val CALC_PRICE_TYPE_REAL_TIME = "real_time"

        private const val GENERAL_PHASE_MATCHING = 0
        private const val GENERAL_PHASE_GO_TO_START = 1
        private const val GENERAL_PHASE_LOADING = 2
        private const val GENERAL_PHASE_GO_TO_DEST = 3
        private const val GENERAL_PHASE_ARRIVE_DEST = 4
        private const val GENERAL_PHASE_COMPLETED = 5

        private const val RIDE_SHARE_PHASE_MATCHING = 0
        private const val RIDE_SHARE_PHASE_WAIT_GO = 1
        private const val RIDE_SHARE_PHASE_GO_TO_START = 2
        private const val RIDE_SHARE_PHASE_LOADING = 3
        private const val RIDE_SHARE_PHASE_GO_TO_DEST = 4
        private const val RIDE_SHARE_PHASE_ARRIVE_DEST = 5
        private const val RIDE_SHARE_PHASE_COMPLETED = 6
    }
}
