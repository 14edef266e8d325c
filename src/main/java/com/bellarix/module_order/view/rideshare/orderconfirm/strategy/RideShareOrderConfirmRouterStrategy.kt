/*
 * Sends the ride-share order confirm page to web pages for the price breakdown, coupon selection
 * and recording authorization, and passes coupon results from the "couponresult" event bus channel
 * back to the activity. The view model, binding and activity are fetched from the delegate on
 * every access, so this strategy keeps no page state of its own. For coupon selection it gathers
 * order, location, account and device values into one map, runs that map through OblaVexManager to
 * get two security values, and adds them to the map. It then builds the web page URL from the map.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm.strategy

import android.Manifest
import android.app.Activity
import android.net.Uri

import androidx.lifecycle.LifecycleOwner

import cn.zenverex.wp.config.utils.DeviceUtil

import com.ellenia.wp.aerial.Aerial
import com.google.gson.JsonObject
import com.zenverex.oblavex.OblaVexManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sydavex.base.config.getCostDesc
import com.sydavex.base.config.getCouponSelect
import com.sydavex.base.config.getRecordAuthLink
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.push.service.getGtKey
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.MacAddressCacheUtils
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.http.util.CommonParamUtil
import com.sydavex.util.DevicesUtils
import com.sydavex.util.NetworkInfoManager
import com.sydavex.util.UrlUtil
import com.sydavex.util.XLUtils
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.findSpecialFeeItem
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.lib_common_base.webview.interceptor.UrlParamsUtils
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.DeviceUtils
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.view.order_confirm.confirmPageClick
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmActivity
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmVM
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo

/**
 *
 *  Description: 页面路由逻辑
 */
class RideShareOrderConfirmRouterStrategy(
    val delegate: IRideShareOrderConfirmDelegate,
) : IRideShareOrderConfirmStrategy() {

    /**
     * These getters call the delegate on every read rather than caching, so they always reflect
     * what the delegate currently returns.
     */
    override val mVM: RideShareOrderConfirmVM get() {
        return delegate.vm()
    }

    override val mBinding: ActivityRideShareOrderConfirmBinding get() {
        return delegate.binding()
    }

    override val activity: RideShareOrderConfirmActivity get() {
        return delegate.activity()
    }

    /**
     * Returns the price calculation data only when it is an MCPriceCalcModel. A missing value or
     * any other model type gives null, and the coupon "distance" parameter then becomes the text
     * "null".
     */
    private fun getMcPriceCalcModel(): MCPriceCalcModel? {
        val result = delegate.vm()._priceCalcResult.value?.data
        return when (result) {
            is MCPriceCalcModel -> result
            else -> null
        }
    }

    /**
     * super.onCreate runs first. The observer uses the activity as its lifecycle owner, so it is
     * bound to the activity's lifecycle rather than to the owner passed in. Each JsonObject posted
     * on "couponresult" is parsed and handed to activity.onCouponResult.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        LiveEventBus.get("couponresult", JsonObject::class.java)
            .observe(activity) {
                online("coupon_result, $it")
                activity.onCouponResult(CouponResultModel.fromJson(it))
            }
    }

    override val phase: MainPhase get(): MainPhase = MainPhase.INIT

    /**
     * Opens the price breakdown page with the order id, price calculation id and the category's
     * order type, sub type and independence flag. It then records the "价格明细" click. If
     * priceCalcResult() is null, priceCalcId is sent as the text "null".
     */
    fun checkCostDesc(info: MultiCategoryInfo) {
        online("checkCostDesc, info = $info")
        val priceInfo = info.priceInfo.copy()
        val params = HashMap<String, String>()
        params["orderUuid"] = mVM.getOrderId()
        params["priceCalcId"] = mVM.priceCalcResult()?.priceCalcId.toString()
        params["orderType"] = priceInfo.orderFrom.toString()
        params["orderSubType"] = priceInfo.orderSubType.toString()
        params["isIndependent"] = priceInfo.isIndependent.toString()
        // When getCostDesc returns null the parameters are added to an empty base URL.
        val url = UrlParamsUtils.addParamsToUrl(getCostDesc(true) ?: "", params)
        online("checkCostDesc, url = $url")
        XlRouterProxy
            .newInstance("sydavex://webview/home")
            .put("url", "$url&carpool=1")
            .navigation()
        confirmPageClick(
            "价格明细",
            info.priceInfo.orderSubType,
            OrderFrom.RideShareOrder,
            SensorPageName.RIDE_SHARE)
    }

    /**
     * The click is tracked before navigating. The READ_PHONE_STATE check only decides whether the
     * coupon page receives a network type.
     */
    fun discountCouponInfoClick(info: MultiCategoryInfo) {
        online("discountCouponInfoClick , info = $info")
        confirmPageClick(
            "券折扣",
            info.priceInfo.orderSubType,
            OrderFrom.RideShareOrder,
            SensorPageName.RIDE_SHARE)
        val hasReadPhoneStatePermission = XLPermissionManager.isGranted(activity, Manifest.permission.READ_PHONE_STATE)
        gotoCouponSelect(activity, hasReadPhoneStatePermission,info)
    }

    /**
     * Values are of mixed types (strings and Ints) and are all turned into text with toString when
     * the URL is built. Nullable chains such as a missing fromStop yield the literal text "null",
     * not an empty value.
     */
    private fun gotoCouponSelect(activity: Activity, hasReadPhoneStatePermission: Boolean , info: MultiCategoryInfo) {
        var couponUrl = getCouponSelect()
        // The "?" is followed by "&" before the first key, giving "...?&key=value". Values are
        // percent-encoded and appended in HashMap order rather than insertion order.
        couponUrl += "?"
        val stringBuilder = StringBuilder(couponUrl)
        val params = HashMap<String, Any>()
        params["fromSvc"] = "pub_appweb"
        params["token"] = XLAccountManager.getInstance().optToken()
        params["channelType"] = "1001"
        params["ref"] = ""
        val selectCity = LocalCommonRepository.getSelectedCity()
        params["cityId"] = selectCity?.cityId.toString()
        params["startLat"] = mVM.fromStop.value?.latLonGcj?.latitude.toString()
        params["startLon"] = mVM.fromStop.value?.latLonGcj?.longitude.toString()
        // The end point is the last destination stop. An empty or unset stop list gives "null" for
        // both coordinates.
        params["endLat"] = mVM.destStops.value?.lastOrNull()?.latLonGcj?.latitude.toString()
        params["endLon"] = mVM.destStops.value?.lastOrNull()?.latLonGcj?.longitude.toString()
        params["orderVehicleId"] = 0
        params["orderTime"] = "${(Aerial.currentTime() / 1000)}"
        params["discountAmount"] = "${info.priceInfo.totalFeeNoCoupon}"
        // An unchecked coupon sends "0". Otherwise the special fee item's couponId is sent, or
        // "null" when there is no such item.
        params["couponId"] = if (info.couponInfo.unchecked()) "0" else {
            val selectedCouponItem = info.priceInfo.findSpecialFeeItem
            selectedCouponItem?.couponId.toString()
        }
        params["businessType"] = 8
        params["purposeType"] = 1
        params["areaId"] = ""
        params["costType"] = 1
        params["payType"] = 0
        params["orderSendType"] = 0
        params["movePackageId"] = 0
        val userInfo = XLAccountManager.getInstance().loadUserInfo()
        params["phone"] = userInfo?.phone.toString()
        val mcPriceCalcModel = getMcPriceCalcModel()
        params["distance"] = mcPriceCalcModel?.distanceInfo?.totalDistance.toString()
        params["isPlatformDiscount"] = 1
        params["lat"] = mVM.fromStop.value?.latLonGcj?.latitude.toString()
        params["lon"] = mVM.fromStop.value?.latLonGcj?.longitude.toString()
        params["uuid"] = ""
        params["imei"] = DevicesUtils.getIMEI()
        params["openId"] = ""
        params["pushCid"] = getGtKey() ?: ""//通过getGtKey获取getui
        // Without READ_PHONE_STATE, netType is sent as an empty string.
        if (hasReadPhoneStatePermission) {
            params["netType"] = NetworkInfoManager.getNetWorkTypeString()
        } else {
            params["netType"] = ""
        }
        params["bssId"] = MacAddressCacheUtils.getMacAddress()
        params["ssId"] = NetworkInfoManager.getWifiName(activity.applicationContext)
        params["brand"] = DeviceUtil.getDeviceBrand()
        params["osType"] = 1
        params["model"] = DeviceUtils.getModel()
        params["osVersion"] = DeviceUtil.getOSVersion()
        params["mac"] = MacAddressCacheUtils.getMacAddress()
        params["deviceSign"] = ""
        params["appVersion"] = AppUtils.getAppVersionCode().toString()
        params["appKey"] = ""
        params["outUserId"] = ""
        params["clientType"] = "1001"
        params["accountType"] = 4
        params["userId"] = XLAccountManager.getInstance().loadUserInfo()?.userId.toString()
        params["totalPrice"] = "${info.priceInfo.totalFeeNoCoupon}"
        params["startCityId"] = mVM.fromStop.value?.cityId.toString()
        params["endCityId"] = mVM.destStops.value?.lastOrNull()?.cityId.toString()
        params["roadPrice"] = "${info.priceInfo.totalFeeNoCoupon}"
        params["bizLine"] = "8"
        params["su"] = XLUtils.getStartUuid()
        params["orderContactPhone"] = ""
        params["ip"] = ""
        params["platform"] = "1001"
        params["requestId"] = XLUtils.getStartUuid()
        params["user_fid"] = XLAccountManager.getInstance().loadUserInfo()?.userFid ?: ""
        // The same special fee item is looked up again. The discount fields below are added only
        // for type 1006, so other coupon types send no "id" or "limitDiscountAmount".
        val selectedCouponItem = info.priceInfo.findSpecialFeeItem
        // 1006: discount card coupon
        if(selectedCouponItem?.type == 1006){
            params["id"] = selectedCouponItem.couponId.toString()
            params["limitDiscountAmount"] = selectedCouponItem.fee.toString()
            params["discountType"] = selectedCouponItem.type.toString()
            params["discountRate"] = ""
        }
        // The security values are computed from the map as it stands here. Keys set after this
        // call (orderType, orderSubType, isIndependent) are not part of that computation, so
        // moving those lines above it would change the input.
        val riskControl = riskParams(getHostByKey("uapi", true) + "api", params)
        params["secTicket"] = riskControl["xHllSecTicket"].toString()
        params["secData"] = riskControl["xHllSecData"].toString()
        params["orderType"] = info.priceInfo.orderFrom.toString()
        params["orderSubType"] = info.priceInfo.orderSubType.toString()
        params["isIndependent"] = info.priceInfo.isIndependent.toString()
        // Only values are percent-encoded. Keys are appended as they are, each prefixed with "&".
        for (key in params.keys) {
            stringBuilder.append("&" + key + "=" + Uri.encode(params[key].toString()))
        }
        XlRouterProxy
            .newInstance("sydavex://webview/home")
            .put("url", stringBuilder.toString())
            .navigation(activity)
    }

    /**
     * Converts every value to a string and calls OblaVexManager.onHttpEvent with an empty header
     * map. The two result entries are then read under their header names. A null result or a
     * missing entry gives an empty string. The returned keys are renamed to "xHllSecTicket" and
     * "xHllSecData", which gotoCouponSelect reads.
     */
    private fun riskParams(url : String, param : Map<String, Any>) : Map<String, Any> {
        val config = HashMap<String, String>(param.size)
        for ((k, v) in param.entries) {
            config[k] = v.toString()
        }
        val riskResult = OblaVexManager.onHttpEvent(url, config, HashMap())
        var secData = ""
        var secTicket: String = riskResult?.get("x-hll-sec-ticket") ?: ""
        secData = riskResult?.get("x-hll-sec-data") ?: ""
        return mapOf("xHllSecTicket" to secTicket, "xHllSecData" to secData)
    }

    /**
     * Opens the recording authorization page with the common request parameters appended.
     * requestCode, 1022 unless given, is passed to the navigation call together with the activity.
     * A null link leaves only the appended parameters on an empty base.
     */
    fun recordAuth(requestCode : Int = 1022) {
        var url = getRecordAuthLink() ?: ""
        url = UrlUtil.appendParams(url, CommonParamUtil.getCommon())
        XlRouterProxy
            .newInstance("sydavex://webview/home")
            .put("url", url)
            .navigation(activity, requestCode)
    }

    /**
     * Incoming data is ignored; this strategy acts only through its public methods and the event
     * bus observer.
     */
    override fun handle(vararg data: Any?) {
    }


}
