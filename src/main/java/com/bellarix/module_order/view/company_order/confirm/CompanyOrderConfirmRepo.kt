/*
 * Sends the order-confirm screen's network requests: cancelling an order, calculating a price,
 * checking order permission and the recording flag, loading safety page content and paying for an
 * EP order. Each public method builds a parameter map, wraps it with toBody under a method name
 * such as "user.order.cancel", and sends it through a service from getService inside launch2.
 * Results go back to the caller through a MutableLiveData or a callback. EP variants add an epId
 * and use a different endpoint. The shared flags map, keyed by method name, stops orderCancel and
 * priceCalculation from starting a second request while one is in flight, and querySecurityPageJob
 * holds the last safety-page request so it can be cancelled.
 */
package com.bellarix.module_order.view.company_order.confirm

import android.annotation.SuppressLint
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.push.service.getGtKey
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.http.repository.BaseRepository
import com.sydavex.util.DevLog
import com.sydavex.util.DevicesUtils
import com.sydavex.util.GsonUtil
import com.sydavex.util.XLNetWorkUtil
import com.sydavex.util.XLUtils
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.EpOrderPayModel
import com.bellarix.lib_common_base.model.Latlon
import com.bellarix.lib_common_base.model.PriceCalcPoiModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.utils.toSourceTag
import com.bellarix.module_order.view.order_confirm.OrderConfirmConst
import com.bellarix.security.module.SecurityPageModel
import com.bellarix.sensors.core.XLSensors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicBoolean

class CompanyOrderConfirmRepo(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) : BaseRepository(coroutine, loading) {
    companion object {
        const val U_API_POSITION_160 = 160
        const val U_API_POSITION_170 = 170
    }

     /**
      * Holds only the job from the most recent querySecurityPage call. A newer call replaces it,
      * so cancelQuerySecurityPageJob can stop only that latest request.
      */
     private var querySecurityPageJob: Job?  = null

    /**
     * 用户取消订单
     */
    fun orderCancel(
        orderId: String,
        orderStatus: Int,
        liveData: MutableLiveData<WrapperHttpRs>,
        isEpOrder: Boolean = false,
        epId: String = ""
    ) {
        // The same string is both the flags key and the request method name, so the in-flight
        // guard is per method and not per order.
        val mark = "user.order.cancel"
        // On the first call there is no entry yet, so one is created as false and the call goes
        // ahead. Later calls read the current state of the stored AtomicBoolean.
        val flag = if (flags[mark] == null) {
            flags[mark] = AtomicBoolean(false)
            false
        } else (flags[mark] as AtomicBoolean).get()
        // If a cancel is already in flight, this call returns without sending a request and
        // without posting anything. For example, a second tap before the first reply arrives is
        // dropped. Otherwise the flag is set to true before launching.
        if (flag) return else if (flags[mark] == null) {
            flags[mark] = AtomicBoolean(true)
        } else (flags[mark] as AtomicBoolean).set(true)
        launch2({
            val data = mutableMapOf<String, Any>(
                "orderId" to orderId,
                "orderStatus" to orderStatus,
                "os" to "XL_ANDROID"
            )
            XLSensors.logger().error()
                .e("orderCancel", "data = " + GsonUtil.toJson(data))
            // Only EP orders add epId to the body, and they go through postEucRequest instead of
            // postSignedRequest.
            return@launch2 if (isEpOrder){
                data["epId"] = epId
                getService<XLHttpService>().postEucRequest(toBody("user.order.cancel", data))
            }else getService<XLHttpService>().postSignedRequest(toBody("user.order.cancel", data))
        }, { data ->
            liveData.postValue(WrapperHttpRs(OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal, data))
            XLSensors.logger().error().e("orderCancel", "orderCancel Success")
        }, { ret, msg, _ ->
            liveData.postValue(WrapperHttpRs(OrderRequestStatus.ORDER_CANCEL_FAIL.ordinal, msg))
            XLSensors.logger().error().e("orderCancel", "orderCancel Failed, msg = $msg")
        }, {
            // Resets the guard so that the next orderCancel call can send again. If this reset
            // never ran, every later cancel would return early at the check above.
            val t2 = flags[mark] as AtomicBoolean?
            if (t2 == null) {
                flags[mark] = AtomicBoolean(false)
            } else t2.set(false)
        })
    }

    /**
     * 价格计算
     */
    fun priceCalculation(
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
        // atomic拦截
        val flag = if (flags["user.order.price.calculation"] == null) {
            // Uses the same first-call and in-flight guard as orderCancel, under the key
            // "user.order.price.calculation". A blocked call only logs a message and posts no
            // result, so the LiveData keeps its last value.
            flags["user.order.price.calculation"] = AtomicBoolean(false)
            false
        } else (flags["user.order.price.calculation"] as AtomicBoolean).get()
        if (flag) {
            XLSensors.logger().info().i("OrderEventTrack", "<- fly mode do not http request...")
            return
        } else if (flags["user.order.price.calculation"] == null) {
            flags["user.order.price.calculation"] = AtomicBoolean(true)
        } else (flags["user.order.price.calculation"] as AtomicBoolean).set(true)
        launch2({
            val data = mapOf(
                "from" to stop2PriceCalcPoiModel(from),
                "destination" to stop2PriceCalcPoiModel(dest),
                "cityId" to cityId,
                "useCarType" to 1
            )
            val coupon = mutableMapOf<String, Any>(
                "couponId" to couponId,
                "couponValue" to couponValue
            )
            // couponType is sent only for a real coupon. An empty couponId or "0" still sends
            // couponId and couponValue but leaves out couponType. For example, couponId "0" with
            // couponValue 500 gives the map {couponId: "0", couponValue: 500}.
            if (couponId.isNotEmpty() && couponId != "0") {
                coupon["couponType"] = couponType
            }
            val priceCalculation = mapOf(
                "priceCalculation" to data,
                "couponParam" to coupon
            )
            XLSensors.logger().error().e("priceCalculation", GsonUtil.toJson(priceCalculation))
            XLSensors.logger().info().i("OrderEventTrack", "-> send evaluate request...")
            // For EP orders the request map is copied into a mutable one so that epId can sit next
            // to priceCalculation and couponParam. It is then sent to fetchPriceCalcResultEp. Both
            // branches attach the same device risk parameters through the risk lambda.
            return@launch2 if (isEpOrder) {
                val map = priceCalculation.toMutableMap<String, Any>()
                map["epId"] = epId
                getService<MainService>().fetchPriceCalcResultEp(toBody(
                    "user.order.price.calculation", map,
                    risk = { paramsMap -> priceRiskParams(getHostByKey("uapi", true) + "api", paramsMap) }
                ))
            }
            else getService<MainService>().fetchPriceCalcResult(toBody(
                "user.order.price.calculation", priceCalculation,
                risk = { paramsMap -> priceRiskParams(getHostByKey("uapi", true) + "api", paramsMap) }
            ))
        }, { data ->
            if (data != null) {
                XLSensors.logger().info().i("OrderEventTrack", "<- evaluate request succeed...")
                priceCalcResult.postValue(
                    WrapperHttpRs(
                        OrderConfirmConst.PriceCalcStatus.SUCCESS.ordinal,
                        data
                    )
                )
                XLSensors.logger().error().e("priceCalculation", GsonUtil.toJson(data))
            }
        }, { repCode, msg, _ ->
            DevLog.log("网络错误", "ret:$repCode, msg:$msg")
            XLSensors.logger().error().e("priceCalculation", "error : $msg")
            // The FAIL status carries the message and the response code, so observers can tell the
            // different server errors apart.
            priceCalcResult.postValue(
                WrapperHttpRs(
                    OrderConfirmConst.PriceCalcStatus.FAIL.ordinal,
                    msg,
                    repCode
                )
            )
            XLSensors.logger().info().i("OrderEventTrack", "<- evaluate request failed err:$msg")
        }, {
            val t2 = flags["user.order.price.calculation"] as AtomicBoolean?
            if (t2 == null) {
                flags["user.order.price.calculation"] = AtomicBoolean(false)
            } else t2.set(false)
        }, false)
    }

    /**
     * Builds the device risk parameters that are attached to price requests. The values are brand,
     * model, SDK level, device UUID, push id, app version, network type and MAC address.
     */
    private fun priceRiskParams(url: String, paramsMap: Map<String, Any?>): Map<String, Any> {
        val reqParamMap = mutableMapOf<String, String>()
        paramsMap.forEach {
            reqParamMap[it.key] = it.value.toString()
        }

        val context = XLUtils.getContext()
        val riskParams = mutableMapOf<String, Any>()
        riskParams["osType"] = "1"
        riskParams["brand"] = Build.BRAND
        riskParams["model"] = Build.MODEL
        riskParams["imei"] = DevicesUtils.getUUID(context)
        riskParams["osversion"] = Build.VERSION.SDK_INT
        // A missing push id is sent as an empty string, so the key is always present.
        riskParams["pushCid"] = getGtKey().orEmpty()
        riskParams["appversion"] = AppUtils.getAppVersionCode()
        val nettype = XLNetWorkUtil.getNetworkType(context)
        riskParams["nettype"] = nettype
        // The WiFi BSSID and SSID are added only when the network type matches "WiFi" exactly. On
        // any other network type these keys are left out.
        if ("WiFi" == nettype) {
            riskParams["bssid"] = XLNetWorkUtil.getWifiBssid(context)
            riskParams["ssid"] = XLNetWorkUtil.getWifiName(context)
        }
        riskParams["mac"] = XLNetWorkUtil.getMacAddress(context)
        return riskParams
    }

    @SuppressLint("HardwareIds")
    private fun orderRiskParams(): Map<String, Any> {
        val context = XLUtils.getContext()
        val riskParams = mutableMapOf<String, Any>()
        riskParams["brand"] = Build.BRAND
        val nettype = XLNetWorkUtil.getNetworkType(context)
        riskParams["nettype"] = nettype
        if("WiFi" == nettype) {
            riskParams["bssid"] = XLNetWorkUtil.getWifiBssid(context)
            riskParams["ssid"] = XLNetWorkUtil.getWifiName(context)
        }
        riskParams["mac"] = XLNetWorkUtil.getMacAddress(context)
        riskParams["osversion"] = android.os.Build.VERSION.SDK_INT
        riskParams["imei"] = DevicesUtils.getUUID(context)
        riskParams["osType"] = "1"
        riskParams["model"] = Build.MODEL

        riskParams["currentLat"] = LocalCommonRepository.lat ?: 0
        riskParams["currentLon"] = LocalCommonRepository.lng ?: 0
        riskParams["appversion"] = AppUtils.getAppVersionCode()

        riskParams["pushCid"] = getGtKey().orEmpty()
        return riskParams
    }

    private fun getAddrInfo(gpsLatlon: Map<String, Double>, vararg data:Stop) = data.map {
        mutableMapOf<String, Any?>(
            "name" to it.name,
            "addr" to it.address,
            "cityId" to it.cityId,
            "district" to it.district,
            "city" to it.city,
            "province" to it.province,

            "poiId" to it.poiId.orEmpty(),
            "poiType" to it.poiType.orEmpty(),

            "poiSource" to it.addressUpdateType.toSourceTag().lowercase(),
            "poiLongitude" to it.latLonGcj.longitude,
            "poiLatitude" to it.latLonGcj.latitude,
            "gpsLongitude" to (gpsLatlon["longitude"] ?: 0.0),
            "gpsLatitude" to (gpsLatlon["latitude"] ?: 0.0),
            "addrSource" to it.source.orEmpty(),

            "latLon" to Latlon(lat = it.latLonGcj.latitude, lon = it.latLonGcj.longitude),
            "stationName" to it.station().first,
            "stationId" to it.station().second
        )
    }

    /**
     * Reads the station name and id from the first subFence entry, which is parsed as a JSON
     * object. A missing, empty or unparsable entry gives an empty name and id. A missing field
     * gives an empty string for that field only.
     */
    private fun Stop.station():Pair<String, String> {
        val subFence = this.subFence?.firstOrNull()
        if (subFence.isNullOrEmpty()) return "" to ""

        val obj = GsonUtil.json2Obj(subFence) ?: return "" to ""
        val name = obj["name"]?.asString ?: ""
        val id = obj["id"]?.asString ?: ""
        return Pair(name, id)
    }

    /**
     * Converts a Stop into the point model used by the price request. It uses the GCJ coordinates,
     * and a null poiId becomes an empty string.
     */
    private fun stop2PriceCalcPoiModel(stop: Stop) = PriceCalcPoiModel(
        Latlon(lat = stop.latLonGcj.latitude, lon = stop.latLonGcj.longitude),
        stop.name,
        stop.address,
        stop.cityId,
        stop.poiId.orEmpty(),
        stop.addressUpdateType.toSourceTag().lowercase()
    )

    fun querySecurityPage(travelStatus: Int, liveData: MutableLiveData<SecurityPageModel>) {
        // The job is stored so that cancelQuerySecurityPageJob can stop it, for example when the
        // screen no longer needs the result.
        querySecurityPageJob = launch2({
            getService<MainService>().fetchSecurityPage(
                toBody("safety.home.page", mapOf("travelStatus" to travelStatus), false, version = "1.1")
            )
        }, {
            // A null success result is not posted. A failure posts null, so observers must handle
            // a null model.
            if (it != null) liveData.postValue(it)
        }, { _,_,_, ->
            liveData.postValue(null)
        })
    }

    fun cancelQuerySecurityPageJob() {
        querySecurityPageJob?.let {
            // Only an active job is cancelled, and calling this with no stored job does nothing.
            if (it.isActive) {
                it.cancel()
            }
        }
    }

    fun querySecurityText(travelStatus: Int, liveData: MutableLiveData<List<SecurityCenterTextModel>>) {
        // Only a success block is passed here, and it posts only a non-null list. A failed request
        // does not change the LiveData.
        launch2({
            getService<MainService>().fetchSecurityCenterTexts(
                toBody("safety.carousel.remind",
                    mutableMapOf("travelStatus" to travelStatus), false, version = "1.1")
            )
        }, {
            if (it != null) liveData.postValue(it)
        })
    }

    fun authCheck(cityId: Int, sFunc: (Boolean) -> Unit, fFunc: (Int, Any?) -> Unit, isEpOrder: Boolean = false, epId: String = "") {
        // cityId is sent as an Int. EP orders add epId and use postSignedEucRequest, while other
        // orders use postSignedAction.
        launch2({
            val map = mutableMapOf<String, Any>("cityId" to cityId)
            return@launch2 if (isEpOrder) {
                map["epId"] = epId
                getService<XLHttpService>().postSignedEucRequest(toBody("user.order.auth.check", map))
            } else getService<XLHttpService>().postSignedAction(toBody("user.order.auth.check", map))
        }, {
            // The success payload must be a Boolean, because any other type makes this cast throw.
            sFunc(it as Boolean)
        }, { repCode, msg, _ ->
            fFunc(repCode, msg)
        }, {
        }, false)
    }

    /**
     * 行程录音权限检测
     */
    fun recordAuth(liveData: MutableLiveData<Boolean>) {
        // Queries the trip-recording service flag with an empty parameter map.
        launch2({
            getService<MainService>().checkServiceFlag(
                toBody(
                    "safety.travel.recording.query",
                    emptyMap(),
                    false
                )
            )
        }, {
            // A failed query posts true, so observers see the same value as when the flag is on.
            liveData.postValue(it)
        }, { _, _, _ ->
            liveData.postValue(true)
        }, {}, false)
    }

    /**
     * EP用车 支付
     */
    fun epOrderPay(
        epid: String,
        orderUuid: String,
        orderAmountFen: Int,
        payScene: Int,
        epOrderPayModel: MutableLiveData<WrapperResult<EpOrderPayModel>>
    ) {
        // The payment fields are nested under bizParam, and epId sits at the top level of the body
        // beside it. The amount is in fen.
        launch2({
            val map = mutableMapOf<String, Any>(
                "payScene" to payScene,
                "orderUuid" to orderUuid,
                "amountFen" to orderAmountFen
            )
            getService<MainService>().fetchEpOrderPay(
                toBody("ep.order.confirm.pay", mapOf(
                    "bizParam" to map,
                    "epId" to epid
                ))
            )
        }, {
            // Success is reported as code 0 with an empty message and the payment model. Failure
            // carries the server's response code and message with null data.
            epOrderPayModel.postValue(WrapperResult(0, "", it))
        }, { repCode, msg, _ ->
            epOrderPayModel.postValue(WrapperResult(repCode, msg, null))
        })
    }
}
