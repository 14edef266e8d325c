/*
 * Opens the ride-share order confirmation screen's web pages: the price breakdown, coupon
 * selection and record authorization pages, each through the router's webview route. It keeps no
 * state of its own and reads the view model, binding and activity from the delegate on every call.
 * In onCreate it subscribes to the "couponresult" event bus channel and passes each parsed result
 * back to the activity. The coupon path collects account, route, price and device values into one
 * map, signs that map with riskParams, adds the signature and order type fields, then URL-encodes
 * everything into the page address.
 */
package com.bellarix.module_order.view.rideshare.strategy

import android.Manifest
import android.app.Activity

import androidx.lifecycle.LifecycleOwner

import cn.zenverex.wp.config.utils.DeviceUtil

import com.ellenia.wp.aerial.Aerial
import com.google.gson.JsonObject
import com.zenverex.oblavex.OblaVexManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sydavex.base.config.costDesc
import com.sydavex.base.config.couponSelect
import com.sydavex.base.config.recordAuthLink
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.push.service.gtKey
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.MacAddressCacheUtils
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.http.util.CommonParamUtil
import com.sydavex.util.DevicesUtils
import com.sydavex.util.GsonUtil
import com.sydavex.util.NetworkInfoManager
import com.sydavex.util.UrlUtil
import com.sydavex.util.XLUtils
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.findCouponFeeItem
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.lib_common_base.webview.interceptor.UrlParamsUtils
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.DeviceUtils
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.view.order_confirm.trackOrderConfirmClick
import com.bellarix.module_order.view.rideshare.IRideShareOrderConfirmDelegate
import com.bellarix.module_order.view.rideshare.IRideShareOrderConfirmStrategy
import com.bellarix.module_order.view.rideshare.RideShareOrderConfirmActivity
import com.bellarix.module_order.view.rideshare.RideShareOrderConfirmVM
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import java.net.URLEncoder

/**
 * Each getter forwards to the delegate on every call, so results follow whatever view model,
 * binding or activity the delegate holds at that moment.
 */
class RideShareOrderConfirmRouterStrategy(val delegate: IRideShareOrderConfirmDelegate) :
    IRideShareOrderConfirmStrategy() {


    override fun getMVM(): RideShareOrderConfirmVM {
        return delegate.vm()
    }

    override fun getMBinding(): ActivityRideShareOrderConfirmBinding {
        return delegate.binding()
    }

    override fun getActivity(): RideShareOrderConfirmActivity {
        return delegate.activity()
    }

    /**
     * Returns null if no price result has been posted yet or if its data is of another type,
     * because the as? cast gives null instead of throwing.
     */
    private fun getMcPriceCalcModel(): MCPriceCalcModel? {
        val value = delegate.vm()._priceCalcResult.value
        return value?.data as? MCPriceCalcModel
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)


        // The activity is the lifecycle owner, so coupon results are delivered only within its
        // lifecycle. Subscribing in onCreate means the observer is in place before the coupon page
        // can post a result.
        LiveEventBus.get<JsonObject>("couponresult", JsonObject::class.java)
            .observe(getActivity()) {
                online("coupon_result, $it")
                getActivity().onCouponResult(CouponResultModel.fromJson(it))
            }
    }

    override fun handle(vararg data: Any) {

    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    /**
     * Sends the order id and the JSON of priceInfo as parameters on the costDesc address. A null
     * costDesc leaves an empty base.
     */
    fun checkCostDesc(info: MultiCategoryInfo) {
        online("checkCostDesc, info = $info")
        info.priceInfo.copy()


        val params: HashMap<String, String> = HashMap()
        params["orderUuid"] = getMVM().orderId
        params["priceCalcInfo"] = GsonUtil.toJson(info.priceInfo)

        val url =
            UrlParamsUtils.addParamsToUrl(costDesc ?: "", params)
        online("checkCostDesc, url = $url")
        // carpool=1 is joined with "&" after the parameters that were added above.
        XlRouterProxy.newInstance("sydavex://webview/home")
            .put<String>("url", "$url&carpool=1")
            .navigation()
        trackOrderConfirmClick("价格明细", info.priceInfo.orderSubType, OrderFrom.RideShareOrder)
    }


    /**
     * The READ_PHONE_STATE check runs on each click. Its result only decides whether netType is
     * filled in.
     */
    fun discountCouponInfoClick(
        info: MultiCategoryInfo,
    ) {
        online("discountCouponInfoClick , info = $info")
        trackOrderConfirmClick("券折扣", info.priceInfo.orderSubType, OrderFrom.RideShareOrder)
        gotoCouponSelect(
            getActivity(),
            XLPermissionManager.isGranted(getActivity(), Manifest.permission.READ_PHONE_STATE),
            info
        )
    }

    /**
     * Builds the address as couponSelect plus "?", then appends "&key=value" for each entry. The
     * result therefore has the form base?&fromSvc=pub_appweb&token=....
     */
    private fun gotoCouponSelect(
        ac: Activity,
        hasReadPhoneStatePermission: Boolean,
        info: MultiCategoryInfo,
    ) {
        var url: String = couponSelect
        url += "?"

        val params = StringBuilder(url)
        val map = HashMap<String, Any?>()
        map["fromSvc"] = "pub_appweb"
        map["token"] = XLAccountManager.getInstance().optToken()
        map["channelType"] = "1001"
        map["ref"] = ""
        map["cityId"] =
            LocalCommonRepository.selectedCity?.cityId.toString()

        // Start coordinates come from fromStop and end coordinates from the last entry of
        // destStops, both in GCJ form. An absent stop becomes the text "null".
        map["startLat"] =
            getMVM().fromStop.value?.latLonGcj?.latitude.toString()
        map["startLon"] =
            getMVM().fromStop.value?.latLonGcj?.longitude.toString()
        map["endLat"] =
            getMVM().destStops.value
                ?.lastOrNull()?.latLonGcj?.latitude.toString()
        map["endLon"] =
            getMVM().destStops.value
                ?.lastOrNull()?.latLonGcj?.longitude.toString()
        map["orderVehicleId"] = 0
        // Milliseconds are divided down to whole seconds, for example 12345678 becomes "12345".
        map["orderTime"] = (Aerial.now() / 1000).toString()
        map["discountAmount"] =
            info.priceInfo.totalFeeNoCoupon.toString()
        // An unchecked coupon sends "0". Otherwise the couponId of the coupon fee item is sent, or
        // "null" if priceInfo has none.
        map["couponId"] =
            if (info.couponInfo.unchecked()) "0" else info.priceInfo.findCouponFeeItem()?.couponId.toString()

        map["businessType"] = 8
        map["purposeType"] = 1
        map["areaId"] = ""
        map["costType"] = 1
        map["payType"] = 0
        map["orderSendType"] = 0
        map["movePackageId"] = 0
        map["phone"] = XLAccountManager.getInstance().loadUserInfo()?.phone.toString()
        map["distance"] =
            getMcPriceCalcModel()?.distanceInfo?.totalDistance.toString()
        map["isPlatformDiscount"] = 1
        map["lat"] =
            getMVM().fromStop.value?.latLonGcj?.latitude.toString()
        map["lon"] =
            getMVM().fromStop.value?.latLonGcj?.longitude.toString()
        map["uuid"] = ""
        map["imei"] = DevicesUtils.getIMEI()
        map["openId"] = ""
        map["pushCid"] = gtKey
        // Without the permission, netType is sent as an empty value rather than being left out.
        if (hasReadPhoneStatePermission) {
            map["netType"] = NetworkInfoManager.getNetWorkTypeString()
        } else {
            map["netType"] = ""
        }
        map["bssId"] = MacAddressCacheUtils.macAddress
        map["ssId"] =
            NetworkInfoManager.getWifiName(ac.applicationContext)
        map["brand"] = DeviceUtil.getDeviceBrand()
        map["osType"] = 1
        map["model"] = DeviceUtils.getModel()
        map["osVersion"] = DeviceUtil.getOSVersion()
        map["mac"] = MacAddressCacheUtils.macAddress
        map["deviceSign"] = ""
        map["appVersion"] = AppUtils.getAppVersionCode().toString()
        map["appKey"] = ""
        map["outUserId"] = ""
        map["clientType"] = "1001"
        map["accountType"] = 4
        map["userId"] = XLAccountManager.getInstance().loadUserInfo()?.userId.toString()
        map["totalPrice"] = info.priceInfo.totalFeeNoCoupon.toString()
        map["startCityId"] =
            getMVM().fromStop.value?.cityId.toString()
        map["endCityId"] =
            getMVM().destStops.value?.lastOrNull()?.cityId.toString()
        map["roadPrice"] = info.priceInfo.totalFeeNoCoupon.toString()
        map["bizLine"] = "8"
        map["su"] = XLUtils.getStartUuid()
        map["orderContactPhone"] = ""
        map["ip"] = ""
        map["platform"] = "1001"
        map["requestId"] = XLUtils.getStartUuid()
        // Unlike phone and userId, a missing userFid falls back to an empty string through the
        // elvis operator.
        map["user_fid"] = XLAccountManager.getInstance().loadUserInfo()?.userFid ?: ""
        // Only when the coupon item's type equals 1006 are id, limitDiscountAmount, discountType
        // and an empty discountRate added. Any other type, or no item, leaves these four keys out.
        val couponItem = info.priceInfo.findCouponFeeItem()
        val freeCall =
            couponItem?.type == 1006
        if (freeCall) {
            map["id"] = couponItem?.couponId.toString()
            map["limitDiscountAmount"] =
                couponItem?.fee.toString()
            map["discountType"] =
                couponItem?.type.toString()
            map["discountRate"] = ""
        }
        //风控
        val secyData =
            riskParams("${getHostByKey("uapi", true)}api", map)
        map["secTicket"] = secyData["xHllSecTicket"].toString()
        map["secData"] = secyData["xHllSecData"].toString()
        map["orderType"] = info.priceInfo.orderFrom.toString()
        map["orderSubType"] = info.priceInfo.orderSubType.toString()
        // Values go in as their URL-encoded toString() text. A missing city, stop or user therefore sends
        // the literal "null". HashMap iteration gives no fixed parameter order.
        for ((key, value) in map) {
            params.append("&" + key + "=" + URLEncoder.encode(value.toString(), "UTF-8"))
        }
        XlRouterProxy
            .newInstance("sydavex://webview/home")
            .put<String>("url", params.toString())
            .navigation(ac)
    }


    /**
     * Copies params with every value turned into its toString() text, so null becomes "null". It
     * then signs the URL and map with an empty header map. Each of the two result keys falls back
     * to "" when the sign call returns null or lacks that key.
     */
    private fun riskParams(
        url: String,
        params: Map<String, Any?>,
    ): Map<String, Any> {
        val realParams = HashMap<String, Any?>(params.size)
        for ((key, value) in params) {
            realParams[key] = value.toString()
        }
        val secy = OblaVexManager.sign(url, realParams, HashMap<String, String>())
        var ticket = secy?.get("x-hll-sec-ticket").orEmpty()
        var data = secy?.get("x-hll-sec-data").orEmpty()
        return mapOf(
            "xHllSecTicket" to ticket,
            "xHllSecData" to data
        )
    }

    /**
     * Adds the common parameters to recordAuthLink, or to an empty base if it is null. The page is
     * opened from the activity with request code 1022.
     */
    fun recordAuth() {
        val recordUrl = UrlUtil.appendCommonParams(recordAuthLink ?: "", CommonParamUtil.getCommon())
        XlRouterProxy.newInstance("sydavex://webview/home")
            .put<String>("url", recordUrl)
            .navigation(
                getActivity(), 1022
            )
    }
}
