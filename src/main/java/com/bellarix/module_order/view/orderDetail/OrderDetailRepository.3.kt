package com.bellarix.module_order.view.orderDetail

import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.zenverex.oblavex.OblaVexManager
import com.sydavex.base.push.service.getGtKey
import com.sydavex.http.repository.BaseRepository
import com.sydavex.util.DevicesUtils
import com.sydavex.util.XLNetWorkUtil
import com.sydavex.util.XLUtils
import com.bellarix.lib_common_base.model.AbTestResultModel
import com.bellarix.lib_common_base.model.ChangeDestChangeResult
import com.bellarix.lib_common_base.model.ChangeDestPriceCalculationModel
import com.bellarix.lib_common_base.model.ChangeDestStatusQueryResult
import com.bellarix.lib_common_base.model.ChangeTimeModel
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.module_order.data.service.MainService
import gnet.android.http.RequestBody

open class OrderDetailRepository : BaseRepository() {

    fun isAllowChangeDest(
        orderUuid: String,
        data: MutableLiveData<Boolean>
    ) {
        launch2({
            val params = mutableMapOf(
                "orderUuid" to orderUuid
            )
            val body = toBody(
                "addr.is.allow.change.destination",
                params
            )
            getService(MainService::class.java).postJsonObjectQuery(body)
        }, onSuccess = {
            try {
                val jsonData = it.data
                // A missing field or null data posts false, the same as a failed call. So false
                // does not tell "not allowed" apart from "unknown".
                data.postValue(jsonData?.get("isAllowChangeDestination")?.asBoolean ?: false)
            } catch (e: Exception) {
                // Unexpected response: the value stays unchanged
            }
        }, onError = { _, _, _ ->
            data.postValue(false)
        }, timeOut = false)
    }

    fun changeDestTime(orderUuid: String,
                       changeTime: MutableLiveData<WrapperResult<ChangeTimeModel>>,
                       isEpOrder: Boolean = false,
                       epId: String = "", requestBasicNo: String = "") {
        launch2({
            val params = mutableMapOf<String, Any>(
                "orderUuid" to orderUuid,
                "requestBasicNo" to requestBasicNo
            )
            // epId is sent only for enterprise orders, so a caller that sets isEpOrder must also
            // pass a real epId. requestBasicNo is always sent, as "" by default.
            if (isEpOrder) {
                params["epId"] = epId
            }
            val body = toBody("addr.change.destination.time", params)
            getService(MainService::class.java).fetchChangeDestTime(body)
        }, {
            // On failure a WrapperResult holding null is posted rather than null itself, so
            // observers always get a wrapper and must check its content.
            changeTime.postValue(WrapperResult(it.data))
        }, { _, _, _ ->
            changeTime.postValue(WrapperResult<ChangeTimeModel>(null))
        }, timeOut = false)
    }


    fun changePriceCalculation(orderUuid: String, cityId: String, destination: Map<String, Any>,
                                liveData: MutableLiveData<WrapperResult<ChangeDestPriceCalculationModel>>,
                               isEpOrder: Boolean = false, epId: String = "", requestBasicNo: String = "") {

        launch2({
            val params = mutableMapOf<String, Any>(
                "cityId" to cityId,
                "orderUuid" to orderUuid,
                "destination" to destination,
                "requestBasicNo" to requestBasicNo
            )
            // As in changeDestTime, epId is added only when isEpOrder is true. destination is sent
            // as a nested map.
            if (isEpOrder) {
                params["epId"] = epId
            }
            val body = toBody("addr.change.destination.price.calculation", params)
            getService(MainService::class.java).fetchChangeDestPriceCalculation(body)
        }, {
            liveData.postValue(WrapperResult(it.data))
        }, { _, _, _ ->
            liveData.postValue(WrapperResult<ChangeDestPriceCalculationModel>(null))
        }, timeOut = false)
    }

    fun changeDestPrepaying(amountFen: Long, openid: String, orderUuid: String, payResult: MutableLiveData<OrderPrePayResultModel>) {
        launch2({
            // This request carries no epId or requestBasicNo, unlike the other destination-change
            // calls.
            val params: Map<String, Any> = mapOf(
                "amountFen" to amountFen,
                "openid" to openid,
                "orderUuid" to orderUuid
            )

            val body: RequestBody = toBody(
                "addr.change.destination.prepaying",
                params
            )
            getService(MainService::class.java).fetchOrderPrePayResult5(body)
        }, onSuccess = {
            payResult.postValue(it.data)
        }, onError = { _, _, _ ->
            payResult.postValue(null)
        }, timeOut = false)

    }

    fun destChange(priceCalcId: String, isNeedPrepaying: Int, destination: Map<String, Any>,
                   orderUuid: String,
                   result: MutableLiveData<WrapperResult<ChangeDestChangeResult>>,
                   isEpOrder: Boolean = false,
                   epId: String = "", requestBasicNo: String = "") {

        launch2({
            // isNeedPrepaying is sent as an Int, not a Boolean. priceCalcId ties this change to an
            // earlier price calculation.
            val params = mutableMapOf<String, Any>(
                "priceCalcId" to priceCalcId,
                "isNeedPrepaying" to isNeedPrepaying,
                "destination" to destination,
                "orderUuid" to orderUuid,
                "requestBasicNo" to requestBasicNo
            )
            if (isEpOrder) {
                params["epId"] = epId
            }
            val body = toBody("addr.change.destination", params)
            getService(MainService::class.java).postDestChange(body)
        }, {
            result.postValue(WrapperResult(it.data))
        }, { _, _, _ ->
            result.postValue(WrapperResult<ChangeDestChangeResult>(null))
        }, timeOut = true)

    }

    fun changeStatusQuery(orderUuid: String, result: MutableLiveData<ChangeDestStatusQueryResult>,
                          isEpOrder: Boolean = false,
                          epId: String = "", requestBasicNo: String = "") {
        launch2({
            val params = mutableMapOf<String, Any>(
                "orderUuid" to orderUuid,
                "requestBasicNo" to requestBasicNo
            )
            if (isEpOrder) {
                params["epId"] = epId
            }
            val body = toBody("addr.change.destination.status.query", params)
            getService(MainService::class.java).fetchChangeDestStatus(body)
        }, {
            // Unlike the WrapperResult-based calls, this posts the bare model on success and plain
            // null on failure.
            result.postValue(it.data)
        }, { _, _, _ ->
            result.postValue(null)
        }, timeOut = false)
    }

    /**
     * Builds the device and security fields for a destination-change request. Every value in
     * paramsMap is turned into its toString() form first, because OblaVexManager.onHttpEvent takes
     * a String-to-String map.
     */
    private fun changeDestRiskParams(url: String, paramsMap: Map<String, Any>): Map<String, Any> {
        val stringParamsMap = HashMap<String, String>(paramsMap.size)
        paramsMap.iterator().forEach {
            val key = it.key
            val value = it.value
            stringParamsMap[key] = value.toString()
        }

        val context = XLUtils.getContext()
        val osType = "1" //安卓端
        val brand = Build.BRAND
        val model = Build.MODEL
        val imei = DevicesUtils.getUUID(context)
        val osversion = Build.VERSION.SDK_INT //当前系统的版本

        val pushCid = getGtKey()
        val appVersion = AppUtils.getAppVersionCode()
        var netType: String = XLNetWorkUtil.getNetworkType(context)
        var bssid = ""
        var ssid = ""
        // The exact, case-sensitive match on "WiFi" decides whether BSSID and SSID are read at
        // all. Any other network type leaves both empty.
        if ("WiFi" == netType) {
            bssid = XLNetWorkUtil.getWifiBssid(context)
            ssid = XLNetWorkUtil.getWifiName(context)
        }

        val macAddress = XLNetWorkUtil.getMacAddress(context)
        // A null result, or a missing "x-hll-sec-ticket" or "x-hll-sec-data" entry, leaves
        // secTicket and secData as "". The output map therefore always has both keys.
        val hashMap: HashMap<String, String>? =
            OblaVexManager.onHttpEvent(url, stringParamsMap, HashMap())

        var secTicket = ""
        var secData = ""
        if (hashMap != null) {
            val t = hashMap["x-hll-sec-ticket"]
            t?.let {
                secTicket = t
            }
            val d = hashMap["x-hll-sec-data"] ?: ""
            d?.let {
                secData = d
            }
        }

        val riskParams = mutableMapOf<String, Any>()
        riskParams["osType"] = osType
        riskParams["brand"] = brand
        riskParams["model"] = model
        riskParams["imei"] = imei

        riskParams["osversion"] = osversion
        riskParams["pushCid"] = pushCid
        riskParams["appversion"] = appVersion
        riskParams["nettype"] = netType

        // This repeats the check above, so bssid and ssid are left out of the map entirely, not
        // sent as empty strings, when the network is not WiFi.
        if ("WiFi" == netType) {
            riskParams["bssid"] = bssid
            riskParams["ssid"] = ssid
        }

        riskParams["mac"] = macAddress
        riskParams["secTicket"] = secTicket
        riskParams["secData"] = secData

        return riskParams
    }

    /**
     * On success, null data becomes "", while a failure posts null. Observers can tell an empty
     * reply from a failed call by the null.
     */
    fun reportReason(code:Int, orderId:String, userId:Long, liveData: MutableLiveData<String>) {
        launch2({
            val params = mapOf("stayReasonCode" to code,
                "orderId" to orderId,
                "reportUserId" to userId)
            val body = toBody("abnormal.stay.report.reason", params, false)
            getService(MainService::class.java).postUcsAction(body)
        }, onSuccess = {
            liveData.postValue(it.data?.toString() ?: "")
        }, onError = { _, _, _ ->
            liveData.postValue(null)
        })
    }

    fun getABTest(cityId:Int, userId: String, abTestResultModel : MutableLiveData<AbTestResultModel>) {
        launch2({
            // cityId is sent as a number here, while changePriceCalculation sends it as a String.
            val params = mapOf("userId" to userId, "cityId" to cityId)
            val body = toBody("user.abtest.tolerable.time", params)
            getService(MainService::class.java).fetchAbTestResult(body)
        }, onSuccess = {
            abTestResultModel.postValue(it.data)
        }, onError = { _, _, _ ->
            abTestResultModel.postValue(null)
        }, timeOut = false)
    }
}
