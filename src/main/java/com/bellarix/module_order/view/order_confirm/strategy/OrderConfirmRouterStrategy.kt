/*
 * Turns the order confirm page's clicks into navigation, to web pages for cost details, coupon
 * selection and record authorisation, and to screens for passenger, pickup point and destination
 * edits, and listens for coupon results. The VM, binding and activity are read through the
 * delegate on every access rather than stored. onCreate ties a LiveEventBus observer to the
 * activity's lifecycle and hands each coupon JSON to the activity. The coupon path fills one map
 * with price, stop, user and device fields, may AES-encrypt coordinates and phone, gets risk
 * tickets from OblaVexManager for the map as built so far, then appends every entry as the query
 * string.
 */
package com.bellarix.module_order.view.order_confirm.strategy

import android.Manifest
import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import cn.zenverex.wp.config.utils.DeviceUtil
import com.ellenia.wp.aerial.Aerial
import com.google.gson.JsonObject
import com.zenverex.oblavex.OblaVexManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.config.getCostDesc
import com.sydavex.base.config.getCouponSelect
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.config.getRecordAuthLink
import com.sydavex.base.config.isEnableCryptSwitch
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.push.service.getGtKey
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.AesCryptoHelper
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.MacAddressCacheUtils
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.http.util.CommonParamUtil
import com.sydavex.util.DevicesUtils
import com.sydavex.util.GsonUtil
import com.sydavex.util.NetworkInfoManager
import com.sydavex.util.UrlUtil
import com.sydavex.util.XLUtils
import com.sydavex.util.encrypt.AesCbcCrypto
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.findSpecialFeeItem
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.lib_common_base.webview.interceptor.UrlParamsUtils
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.DeviceUtils
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.view.order_confirm.BaseOrderConfirmVm
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.IOrderConfirmStrategy
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.OrderConfirmVM
import com.bellarix.module_order.view.order_confirm.PassengerInfo
import com.bellarix.module_order.view.order_confirm.confirmPageClick
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.module_order.widget.multicategory.getOrderFromName
import com.bellarix.module_order.widget.multicategory.getOrderSubTypeName
import java.io.Serializable
import java.net.URLEncoder

/**
 * 处理路由携带的参数和导航的逻辑，也可以监听LiveEventBus
 */
class OrderConfirmRouterStrategy(
    val delegate: IOrderConfirmDelegate
) : IOrderConfirmStrategy() {

    /**
     * Calls delegate.vm() on every access, so it always reflects whatever VM the delegate
     * currently returns.
     */
    override val mVM: OrderConfirmVM
        get() = delegate.vm()
    override val mBinding: ActivityOrderConfirmBinding
        get() = delegate.binding()

    /**
     * Safe cast: this is null when the delegate's activity is not a NewOrderConfirmActivity, and
     * callers using activity?.let then skip their work.
     */
    override val activity: NewOrderConfirmActivity?
        get() = delegate.activity() as? NewOrderConfirmActivity

    /**
     * Re-read on each access from the VM's current price result; null when there is no result, no
     * data, or the data is not an MCPriceCalcModel. Only gotoCouponSelect reads it, for the trip
     * distance.
     */
    private val mcPriceCalcModel: MCPriceCalcModel?
        get() {
            val result = delegate.vm()._priceCalcResult.value
            val data = result?.data
            return data as? MCPriceCalcModel
        }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // The observer is only registered when an activity is present, and is bound to that
        // activity as lifecycle owner. The key "couponresult" must match the key the result is
        // posted under.
        activity?.let { act ->
            LiveEventBus.get("couponresult", JsonObject::class.java).observe(act) {
                online("coupon_result, $it")

                act.onCouponResult(CouponResultModel.fromJson(it))
            }
        }
    }

    /**
     * Reports MainPhase.INIT as this strategy's phase.
     */
    override val phase: MainPhase
        get() = MainPhase.INIT

    /**
     * 费用明细
     */
    fun checkCostDesc(info: MultiCategoryInfo) {
        val account = XLAccountManager.instance()
        // A logged-out user gets no log line, no navigation and no click event.
        if (!account.isLoggedIn()) {
            return
        }
        online("checkCostDesc, info = $info")
        val priceInfo = info.priceInfo.copy()
        val params: MutableMap<String, String> = HashMap()
        params["orderUuid"] = this.mVM.getOrderId()

        val priceCalcResult: MCPriceCalcModel? = this.mVM.priceCalcResult()
        // When priceCalcResult() returns null, toString() on the null yields the text "null", so
        // the URL carries priceCalcId=null rather than leaving the key out.
        params["priceCalcId"] = priceCalcResult?.priceCalcId.toString()
        // String concatenation turns a null field into "null"; only fulfillmentPlatform and
        // vehicleType fall back to an empty string instead.
        params["orderType"] = "" + priceInfo.orderFrom
        params["orderSubType"] = "" + priceInfo.orderSubType
        params["isIndependent"] = "" + priceInfo.isIndependent
        params["fulfillmentPlatform"] = priceInfo.fulfillmentPlatform ?: ""
        params["vehicleType"] = priceInfo.vehicleType ?: ""
        // If getCostDesc returns null, the base is an empty string and only the parameters are
        // added to it.
        val url = UrlParamsUtils.addParamsToUrl(getCostDesc(true) ?: "", params)

        online("checkCostDesc, url = $url")
        XlRouterProxy.newInstance("sydavex://webview/home").put("url", url).navigation()

        // The order-from name is parsed as an Int; for example "abc" gives null, and a null from
        // either step falls back to OrderFrom.GeneralOrder.
        confirmPageClick(
            "价格明细",
            orderFrom = OrderFrom.fromType(info.getOrderFromName().toIntOrNull()) ?: OrderFrom.GeneralOrder,
            pageName = SensorPageName.GENERAL
        )
    }

    /**
     * 优惠券详情
     */
    fun discountCouponInfoClick(info: MultiCategoryInfo) {
        online("discountCouponInfoClick , info = $info")

        val subTypeName = info.getOrderSubTypeName()
        confirmPageClick(
            "券折扣",
            subTypeName,
            OrderFrom.fromType(info.getOrderFromName().toIntOrNull()) ?: OrderFrom.GeneralOrder,
            pageName = SensorPageName.GENERAL
        )

        // The click event is recorded even when activity is null, but then no navigation happens.
        // The permission result only decides whether netType is filled in.
        activity?.let { gotoCouponSelect(it, XLPermissionManager.isGranted(it, Manifest.permission.READ_PHONE_STATE), info) }
    }

    private fun gotoCouponSelect(ctx: Activity, granted: Boolean, info: MultiCategoryInfo) {
        // A missing key or iv becomes "", and either being empty turns encryption off.
        val key = AesCryptoHelper.keyAndIv["key"] ?: ""
        val iv = AesCryptoHelper.keyAndIv["iv"] ?: ""
        var url = getCouponSelect() + "?"
        val uriBuilder = StringBuilder(url)

        val params: MutableMap<String, Any> = HashMap()
        params["fromSvc"] = "pub_appweb"
        params["token"] = XLAccountManager.instance().optToken()
        params["channelType"] = "1001"
        params["ref"] = ""

        // With no selected city, the string becomes "cityId=null".
        params["cityId"] = "" + LocalCommonRepository.getSelectedCity()?.cityId
        // Encryption applies only to the start and end coordinates, phone, lat and lon, and only
        // when the switch is on and both key and iv are non-empty; every other field stays plain.
        val enableCryptSwitch = isEnableCryptSwitch() && key.isNotEmpty() && iv.isNotEmpty()
        val startLat = mVM.fromStop.value?.latLonGcj?.latitude
        val startLon = mVM.fromStop.value?.latLonGcj?.longitude

        // The end point is the last destination stop; a null or empty list gives "null" for both
        // end coordinates and endCityId.
        val lastDest = mVM.destStops.value?.lastOrNull()
        val endLat = lastDest?.latLonGcj?.latitude
        val endLon = lastDest?.latLonGcj?.longitude

        // A null coordinate is interpolated as the text "null", and that text is what gets
        // encrypted.
        params["startLat"] =
            if (enableCryptSwitch) AesCbcCrypto.encrypt("$startLat", key, iv) else "$startLat"
        params["startLon"] =
            if (enableCryptSwitch) AesCbcCrypto.encrypt("$startLon", key, iv) else "$startLon"
        params["endLat"] =
            if (enableCryptSwitch) AesCbcCrypto.encrypt("$endLat", key, iv) else "$endLat"
        params["endLon"] =
            if (enableCryptSwitch) AesCbcCrypto.encrypt("$endLon", key, iv) else "$endLon"
        // Int values are kept as Int here; riskParams and the query loop both convert them with
        // toString().
        params["orderVehicleId"] = 0
        params["orderTime"] = "" + Aerial.currentTime() / 1000

        val fee = info.priceInfo.totalFeeNoCoupon
        params["discountAmount"] = "" + fee

        // Unchecked coupon gives "0"; otherwise the special fee item's couponId, or "null" when no
        // such item is found.
        val couponId = if(info.couponInfo.unchecked()) "0" else findSpecialFeeItem(info.priceInfo)?.couponId.toString()
        params["couponId"] = couponId

        params["businessType"] = 8
        params["purposeType"] = 1
        params["areaId"] = ""
        params["costType"] = 1
        params["payType"] = 0
        params["orderSendType"] = 0
        params["movePackageId"] = 0
        val user = XLAccountManager.instance().loadUserInfo()
        params["phone"] =
            if (enableCryptSwitch) AesCbcCrypto.encrypt("${user?.phone}", key, iv) else "${user?.phone}"
        // Distance comes from the VM's current price result and is "null" when that result is
        // absent.
        val distance = mcPriceCalcModel?.distanceInfo?.totalDistance
        params["distance"] = "$distance"
        params["isPlatformDiscount"] = 1
        // lat and lon repeat the start stop's coordinates under separate keys.
        val lat = mVM.fromStop.value?.latLonGcj?.latitude
        val lon = mVM.fromStop.value?.latLonGcj?.longitude
        params["lat"] = if (enableCryptSwitch) AesCbcCrypto.encrypt("$lat", key, iv) else "$lat"
        params["lon"] = if (enableCryptSwitch) AesCbcCrypto.encrypt("$lon", key, iv) else "$lon"
        params["uuid"] = ""
        val imei = DevicesUtils.getIMEI()
        params["imei"] = imei
        params["openId"] = ""
        params["pushCid"] = getGtKey() ?: ""
        // netType is read only when READ_PHONE_STATE is granted; otherwise the key is sent empty.
        if (granted) {
            val netType = NetworkInfoManager.getNetWorkTypeString()
            params["netType"] = netType
        } else {
            params["netType"] = ""
        }
        params["bssId"] = MacAddressCacheUtils.getMacAddress()
        val ssId = NetworkInfoManager.getWifiSSID(ctx.applicationContext) ?: ""
        params["ssId"] = ssId
        val brand = DeviceUtil.getDeviceBrand()
        params["brand"] = brand
        params["osType"] = 1
        val model = DeviceUtils.getModel()
        params["model"] = model
        val osVersion = DeviceUtil.getOSVersion()
        params["osVersion"] = osVersion
        val mac = MacAddressCacheUtils.getMacAddress()
        params["mac"] = mac
        params["deviceSign"] = ""
        params["appVersion"] = "" + AppUtils.getAppVersionCode()
        params["appKey"] = ""
        params["outUserId"] = ""
        params["clientType"] = "1001"
        params["accountType"] = 4
        params["userId"] = "" + XLAccountManager.instance().loadUserInfo()?.userId
        params["totalPrice"] = info.priceInfo.totalFeeNoCoupon.toString()
        params["startCityId"] = "" + mVM.fromStop.value?.cityId
        params["endCityId"] = "" + mVM.destStops.value?.lastOrNull()?.cityId
        params["roadPrice"] = "" + info.priceInfo.totalFeeNoCoupon
        params["bizLine"] = "8"
        params["su"] = XLUtils.getStartUuid()
        params["orderContactPhone"] = ""
        params["ip"] = ""
        params["platform"] = "1001"
        params["requestId"] = XLUtils.getStartUuid()
        params["user_fid"] = XLAccountManager.instance().loadUserInfo()?.userFid ?: ""
        // The four discount fields are added only for type 1006, and they are set before the risk
        // call, so they are part of its input.
        val special = findSpecialFeeItem(info.priceInfo)
        if (special != null && special.type == 1006) {
            params["id"] = "${special.couponId}"
            params["limitDiscountAmount"] = "${special.fee}"
            params["discountType"] = "${special.type}"
            params["discountRate"] = ""
        }

        // The risk call signs only what params holds at this point, so the four order fields set
        // after it are left out of its input. secTicket and secData are added to the query but are
        // not part of what was signed. Moving any of these assignments above this call changes the
        // input to OblaVexManager.
        val riskParams = riskParams(getHostByKey("uapi", true) + "api", params)
        // riskParams always returns both keys with "" as a fallback, so these are empty strings,
        // never "null", when no ticket came back.
        params["secTicket"] = "${riskParams["xHllSecTicket"]}"
        params["secData"] = "${riskParams["xHllSecData"]}"
        params["orderType"] = "${info.priceInfo.orderFrom}"
        params["orderSubType"] = "${info.priceInfo.orderSubType}"
        params["fulfillmentPlatform"] = "${info.priceInfo.fulfillmentPlatform ?: ""}"
        params["isIndependent"] = "${info.priceInfo.isIndependent}"

        // The base URL already ends in "?", so the query starts "?&". HashMap iteration fixes no
        // key order. Values are appended URL-encoded as UTF-8.
        for (prop in params.entries) {
            uriBuilder.append("&${prop.key}=${URLEncoder.encode(prop.value.toString(), "UTF-8")}")
        }
        url = uriBuilder.toString()
        // Navigation uses the ctx passed in, not the activity property.
        XlRouterProxy.newInstance("sydavex://webview/home").put("url", url).navigation(ctx)

    }

    // 获取风控参数
    private fun riskParams(url: String, params: Map<String, Any>): Map<String, Any> {
        // 风控相关参数
        val riskParamsMap = HashMap<String, String>(params.size)
        // OblaVexManager takes a String map, so every value, including the Int ones, is turned into
        // its string form.
        for (entry in params.entries) {
            riskParamsMap[entry.key] = entry.value.toString()
        }
        val httpHeaders = HashMap<String, String>()
        // The URL is the "uapi" host followed by "api", and an empty header map is passed in. The
        // result is read by header-style keys and handed back under the camel-case keys
        // gotoCouponSelect looks up.
        val retParams =
            OblaVexManager.onHttpEvent(url, riskParamsMap, httpHeaders)
        // A null result map or a missing key yields "".
        val secTicket = retParams?.get("x-hll-sec-ticket") ?: ""
        val secData = retParams?.get("x-hll-sec-data") ?: ""
        return mapOf(
            "xHllSecTicket" to secTicket,
            "xHllSecData" to secData,
        )
    }

    /**
     * 添加乘车人
     */
    fun modifyPassenger(passengerInfo: PassengerInfo, whence: Int) {
        // The cast to Serializable throws ClassCastException if the runtime object is not
        // Serializable. The value 1023 passed with the activity must match whatever code checks
        // the returned result.
        XlRouterProxy.newInstance("sydavex://setting/callagent/addPassenger")
            .put("passenger_info", passengerInfo as Serializable)
            .put("whence", whence)
            .navigation(activity, 1023)
    }

    /**
     * 修改上车点
     *
     */
    fun modifyFromStop(stop: Stop, orderFrom: OrderFrom) {
        // The stop travels as a JSON string and orderFrom as its numeric type, with 10011 passed
        // alongside the activity.
        XlRouterProxy.newInstance("sydavex://order/modifyAddress")
            .put("key_from_stop", GsonUtil.toJson(stop))
            .put("key_order_from", orderFrom.type)
            .navigation(activity, 10011)
    }


    /**
     * 修改单个终点
     */
    fun modifyDestStop() {
        // The string is "longitude,latitude", longitude first; a missing map view or location
        // gives "0.0,0.0".
        val latLon = "${mBinding.mapView?.myLocation?.longitude ?: 0.0}," +
                "${mBinding.mapView?.myLocation?.latitude ?: 0.0}"

        // Unlike the other edits, this passes delegate.activity() uncast, so navigation still gets
        // an activity that is not a NewOrderConfirmActivity.
        XlRouterProxy.newInstance("sydavex://order/poiSearch")
            .put("from", 1)
            .put("start_stop", GsonUtil.toJson(mVM.fromStop.value))
            .put("select_type_destination", 0x0C)
            .put("user_current_location", latLon)
            .put("type", "终点")
            .navigation(delegate.activity(), 101)
    }


    /**
     * 录音授权
     */
    fun recordAuth() {
        // A null record-auth link becomes an empty base before the common parameters are appended.
        val url = UrlUtil.appendParams(getRecordAuthLink() ?: "", CommonParamUtil.getCommon())
        XlRouterProxy.newInstance("sydavex://webview/home").put("url", url).navigation(activity, 1022)
    }

    /**
     * Ignores every argument; all of this strategy's work happens through onCreate and the click
     * methods.
     */
    override fun handle(vararg data: Any?) {

    }
}
