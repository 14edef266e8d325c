/*
 * Sends the order-confirmation requests and delivers each result to a LiveData or lambda passed in
 * by the caller. The requests are fare estimates in two forms, normal and elder order creation,
 * cancellation, prepayment, safety-center page and text, auth and recording status, ads, A/B test
 * and bid text config. Each request goes through launch2 with a request block, a success handler,
 * an optional error handler and an optional last block. Several calls are guarded by an
 * AtomicBoolean in the flags map, keyed by the API name: it is set true before launching and reset
 * in last, so a repeat call while one is running returns at once. Request bodies are nested maps
 * built from Stop objects, coupon and bid choices, and device and network risk fields, then
 * wrapped by toBody with the API name. The security page Job is kept so it can be cancelled later.
 */
package com.bellarix.module_order.view.order_confirm

import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.push.service.getGtKey
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.http.repository.BaseRepository
import com.sydavex.http.vo.DataWrapper
import com.sydavex.http.vo.HttpVO
import com.sydavex.util.DevicesUtils
import com.sydavex.util.EnvUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.XLNetWorkUtil
import com.sydavex.util.XLUtils
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.AbTestCommonModel
import com.bellarix.lib_common_base.model.Latlon
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.PriceCalcPoiModel
import com.bellarix.lib_common_base.model.PriceCalcResultModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.utils.toSourceTag
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.module_order.widget.multicategory.getRecommendPrice
import com.bellarix.module_order.widget.multicategory.isRecommendPriceHit
import com.bellarix.security.module.SecurityPageModel
import com.bellarix.sensors.core.XLSensors
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Takes the coroutine scope and loading LiveData only to pass them to BaseRepository; the request
 * methods below launch through launch2 and share the flags map.
 */
open class BaseOrderConfirmRepo(
    coroutine: CoroutineScope,
    loading: MutableLiveData<Boolean>
) : BaseRepository(coroutine, loading) {

    /**
     * 取消订单
     */
    fun orderCancel(
        orderId: String,
        orderStatus: Int,
        liveData: MutableLiveData<WrapperHttpRs>,
        showLoading: Boolean = true
    ) {
        // Guard used by the order calls: the first call for a key creates the flag as false. A
        // later call finds it and returns at once while it is still true, that is, while an
        // earlier cancel has not reached its last block.
        if (flags["user.order.cancel"] == null) {
            flags["user.order.cancel"] = AtomicBoolean(false)
        } else {
            if (flags["user.order.cancel"]?.get() == true) return
        }
        // The entry exists after the check above, so this normally takes the else branch and marks
        // the request as running before it starts.
        if (flags["user.order.cancel"] == null) {
            flags["user.order.cancel"] = AtomicBoolean(true)
        } else {
            flags["user.order.cancel"]?.set(true)
        }

        // The success and error handlers receive liveData, so the caller sees the outcome there
        // and not through a return value.
        launch2(
            request = {
                orderCancel(orderId, orderStatus)
            },
            success = {
                BaseOrderConfirmRepoOrderCancelSuccessHandler(liveData)(it)
            },
            error = { code, msg, showToast ->
                OrderCancelFailCallback(liveData)(code, msg, showToast)
            },
            last = {
                if (flags["user.order.cancel"] == null) {
                    // Resetting in last lets later cancels go through; if this reset did not run,
                    // the key would stay true and orderCancel would keep returning early.
                    flags["user.order.cancel"] = AtomicBoolean(false)
                } else {
                    flags["user.order.cancel"]?.set(false)
                }
            },
            showLoading = showLoading
        )
    }

    /**
     * 预估价
     */
    fun priceCalculation(
        cityId: String,
        from: Stop,
        dest: Stop,
        priceCalcResult: MutableLiveData<WrapperHttpRs>,
        couponId: String,
        couponType: Int,// 优惠券类型
        couponValue: Long//优惠券余额
    ) {
        // Same guard, keyed by the API name; a skipped call writes the fly mode line to the online
        // log instead of returning silently.
        if (flags["user.order.price.calculation"] == null) {
            flags["user.order.price.calculation"] = AtomicBoolean(false)
        } else {
            if (flags["user.order.price.calculation"]?.get() == true) {
                XLSensors.logger().createOnline().i("OrderEventTrack", "<- fly mode do not http request...")
                return
            }
        }


        if (flags["user.order.price.calculation"] == null) {
            flags["user.order.price.calculation"] = AtomicBoolean(true)
        } else {
            flags["user.order.price.calculation"]?.set(true)
        }

        launch2(
            request = {
                val priceCalculation = LinkedHashMap<String, Any?>().apply {

                    // Both ends are converted with stop2PriceCalcPoiModel, so only name, address,
                    // cityId, GCJ coordinates, poiId and the lowercased source are sent.
                    this["from"] = stop2PriceCalcPoiModel(from)

                    this["destination"] = stop2PriceCalcPoiModel(dest)

                    put("cityId", cityId)

                    put("useCarType", 1)

                }

                val couponParam = mutableMapOf<String, Any?>().apply {
                    this["couponId"] = couponId
                    this["couponValue"] = couponValue
                    // couponId and couponValue are always sent, couponType only for a real id.
                    // With couponId "" or "0" the map holds just couponId and couponValue; with
                    // "123" it also carries couponType.
                    if (couponId.isNotEmpty() && couponId != "0") {
                        this["couponType"] = couponType
                    }
                }
                val hashMap = LinkedHashMap<String, Any?>().apply {
                    // Body shape is {priceCalculation: {...}, couponParam: {...}}, which toBody
                    // wraps with the API name and the PriceCalcRiskParamsMapper risk argument.
                    put("priceCalculation", priceCalculation)
                    put("couponParam", couponParam)
                }

                XLSensors.logger().createOffline().e("priceCalculation", GsonUtil.toJson(hashMap))

                XLSensors.logger().createOnline().i("OrderEventTrack", "-> send evaluate request...")

                getService<MainService>().fetchPriceCalcResult(
                    toBody(
                        "user.order.price.calculation",
                        hashMap,
                        risk = PriceCalcRiskParamsMapper
                    )
                )
            },
            success = {
                PriceCalculationSuccessCallback(priceCalcResult)(it)
            },
            error = { code, msg, showToast ->
                PriceCalculationFailCallback(priceCalcResult)(code, msg, showToast)
            },
            last = {
                if (flags["user.order.price.calculation"] == null) {
                    // Clears the flag so the next estimate request can go out.
                    flags["user.order.price.calculation"] = AtomicBoolean(false)
                } else {
                    flags["user.order.price.calculation"]?.set(false)
                }
            },
            showLoading = false
        )
    }


    /**
     * 普通下单
     */
    fun orderCreate(
        model: MCPriceCalcModel,
        info: MultiCategoryInfo,
        from: Stop,
        dest: List<Stop>,
        gpsLatlon: Map<String, Double>,
        passengerInfo: PassengerInfo,
        orderTag: IntArray,
        isConfirmUnPaidOrder: Boolean,
        orderCreateResult: MutableLiveData<WrapperHttpRs>,
    ) {
        // orderCreate and elderOrderCreate share the "user.order.create" key, so while either one
        // is running a call to the other also returns without doing anything.
        if (flags["user.order.create"] == null) {
            flags["user.order.create"] = AtomicBoolean(false)
        } else {
            if (flags["user.order.create"]?.get() == true) return
        }
        if (flags["user.order.create"] == null) {
            flags["user.order.create"] = AtomicBoolean(true)
        } else {
            flags["user.order.create"]?.set(true)
        }
        // The request block reads the stored user phone (empty when there is no user info) and
        // picks the coupon and activity ids. It builds addrInfo with the start stop first,
        // followed by each destination in list order.
        launch2(
            request = {

                val userInfo = XLAccountManager.getInstance().loadUserInfo()
                val phone = userInfo?.phone ?: ""

                val couponIdAndActId = couponIdAndActId(info)

                val map = mutableMapOf(
                    "payType" to "31",
                    "userTel" to phone,
                    "addrInfo" to getAddrInfo(gpsLatlon, *mutableListOf(from).apply { addAll(dest) }
                        .toTypedArray()),
                    "priceCalcId" to model.priceCalcId,
                    "couponId" to couponIdAndActId.first,
                    "distanceTotal" to model.distanceInfo?.totalDistance.toString(),
                    "actId" to couponIdAndActId.second,
                    "riskParams" to orderRiskParams(),
                    "passengerName" to passengerInfo.name,
                    "passengerPhoneNo" to passengerInfo.phone,
                    "priorityContact" to passengerInfo.priority,
                    "remarks" to passengerInfo.remarks,
                    "isConfirmUnPaidOrder" to isConfirmUnPaidOrder,
                    "tagsRemarks" to arrayListOf<Any?>(passengerInfo.tagsRemark)
                )

                // 设置订单标签
                if (orderTag.isNotEmpty()) {
                    // orderTag is added only when non-empty, so an empty array leaves the key out
                    // instead of sending an empty list.
                    map["orderTag"] = orderTag
                }

                val userBidPrice = if (info.userBidPrice != null) {
                    // Bid price choice: an explicit userBidPrice wins; otherwise the recommended
                    // price is used if isRecommendPriceHit, with null counted as 0; otherwise 0.
                    // For example, userBidPrice null and a hit recommendation of 500 gives 500.
                    info.userBidPrice
                } else if (info.isRecommendPriceHit()) {
                    info.getRecommendPrice() ?: 0L
                } else {
                    0L
                }

                // 若开启加价
                if (info.userBidChecked && (userBidPrice ?: 0L) > 0L) {
                    // Bid mode needs both the checkbox and a positive price. If the box is checked
                    // but the price is 0, the else branch runs: the priceInfo orderSubType is used
                    // and userBidAmount is not sent.
                    map["userBidAmount"] = userBidPrice
                    map["orderSubType"] = "USER_BID_ORDER"
                } else {
                    map["orderSubType"] = info.priceInfo.orderSubType
                }

                map["orderFrom"] = info.priceInfo.orderFrom

                XLSensors.logger().createOffline().e("orderCreate", "data = " + GsonUtil.toJson(map))

                getService<MainService>().fetchOrderCreateResult(
                    toBody(
                        "user.order.create",
                        mapOf("data" to map)
                    )
                )
            },
            success = {
                OrderCreateSuccessCallback(orderCreateResult)(it)
            },
            error = { code, msg, showToast ->
                OrderCreateFailCallback(orderCreateResult)(code, msg, showToast)
            },
            last = {
                if (flags["user.order.create"] == null) {
                    flags["user.order.create"] = AtomicBoolean(false)
                } else {
                    flags["user.order.create"]?.set(false)
                }
            },
            showLoading = false
        )
    }

    /**
     * Takes the couponId of the first fee item of type 1005 as the coupon id and of the first of
     * type 1006 as the activity id. Each is empty when no such item exists or the list is null.
     */
    private fun couponIdAndActId(info: MultiCategoryInfo): Pair<String, String> {
        val feeItemList = info.priceInfo.feeItemList
        val couponId =
            feeItemList?.firstOrNull { it.type == 1005 }?.couponId ?: ""
        val actId =
            feeItemList?.firstOrNull { it.type == 1006 }?.couponId
                ?: ""

        // When the user bid is checked and the bid text config's isUseCoupon is false or null,
        // both ids are blanked, so the bid order goes out with no coupon and no activity.
        if (info.userBidChecked && OrderConfirmUserBid.loadUserBidTextConfig().isUseCoupon != true) {
            return Pair("", "")
        }

        return Pair(couponId, actId)
    }


    /**
     * 老人下单
     */
    fun elderOrderCreate(
        priceCalcResultModel: PriceCalcResultModel,
        from: Stop,
        dest: Stop,
        gpsLatlon: Map<String, Double>,
        orderCreateResult: MutableLiveData<DataWrapper>
    ) {
        // Uses the same create flag as orderCreate, so these two order paths cannot overlap.
        if (flags["user.order.create"] == null) {
            flags["user.order.create"] = AtomicBoolean(false)
        } else {
            if (flags["user.order.create"]?.get() == true) return
        }
        if (flags["user.order.create"] == null) {
            flags["user.order.create"] = AtomicBoolean(true)
        } else {
            flags["user.order.create"]?.set(true)
        }
        // Results post to a DataWrapper LiveData, unlike the WrapperHttpRs used by orderCreate.
        launch2(
            request = {
                elderOrderCreate(priceCalcResultModel, gpsLatlon, from, dest)
            },
            success = {
                BaseOrderConfirmRepoElderOrderCreateSuccessHandler(orderCreateResult)(it)
            },
            error = { code, msg, showToast ->
                BaseOrderConfirmRepoElderOrderCreateFailureHandler(orderCreateResult)(code, msg, showToast)
            },
            last = {
                if (flags["user.order.create"] == null) {
                    flags["user.order.create"] = AtomicBoolean(false)
                } else {
                    flags["user.order.create"]?.set(false)
                }
            },
            showLoading = false
        )
    }


    /**
     * priceRisk 设备风控参数
     */
    internal fun priceRiskParams(
        url: String,
        paramsMap: Map<String, Any?>
    ): Map<String, Any?> {

        val params = paramsMap.mapValuesTo(HashMap<String, String>(paramsMap.size)) { it.value.toString() }
        val applicationContext = XLUtils.getContext()
        // Device part of the risk map: fixed osType "1", build brand, model and SDK level, a
        // device UUID, the push id and the app version code.
        val data = mutableMapOf<String, Any?>(
            "osType" to "1",
            "brand" to Build.BRAND,
            "model" to Build.MODEL,
            "imei" to DevicesUtils.getUUID(applicationContext),
            "osversion" to Build.VERSION.SDK_INT,
            "pushCid" to getGtKey(),
            "appversion" to AppUtils.getAppVersionCode(),
        )
        val apnType = XLNetWorkUtil.getNetworkType(applicationContext)
        data["nettype"] = apnType
        // bssid and ssid are added only when the network type string is exactly "WiFi"; on other
        // networks those keys are absent, while mac is always added.
        if ("WiFi" == apnType) {
            data["bssid"] = XLNetWorkUtil.getWifiBssid(applicationContext)
            data["ssid"] = XLNetWorkUtil.getWifiName(applicationContext)
        }
        data["mac"] = XLNetWorkUtil.getMacAddress(applicationContext)
        return data
    }

    /**
     * Same device and network fields as priceRiskParams plus the last known location; orderCreate
     * sends this as riskParams.
     */
    internal fun orderRiskParams(): Map<String, Any?> {
        val applicationContext = XLUtils.getContext()
        val data = mutableMapOf<String, Any?>(
            "brand" to Build.BRAND,
        )
        val apnType = XLNetWorkUtil.getNetworkType(applicationContext)
        data["nettype"] = apnType
        if ("WiFi" == apnType) {
            data["bssid"] = XLNetWorkUtil.getWifiBssid(applicationContext)
            data["ssid"] = XLNetWorkUtil.getWifiName(applicationContext)
        }
        data["mac"] = XLNetWorkUtil.getMacAddress(applicationContext)
        data["osversion"] = Build.VERSION.SDK_INT
        data["imei"] = DevicesUtils.getUUID(applicationContext)
        data["osType"] = "1"
        data["model"] = Build.MODEL
        // A missing latitude or longitude falls back to the integer 0, so the value's type differs
        // between the known and the unknown case.
        data["currentLat"] = LocalCommonRepository.lat ?: 0
        data["currentLon"] = LocalCommonRepository.lng ?: 0
        data["appversion"] = AppUtils.getAppVersionCode()
        data["pushCid"] = getGtKey()
        return data
    }


    /**
     *  支付
     */
    fun orderPrePaying(
        cityId: String,
        amountFen: String,
        payType: String = "1",
        orderId: String,
        openId: String = "",
        orderPrePayResult: MutableLiveData<WrapperHttpRs>,
        showLoading: Boolean = true,
    ) {
        // Prepay guard keyed by the API name, same pattern as the other order calls.
        if (flags["user.order.prepaying"] == null) {
            flags["user.order.prepaying"] = AtomicBoolean(false)
        } else {
            if (flags["user.order.prepaying"]?.get() == true) return
        }
        if (flags["user.order.prepaying"] == null) {
            flags["user.order.prepaying"] = AtomicBoolean(true)
        } else {
            flags["user.order.prepaying"]?.set(true)
        }
        // On failure the error first goes to onCoroutineError. Then a WrapperHttpRs is posted with
        // the FAIL status ordinal, the message (empty if null) and the code, and the error is
        // logged offline. The showToast argument is not used here.
        launch2(
            request = {
                requestOrderPrePaying(orderId, amountFen, payType, openId, cityId)
            },
            success = {
                OrderPrePaySuccessCallback(orderPrePayResult)(it)
            },
            error = { code, msg, _ ->
                onCoroutineError(code, msg)
                //支付异常
                orderPrePayResult.postValue(
                    WrapperHttpRs(
                        OrderConfirmConst.OrderPrePayStatus.FAIL.ordinal,
                        msg ?: "", code
                    )
                )
                XLSensors.logger().createOffline()
                    .e("orderPrePaying", "error : $code -- $msg ")
            },
            last = {
                if (flags["user.order.prepaying"] == null) {
                    // Clears the flag so the next prepay call is accepted.
                    flags["user.order.prepaying"] = AtomicBoolean(false)
                } else {
                    flags["user.order.prepaying"]?.set(false)
                }
            },
            showLoading = showLoading
        )
    }


    /**
     * 下单地址信息
     * name # 地址名称
     * addr # 地址
     * poiLatitude / poiLongitude # 地址纬度 / 经度
     * gpsLatitude / gpsLongitude # GPS 位置 纬度 / 经度
     * stationName / stationId # 站点名称 / 站点ID
     */
    fun getAddrInfo(gpsLatlon: Map<String, Double>, vararg data: Stop): List<Any> {
        // Produces one map per stop in argument order; orderCreate passes the start stop first,
        // then the destinations.
        val list = mutableListOf<Any>()
        // Every entry carries the same device GPS position from gpsLatlon, with 0.0 for a missing
        // key. The POI coordinates come from the stop's GCJ position and appear twice: as flat
        // fields and as a Latlon. A null poiId, poiType or source becomes an empty string. station
        // runs twice per stop, once for the name and once for the id.
        data.forEach {
            list.add(
                mutableMapOf(
                    "name" to it.name,
                    "addr" to it.address,
                    "cityId" to it.cityId,
                    "district" to it.district,
                    "city" to it.city,
                    "province" to it.province,
                    "poiId" to (it.poiId ?: ""),
                    "poiType" to (it.poiType ?: ""),
                    "poiSource" to it.addressUpdateType.toSourceTag().lowercase(Locale.ROOT),
                    "poiLongitude" to it.latLonGcj.longitude,
                    "poiLatitude" to it.latLonGcj.latitude,
                    "gpsLongitude" to (gpsLatlon["longitude"] ?: 0.0),
                    "gpsLatitude" to (gpsLatlon["latitude"] ?: 0.0),
                    "addrSource" to (it.source ?: ""),
                    "latLon" to Latlon(
                        lat = it.latLonGcj.latitude,
                        lon = it.latLonGcj.longitude
                    ),
                    "stationName" to station(it).first,
                    "stationId" to station(it).second,
                )
            )
        }
        return list
    }

    /**
     * priceCalculation stationId、stationName
     */
    private fun station(stop: Stop): Pair<String, String> {
        // Only the first subFence entry is used, and it is parsed as a JSON object string.
        val firstFence = stop.subFence?.firstOrNull()
        // A null list, an empty list or an empty first string all give a pair of empty strings.
        if (firstFence.isNullOrEmpty()) {
            return Pair("", "")
        }
        // Unparseable JSON also gives empty strings; a missing name or id field blanks only that
        // half of the pair.
        val firstJson = GsonUtil.parseJsonObject(firstFence) ?: return Pair("", "")
        return Pair(
            first = firstJson.get("name")?.asString ?: "",
            second = firstJson.get("id")?.asString ?: ""
        )
    }


    fun stop2PriceCalcPoiModel(stop: Stop): PriceCalcPoiModel {
        return PriceCalcPoiModel(
            name = stop.name,
            addrDetail = stop.address,
            cityId = stop.cityId,
            latlon = Latlon(
                lat = stop.latLonGcj.latitude,
                lon = stop.latLonGcj.longitude
            ),
            poiId = stop.poiId ?: "",
            poiSource = stop.addressUpdateType.toSourceTag().lowercase(Locale.ROOT)
        )
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //安全中心


    /**
     * 安全中心查询
     */
    private var querySecurityPageJob: Job? = null
    /**
     * The Job is stored so cancelQuerySecurityPageJob can stop it. A new call replaces the
     * reference without cancelling the earlier job, so only the latest job can be cancelled
     * through it.
     */
    fun querySecurityPage(
        travelStatus: Int,
        liveData: MutableLiveData<SecurityPageModel>
    ) {
        // There is no in-flight flag here, so each call starts its own request. toBody gets the
        // API name, the travelStatus map, false and "1.1".
        querySecurityPageJob =
            launch2(
                request = {
                    getService<MainService>().fetchSecurityPage(
                        toBody(
                            "safety.home.page",
                            mapOf("travelStatus" to travelStatus),
                            false,
                            "1.1"
                        )
                    )
                },
                success = {
                    QuerySecurityPageCallback(liveData)(it)
                },
                error = { code, msg, showToast ->
                    BaseOrderConfirmRepoQuerySecurityPageFailureHandler(liveData)(code, msg ?: "", showToast)
                },
                showLoading = false
            )
    }

    /**
     * 取消安全中心查询
     */
    fun cancelQuerySecurityPageJob() {
        // Does nothing when no query was started or the last one has already finished.
        querySecurityPageJob?.run {
            if (isActive) cancel()
        }
    }

    /**
     * 安全中心轮播提醒文案接口
     */
    fun querySecurityText(
        travelStatus: Int,
        liveData: MutableLiveData<List<SecurityCenterTextModel>>
    ) {
        // This call passes no error handler of its own, and there is no flag guard, so overlapping
        // calls each start a request.
        launch2(
            request = {
                getService<MainService>().fetchSecurityCenterTexts(
                    toBody(
                        "safety.carousel.remind",
                        mutableMapOf("travelStatus" to travelStatus),
                        false,
                        "1.1"
                    )
                )
            },
            success = {
                BaseOrderConfirmRepoQuerySecurityTextSuccessHandler(liveData)(it)
            },
            showLoading = false
        )
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 认证检测
     */
    fun authCheck(cityId: Int, sFunc: (Boolean) -> Unit, fFunc: (Int, Any?) -> Unit) {
        // Results go to the caller's lambdas, not to LiveData: sFunc through the success handler
        // and fFunc through the failure handler.
        launch2(
            request = {
                authCheck(cityId)
            },
            success = {
                BaseOrderConfirmRepoAuthCheckSuccessHandler(sFunc)(it)
            },
            error = { code, msg, showToast ->
                BaseOrderConfirmRepoAuthCheckFailureHandler(fFunc)(code, msg, showToast)
            },
            last = {
                BaseOrderConfirmRepoAuthCheckCompleteHandler()
            },
            showLoading = false
        )
    }

    /**
     * 行程录音-开通状态查询
     */
    fun recordAuth(
        liveData: MutableLiveData<Boolean>,
        showLoading: Boolean = true
    ) {
        // Sends toBody with only the API name; a null failure message becomes an empty string
        // before it reaches the handler.
        launch2(
            request = {
                getService<MainService>().checkServiceFlag(toBody("safety.travel.recording.query"))
            },
            success = {
                BaseOrderConfirmRepoRecordAuthSuccessHandler(liveData)(it)
            },
            error = { code, msg, showToast ->
                BaseOrderConfirmRepoRecordAuthFailureHandler(liveData)(code, msg ?: "", showToast)
            },
            last = {
                BaseOrderConfirmRepoRecordAuthCompleteHandler()
            },
            showLoading = showLoading
        )
    }


    /**
     * 广告位配置
     */
    fun adsList(
        _floatingBallAdsListModel: MutableLiveData<AdsListModel>,
        _startPoiCityId: String?,
        vararg position: Int
    ) {
        // A null start city falls back to "0"; the position varargs are passed on as an IntArray.
        val cityId = _startPoiCityId ?: "0"
        // Callbacks are turned off when EnvUtil.isRelease() returns true.
        val hasCallBack = !EnvUtil.isRelease()
        // Uses the private launch2 overload below, so in release builds a failure gets no error
        // handling at all.
        launch2(
            request = {
                adsList(cityId, position)
            },
            success = {
                BaseOrderConfirmRepoAdsListSuccessHandler(_floatingBallAdsListModel)(it)
            },
            showLoading = false,
            hasCallBack = hasCallBack
        )
    }

    /**
     * 通用abtest实验
     */
    fun userABTestCommon(
        cityId: Int,
        userId: Long?,
        abTestCommon: MutableLiveData<AbTestCommonModel>
    ) {
        // Guarded like the order calls, with the API name as key.
        val tag = "user.abtest.common"
        if (flags[tag] == null) {
            flags[tag] = AtomicBoolean(false)
        } else {
            if (flags[tag]?.get() == true) {
                return
            }
        }

        if (flags[tag] == null) {
            flags[tag] = AtomicBoolean(true)
        } else {
            flags[tag]?.set(true)
        }
        // Runs through the private overload with hasCallBack false, so a failure is ignored and
        // nothing is posted to abTestCommon; showLoading keeps that overload's default of true.
        launch2(
            request = {
                userABTestCommonRequest(userId, cityId)
            },
            success = {
                BaseOrderConfirmRepoUserABTestCommonSuccessHandler(abTestCommon)(it)
            },
            last = {
                if (flags[tag] == null) {
                    flags[tag] = AtomicBoolean(false)
                } else {
                    flags[tag]?.set(false)
                }
            },
            hasCallBack = false
        )
    }


    /**
     * Fetches the bid text config with an empty parameter map; the success handler gets the
     * response directly and no LiveData is involved.
     */
    fun userBidTextConfig() {
        val tag = "user.bid.text.config"
        if (flags[tag] == null) {
            flags[tag] = AtomicBoolean(false)
        } else {
            if (flags[tag]?.get() == true) {
                return
            }
        }

        if (flags[tag] == null) {
            flags[tag] = AtomicBoolean(true)
        } else {
            flags[tag]?.set(true)
        }

        // Same quiet-failure path as userABTestCommon: loading is shown by default and errors are
        // dropped.
        launch2(
            request = {
                getService<MainService>().fetchUserBidTextConfig(toBody("user.bid.text.config", mutableMapOf<String, Any>()))
            },
            success = {
                BaseOrderConfirmRepoUserBidTextConfigSuccessHandler(it)
            },
            last = {
                if (flags[tag] == null) {
                    flags[tag] = AtomicBoolean(false)
                } else {
                    flags[tag]?.set(false)
                }
            },
            hasCallBack = false
        )
    }


    /**
     * 获取费用详情
     */
    fun priceCalculationV2(
        cityId: String,
        from: Stop,
        dest: List<Stop>,
        orderFrom: Int,
        couponList: List<Map<String, Any>>,
        priceCalcResult: MutableLiveData<WrapperHttpRs>,
    ) {
        // Uses a separate key from priceCalculation, so a V2 and a V1 request can run together,
        // while two V2 requests cannot.
        if (flags["user.order.price.calculation.v2"] == null) {
            flags["user.order.price.calculation.v2"] = AtomicBoolean(false)
        } else {
            if (flags["user.order.price.calculation.v2"]?.get() == true) {
                XLSensors.logger().createOnline().i("OrderEventTrack", "<- fly mode do not http request...")
                return
            }
        }


        if (flags["user.order.price.calculation.v2"] == null) {
            flags["user.order.price.calculation.v2"] = AtomicBoolean(true)
        } else {
            flags["user.order.price.calculation.v2"]?.set(true)
        }

        // The body is built by requestPriceCalculationV2 from the coupon list and the full
        // destination list, not in this method.
        launch2(
            request = {
                requestPriceCalculationV2(cityId, orderFrom, couponList, from, dest)
            },
            success = {
                PriceCalculationV2SuccessCallback(priceCalcResult)(it)
            },
            error = { code, msg, showToast ->
                PriceCalculationV2FailCallback(priceCalcResult)(code, msg, showToast)
            },

            last = {
                if (flags["user.order.price.calculation.v2"] == null) {
                    // Clears the V2 flag so the next detail request can be sent.
                    flags["user.order.price.calculation.v2"] = AtomicBoolean(false)
                } else {
                    flags["user.order.price.calculation.v2"]?.set(false)
                }
            },
            showLoading = false
        )
    }

    // Callers written as launch2(request =, success =, last =, hasCallBack =): without callback the
    // failure is dropped quietly, no toast and no error handling.
    private fun <T> launch2(
        request: suspend CoroutineScope.() -> HttpVO<T>,
        success: (t: T?) -> Unit,
        last: (() -> Unit)? = null,
        showLoading: Boolean = true,
        hasCallBack: Boolean,
    ): Job = launch2(block = request, success = success, complete = last, showLoading = showLoading,
        error = { code, msg, showToast -> if (hasCallBack) onCoroutineError(code, msg, showToast) })

    companion object {
        const val U_API_POSITION_160 = 160


        const val U_API_POSITION_170 = 170
    }

}
