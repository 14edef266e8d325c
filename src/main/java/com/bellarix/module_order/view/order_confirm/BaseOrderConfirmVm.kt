/*
 * Base ViewModel for order confirmation screens. It holds the pickup and destination stops, the
 * price calculation result and the order creation result as LiveData. It forwards auth, agreement,
 * cancel, detail, AB test and security requests to lazily built repositories, all of which share
 * this ViewModel's coroutine and loading state. Call updateFromAndDest first: the auth checks and
 * the AB request read the city from fromStop, and until it is set they send city 0 or null.
 * getOrderId reads the creation result, so the cancel, detail and pay reporting calls depend on an
 * order having been created.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.data.collect.vo.DataCollectResultVO
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.util.GsonUtil
import com.sydavex.util.parseIntOrZero
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.AbTestCommonModel
import com.bellarix.lib_common_base.model.AgreementListModel
import com.bellarix.lib_common_base.model.AgreementModel
import com.bellarix.lib_common_base.model.AuthCheckVO
import com.bellarix.lib_common_base.model.BatchOrderCreateResultModel
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.TollFeeOptionContent
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.utils.ABTestCommonRepo
import com.bellarix.module_order.utils.AbTestCommonManager
import com.bellarix.module_order.view.orderDetail.OrderDetailRepository
import com.bellarix.security.module.SecurityPageModel
import com.bellarix.sensors.core.XLSensors

abstract class BaseOrderConfirmVm : BaseVm() {

    var isConfirmUnPaidOrder = false

    /**
     * Built on first access and bound to the coroutine and loading objects inherited from BaseVm,
     * so its requests share this ViewModel's scope.
     */
    val repo: OrderConfirmRepository by lazy {
        OrderConfirmRepository(coroutine, loading)
    }

    private val abTestRepo: ABTestCommonRepo by lazy {
        ABTestCommonRepo(coroutine, loading)
    }

    val orderDetailRepo: OrderDetailRepository by lazy {
        OrderDetailRepository(coroutine, loading)
    }

    val callCarLoading = MutableLiveData(false)

    //出发地可以被换
    protected var _fromStop = MutableLiveData<Stop>()
    /**
     * Exposed as MutableLiveData, unlike destStops, so outside code can also replace the pickup
     * stop.
     */
    val fromStop: MutableLiveData<Stop>
        get() = _fromStop

    //目的地可以被换
    protected var _destStops = MutableLiveData<List<Stop>>()
    val destStops: LiveData<List<Stop>>
        get() = _destStops

    val recordAuthResult = MutableLiveData<Boolean>()

    var _priceCalcResult = MutableLiveData<WrapperHttpRs>()
    val priceCalcResult: LiveData<WrapperHttpRs>
        get() {
            return _priceCalcResult
        }

    /**
     * Returns null when no result has been posted yet or when the posted data is not a T. Because
     * T is reified, the safe cast checks the real type at run time.
     */
    inline fun <reified T> getPriceCalcResult(): T? {
        return _priceCalcResult.value?.data as? T
    }

    protected var _orderCreateResult = MutableLiveData<WrapperHttpRs>()
    val orderCreateResult: LiveData<WrapperHttpRs>
        get() {
            return _orderCreateResult
        }

    /**
     * Both casts read the same LiveData. At most one of orderCreateResult and
     * batchOrderCreateResult is non-null at a time, depending on which model was posted.
     */
    fun orderCreateResult() = _orderCreateResult.value?.data as? OrderCreateResultModel
    fun batchOrderCreateResult() =
        _orderCreateResult.value?.data as? BatchOrderCreateResultModel

    fun hasUnfinishOrder(model: OrderCreateResultModel?): Boolean {
        return model?.userIndexOrderCheck?.hasUnFinishOrder ?: false
    }

    /**
     * Prefers orderUuid and falls back to orderId only when orderUuid is null or blank. For
     * example, orderUuid "" with orderId "A1" gives "A1". Returns "" when no single-order result
     * exists, including when only a batch result exists.
     */
    fun getOrderId(): String {
        orderCreateResult()?.let {
            return if (it.orderUuid.isNullOrBlank()) it.orderId else it.orderUuid
        }
        return ""
    }

    val orderCancelInfo = MutableLiveData<WrapperHttpRs>()

    private val _orderDetailInfo = MutableLiveData<WrapperHttpRs>()
    val orderDetailInfo: MutableLiveData<WrapperHttpRs>
        get() = _orderDetailInfo

    /**
     * Does nothing unless both JSON strings are non-empty. After parsing, the callback runs only
     * when the pickup parsed and the destination list is non-empty. The log line is written
     * whether or not the callback ran.
     */
    fun updateFromAndDest(from: String?, dest: String?, callback: (Stop, List<Stop>) -> Unit) {
        if (from.isNullOrEmpty() || dest.isNullOrEmpty()) {
            return
        }
        _fromStop.value = GsonUtil.fromJson(from, Stop::class.java)
        _destStops.value = GsonUtil.parseJsonArray(dest, Stop::class.java)
        val start = _fromStop.value
        val stops = _destStops.value
        if (start != null && !stops.isNullOrEmpty()) {
            callback(start, stops)
        }
        onlineLog(
            "priceCalculation",
            "updateFromAndDest from = $from , dest = $dest , _fromStop.value = ${_fromStop.value} , destStops = $destStops"
        )
    }

    fun authCheck(
        orderFrom: OrderFrom,
        orderSubType: OrderSubType?,
        isEpOrder: Boolean = false,
        epId: String = "",
        sFunc: (Boolean) -> Unit,
        fFunc: (Int, Any?) -> Unit
    ) {
        // 起点城市为空时按0处理
        val cityId = if (fromStop.value?.cityId.isNullOrBlank()) "0" else fromStop.value?.cityId
        val openNum = if (cityId.isNullOrBlank()) 0 else cityId.toInt()

        repo.authCheck(
            orderFrom,
            orderSubType,
            openNum,
            isEpOrder,
            epId,
            sFunc,
            fFunc
        )
    }

    fun authCheckV2(
        orderFrom: OrderFrom,
        orderSubType: OrderSubType?,
        orderFromList: List<Int>? = null,
        sFunc: (AuthCheckVO) -> Unit,
        fFunc: (Int, Any?) -> Unit
    ) {
        // Same city fallback as authCheck. This version hands the repository an optional orderFrom
        // list and reports success as an AuthCheckVO instead of a Boolean.
        val cityId = if (fromStop.value?.cityId.isNullOrBlank()) "0" else fromStop.value?.cityId
        val openNum = if (cityId.isNullOrBlank()) 0 else cityId.toInt()

        repo.authCheckV2(
            orderFrom,
            orderSubType,
            openNum,
            orderFromList,
            sFunc,
            fFunc
        )
    }

    /**
     * Hands the repository the shared recordAuthResult. recordAuthLive passes a caller-owned
     * LiveData instead, with loading disabled in both.
     */
    fun recordAuth() {
        repo.recordAuth(recordAuthResult, showLoading = false)
    }

    fun recordAuthLive(liveData: MutableLiveData<Boolean>) {
        repo.recordAuth(liveData, showLoading = false)
    }

    val dataCollectPayResult = MutableLiveData<DataCollectResultVO>()
    val userAgreementSave: LiveData<List<AgreementModel>>
        get() = _userAgreementSave
    private val _userAgreementSave = MutableLiveData<List<AgreementModel>>()
    private val _userAgreementSignQuery = MutableLiveData<AgreementListModel>()
    val userAgreementSignQuery: LiveData<AgreementListModel>
        get() = _userAgreementSignQuery

    fun userAgreementSave(
        list: List<AgreementModel>?,
        callback: (Boolean, String?) -> Unit
    ) {
        repo.userAgreementSave(list, _userAgreementSave, callback)
    }

    fun getOrderInfoModel(): OrderInfoModel? {
        val data = orderDetailInfo.value?.data
        return data as? OrderInfoModel
    }

    fun userAgreementSignQuery(
        cityId: String?,
        callback: (AgreementListModel?, Boolean) -> Unit
    ) {
        repo.userAgreementSignQuery(cityId, _userAgreementSignQuery, callback)
    }

    fun orderCancel(
        showLoading: Boolean,
        isEpOrder: Boolean,
        orderId: String? = null,
        requestBasicNo: String = "",
        epId: String
    ) {
        // Cancelling needs a prior single or batch creation result. Without one, the call returns
        // before any request, even when an explicit orderId is given.
        if (orderCreateResult() == null && batchOrderCreateResult() == null) {
            return
        }
        // An explicit orderId wins. Otherwise getOrderId supplies the id, which is "" when only a
        // batch result exists.
        repo.orderCancel(
            orderId ?: getOrderId(),
            requestBasicNo,
            6,
            orderCancelInfo,
            showLoading,
            isEpOrder,
            epId
        )
    }

    fun getOrderBaseInfoWithOrderId(
        orderId: String,
        success: ((status: Int) -> Unit),
        error: ((msg: String) -> Unit)
    ) {
        // An empty id returns silently, and neither callback is invoked.
        if (orderId.isEmpty()) {
            return
        }
        orderDetailRepo.orderBaseInfo(orderId, "", {
            // The success callback gets the status only when both the info and its orderStatus are
            // non-null. Otherwise the error callback receives a fixed message.
            it?.orderStatus?.let {
                success(it)
            } ?: error("can't get latest order status ")
        }, error)
    }

    fun getOrderDetail(
        showLoading: Boolean = false,
        isEpOrder: Boolean = false,
        requestBasicNo: String = "",
        epId: String = "",
        callback: ((isSucc: Boolean, orderInfo: OrderInfoModel?) -> Unit)? = null
    ) {
        // Always uses getOrderId, so it must be called after a single-order result is posted.
        // Results land in _orderDetailInfo, which getOrderInfoModel reads back.
        orderDetailRepo.getOrderDetail(
            showLoading,
            getOrderId(),
            0,
            _orderDetailInfo,
            0,
            isEpOrder,
            epId,
            requestBasicNo,
            callback = callback
        )
    }

    /**
     * Each subclass supplies the pricing request. The defaults are an empty coupon list and an
     * empty tag.
     */
    abstract fun priceCalculation(
        couponList: List<Map<String, Any>?>? = emptyList(),
        tag: String? = ""
    )

    /**
     * 获取公共AB
     */
    fun userABTestCommon() {
        // With no logged-in user, uid is null and is passed through as null. The city comes from
        // fromStop at call time, and the result is posted into _abTestCommonModel.
        val user = XLAccountManager.getInstance().loadUserInfo()
        val uid = user?.userId
        abTestRepo.userABTestCommon(
            AbTestCommonManager.Type.ORDER_CONFIRM,
            fromStop.value?.cityId?.parseIntOrZero(),
            uid,
            null,
            _abTestCommonModel
        )
    }

    private val _abTestCommonModel = MutableLiveData<AbTestCommonModel>()
    val abTestCommonModel: MutableLiveData<AbTestCommonModel>
        get() = _abTestCommonModel

    abstract fun adList(startPoiCityId: String?, orderFrom: OrderFrom)

    var _floatingBallAdsListModel = MutableLiveData<AdsListModel>()
    val floatingBallAdsListModel
        get() = _floatingBallAdsListModel

    var isCreateOrderIng = false

    fun onlineLog(tag: String, msg: String) {
        XLSensors.logger().onlineLogger().e(tag, msg);
    }

    fun offlineLog(tag: String, msg: String) {
        XLSensors.logger().offlineLogger().e(tag, msg);
    }

    /**
     * Mutated in place by updatePassengerInfo rather than replaced, so any reference held
     * elsewhere sees the new values.
     */
    var passengerInfo: PassengerInfo = PassengerInfo()

    fun updatePassengerInfo(
        name: String,
        phone: String,
        priority: Int,
        remarks: String,
        tags: String? = null
    ) {
        passengerInfo.name = name
        passengerInfo.phone = phone
        passengerInfo.priority = priority
        passengerInfo.remarks = remarks
        passengerInfo.tagsRemark = tags
    }

    /**
     * Only the phone decides whether passenger info is present. A name or remarks with a blank
     * phone counts as no passenger info.
     */
    fun hasPassengerInfo() = passengerInfo.phone.isNotBlank()

    /**
     * 订单标签：
     * 1表示乘车人信息；12表示多目的地订单；另加高速费选项的mode，拼车为26
     */
    fun orderTag(
        stops: List<Stop?>,
        tollFeeOption: TollFeeOptionContent? = null,
        hasRideShare: Boolean = false
    ): IntArray {
        // Tags are appended in check order. For example, a passenger phone, two stops, toll mode
        // "3" and ride share give [1, 12, 3, 26]. A null or non-numeric toll mode adds nothing,
        // and a single stop skips 12.
        return ArrayList<Int>().apply {
            if (hasPassengerInfo()) {
                add(1)
            }
            if (stops.size >= 2) {
                add(12)
            }
            tollFeeOption?.mode?.toIntOrNull()?.let {
                add(it)
            }
            if (hasRideShare) {
                add(26)
            }
        }.toIntArray()
    }

    private val _securityPageList = MutableLiveData<SecurityPageModel>()
    val securityPageList: MutableLiveData<SecurityPageModel>
        get() = _securityPageList

    /**
     * Posts into _securityPageList. cancelQuerySecurityPage asks the repository to cancel that
     * pending job.
     */
    fun querySecurityPage(travelStatus: Int, orderFrom: OrderFrom) {
        repo.querySecurityPage(travelStatus, orderFrom, _securityPageList)
    }

    fun cancelQuerySecurityPage() {
        repo.cancelQuerySecurityPageJob()
    }

    val securityText = MutableLiveData<List<SecurityCenterTextModel>>()

    fun querySecurityText(travelStatus: Int, orderFrom: OrderFrom) {
        repo.querySecurityText(travelStatus, orderFrom, securityText)
    }

    /**
     * Reports against getOrderId, which may be "" before creation. reportPayWithOrderId takes an
     * explicit id and posts to the same dataCollectPayResult.
     */
    fun reportPay(fee: Int?) {
        DataCollectionSensorWrapper.reportPay(
            fee, getOrderId(), dataCollectPayResult
        )
    }

    fun reportPayWithOrderId(fee: Int?, orderId: String) {
        DataCollectionSensorWrapper.reportPay(
            fee, orderId, dataCollectPayResult
        )
    }

    fun reportCancelPrice(realPayFee: Int?) {
        // Uses the current order id, so it is meaningful only after an order result exists.
        DataCollectionSensorWrapper.reportCancelPrice(realPayFee, getOrderId())
    }

    fun reportCreateOrder(orderUuid: String?, realPayFee: Int?) {
        DataCollectionSensorWrapper.reportCreateOrder(orderUuid, realPayFee)
    }

}
