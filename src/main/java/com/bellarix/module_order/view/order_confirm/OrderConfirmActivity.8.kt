package com.bellarix.module_order.view.order_confirm

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.zenverex.wp.config.utils.DeviceUtil
import com.ellenia.wp.aerial.Aerial
import com.zenverex.oblavex.OblaVexManager
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.wellaria.zenverex.xlsctx.model.HllMarginModel
import com.wellaria.zenverex.xlsctx.model.HllSctxMapViewOptions
import com.wellaria.zenverex.xlsctx.view.MarginEnum
import com.sydavex.base.config.couponSelect
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.push.service.gtKey
import com.sydavex.base.receiver.HllPayResultReceiver
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.MacAddressCacheUtils
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.DevicesUtils
import com.sydavex.util.NetworkInfoManager
import com.sydavex.util.XLUtils
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.findCouponFeeItem
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.DeviceUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import java.util.Observer

class OrderConfirmActivity : BaseVmActivity<OrderConfirmVM, ActivityOrderConfirmBinding>(),
    GrayThemeConfig.IGrayTheme, IOrderConfirmDelegate, Observer {

    private var mcPriceCalcModel: MCPriceCalcModel? = null

    private var localBroadcastManager: LocalBroadcastManager? = null
    private var hllPayResultReceiver: HllPayResultReceiver? = null

    // Builds the coupon-select web page url with order, device and risk-control params
    @SuppressLint("HardwareIds")
    private fun gotoCouponSelect(hasReadPhoneStatePermission: Boolean, info: MultiCategoryInfo) {
        // Each pair is appended with a leading "&", so the query reads "?&fromSvc=...".
        val url = couponSelect + "?"
        val sb = StringBuilder(url)
        val params = hashMapOf<String, Any?>().apply {
            this["fromSvc"] = "pub_appweb"
            this["token"] = XLAccountManager.getInstance().optToken()
            this["channelType"] = "1001"
            this["ref"] = ""
            this["cityId"] = "${LocalCommonRepository.selectedCity?.cityId}"
            this["startLat"] = "${getMVM().fromStop.value?.latLonGcj?.latitude}"
            this["startLon"] = "${getMVM().fromStop.value?.latLonGcj?.longitude}"
            this["endLat"] = "${getMVM().destStops?.lastOrNull()?.latLonGcj?.latitude}"
            this["endLon"] = "${getMVM().destStops?.lastOrNull()?.latLonGcj?.longitude}"
            // Fixed numeric fields stay Int in the map and are stringified only when signed and
            // appended.
            this["orderVehicleId"] = 0
            this["orderTime"] = "${Aerial.currentTimeMillis() / 1000}"
            this["discountAmount"] = "${info.priceInfo.totalFeeNoCoupon}"
            // An unchecked coupon always sends "0". Otherwise the id comes from the price info and
            // reads "null" when no coupon fee item is found.
            this["couponId"] = if (info.couponInfo.unchecked()) {
                "0"
            } else {
                val couponInfo = findCouponFeeItem(info.priceInfo)
                "${couponInfo?.couponId}"
            }
            this["businessType"] = 8
            this["purposeType"] = 1
            this["areaId"] = ""
            this["costType"] = 1
            this["payType"] = 0
            this["orderSendType"] = 0
            this["movePackageId"] = 0
            this["phone"] = "${XLAccountManager.getInstance().loadUserInfo()?.phone}"
            this["distance"] = "${mcPriceCalcModel?.distanceInfo?.totalDistance}"
            this["isPlatformDiscount"] = 1
            this["lat"] = "${getMVM().fromStop.value?.latLonGcj?.latitude}"
            this["lon"] = "${getMVM().fromStop.value?.latLonGcj?.longitude}"
            this["uuid"] = ""
            this["imei"] = DevicesUtils.getIMEI()
            this["openId"] = ""
            this["pushCid"] = gtKey
            // Network type is only read when READ_PHONE_STATE is granted. Without it an empty
            // string is sent.
            if (hasReadPhoneStatePermission) {
                this["netType"] = NetworkInfoManager.getNetWorkTypeString()
            } else {
                this["netType"] = ""
            }
            this["bssId"] = MacAddressCacheUtils.getMacAddress()
            this["ssId"] = NetworkInfoManager.getWifiName(applicationContext)
            this["brand"] = DeviceUtil.getDeviceBrand()
            this["osType"] = 1
            this["model"] = DeviceUtils.getModel()
            this["osVersion"] = DeviceUtil.getOSVersion()
            this["mac"] = MacAddressCacheUtils.getMacAddress()
            this["deviceSign"] = ""
            this["appVersion"] = "${AppUtils.getAppVersionCode()}"
            this["appKey"] = ""
            this["outUserId"] = ""
            this["clientType"] = "1001"
            this["accountType"] = 4
            this["userId"] = "${XLAccountManager.getInstance().loadUserInfo()?.userId}"
            this["totalPrice"] = "${info.priceInfo.totalFeeNoCoupon}"
            this["startCityId"] = "${getMVM().fromStop.value?.cityId}"
            this["endCityId"] = "${getMVM().destStops?.lastOrNull()?.cityId}"
            this["roadPrice"] = "${info.priceInfo.totalFeeNoCoupon}"
            this["bizLine"] = "8"
            this["su"] = XLUtils.getStartUuid()
            this["orderContactPhone"] = ""
            this["ip"] = ""
            this["platform"] = "1001"
            this["requestId"] = XLUtils.getStartUuid()
            this["user_fid"] = XLAccountManager.getInstance().loadUserInfo()?.userFid ?: ""
            // The coupon is looked up again here, apart from the couponId branch above. The
            // limited-discount fields are only sent for type 1006, even when the coupon is
            // unchecked.
            val couponInfo = findCouponFeeItem(info.priceInfo)
            val isLimitedDiscount = couponInfo?.type == 1006
            if (couponInfo != null && isLimitedDiscount) {
                this["id"] = "${couponInfo.couponId}"
                this["limitDiscountAmount"] = "${couponInfo.fee}"
                this["discountType"] = "${couponInfo.type}"
                this["discountRate"] = ""
            }
        }
        // Sign the params before adding secTicket and secData, so the signature covers every other
        // field but never these two. Adding them first would change the signed set.
        val secResult = riskParams(getHostByKey("uapi", true) + "api", params)
        params["secTicket"] = "${secResult["xHllSecTicket"]}"
        params["secData"] = "${secResult["xHllSecData"]}"
        // Values are appended as their plain string form, so a null inside a template becomes the
        // text "null". Order follows HashMap iteration, not the order of insertion.
        params.entries.forEach {
            sb.append("&${it.key}=${it.value}")
        }
        XlRouterProxy.newInstance("sydavex://webview/home")
            .put("url", sb.toString())
            .navigation(this)
    }

    /**
     * 风控参数 获取接口持有url时
     */
    fun riskParams(url: String, params: Map<String, Any?>): Map<String, Any> {
        // Every value is stringified for the security SDK, so a null becomes "null", the same text
        // the url carries.
        val siteParams = hashMapOf<String, String>()
        params.forEach { siteParams[it.key] = "${it.value}" }
        val map = OblaVexManager.getSecHeaders(url, siteParams, hashMapOf<String, String>())
        // A missing map or header falls back to "", so both keys are always present in the result.
        val secTicket = map?.get("x-hll-sec-ticket") ?: ""
        val secData = map?.get("x-hll-sec-data") ?: ""
        return mapOf("xHllSecTicket" to secTicket, "xHllSecData" to secData)
    }


    override fun getLayoutId(): Int {
        return R.layout.module_order_activity_order_confirm
    }

    private fun sensorSecurityCenter() {
        HomeSensor.Builder()
            .putParams("button_source", "确认页")
            .build("security_center_click")
            .track()
    }


    private fun initAMap(savedInstanceState: Bundle?) {
        // The map view gets onCreate before its options are applied.
        mBinding.aMap.onCreate(savedInstanceState)
        //初始化地图配置
        val option = HllSctxMapViewOptions()
        // Margins are given in dp and converted to px, e.g. 120 dp at density 3 is 360 px.
        val hllMarginModel = HllMarginModel(
            SizeUtils.dp2px(120f),
            SizeUtils.dp2px(500f),
            SizeUtils.dp2px(100f),
            SizeUtils.dp2px(100f),
        )
        option.addMarginConfig(MarginEnum.CONFIRM_ORDER_PAGE, hllMarginModel)
        mBinding.aMap.initOptions(option)
    }


    private fun initExtraData() {
        val fromPoiStr = intent.getStringExtra("fromPoi")
        val destPoiStr = intent.getStringExtra("destPoi")
        getMVM().apply {
            // fromSource is set before updateFromAndDest, so the view model already holds it when
            // the stops are parsed.
            fromSource = intent.getStringExtra("from_source") ?: ""

        }
        updateFromAndDest(fromPoiStr, destPoiStr)
        // handle passenger info
        val fromAddPassenger = intent.getBooleanExtra("from_add_passenger", false)
        // Passenger info is only applied when the flag is set and the extra casts to
        // PassengerInfo. It updates both this screen and the from-stop view.
        if (fromAddPassenger) {
            val passengerInfo = intent.getSerializableExtra("passenger_info") as? PassengerInfo
            if (passengerInfo != null) {
                updatePassengerInfo(passengerInfo)
                getFromStopConfirm().updatePassengerInfo(passengerInfo)
            }
        }
        getMVM().userBidTextConfig()
    }

 

    /**
     * 出发地目的地信息展示，反显操作
     */
    private fun initFromStopConfirm() {
        getFromStopConfirm().initialize(this, mBinding, getMVM())
        getFromStopConfirm().setCallback({
            // 上车点点击
            getMVM().fromStop.value?.let { navigateToModifyAddress(this, it) }
        }, {
            // Adding a passenger only opens when the callback passes a non-null value.
            if (it != null) {
                navigateToAddPassenger(this, it, 2)
            }
        }, { _, it ->
            // 确认选择乘车人
            updatePassengerInfo(it)
            // Choosing a passenger confirms the order right away.
            confirmOrder()
        })
    }

    private fun updateFromAndDest(fromPoiStr: String?, destPoiStr: String?) {
        onlineLog("fromPoiStr = $fromPoiStr, destPoiStr = $destPoiStr")
        getMVM().updateFromAndDest(
            fromPoiStr,
            destPoiStr
        ) { fromStop: Stop, destStop: List<Stop> ->
            onlineLog("start = $fromStop, dest = $destStop")
            // add map markers
            mBinding.aMap.showStartAndEndMarker(
                fromStop,
                destStop
            )
            // 请求授权是否允许
            getMVM().authCheck({ _ ->
                sensorAuth(true)
            }, { _, _ ->
                sensorAuth(false)
            })
    
        }
        getMVM().userABTestCommon()
    }

    /**
     * errCode defaults to -1, and the failure callback in updateFromAndDest never passes one.
     */
    internal fun sensorAuth(auth: Boolean, errCode: Int = -1) {
        if (auth) {
            OrderSensor.Builder()
                .putParams("is_success", 1)
                .build("departure_request_status")
                .trace()
        } else {
            OrderSensor.Builder()
                .putParams("is_success", 0)
                .putParams("error_code", errCode)
                .build("departure_request_status")
                .trace()
        }
    }


    private fun registerHllPayReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        hllPayResultReceiver = HllPayResultReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.wellaria.zenverex.hllpay_result")
        intentFilter.addAction("com.wellaria.zenverex.close")
        // hllPayResultReceiver is assigned just above, so the non-null assertion holds here.
        localBroadcastManager?.registerReceiver(hllPayResultReceiver!!, intentFilter)
        CheckCounterObservable.getInstance().addObserver(Observer { _, _ -> })
    }

    private fun unRegisterHllPayReceiver() {
        // Unregister only runs when a receiver was created by registerHllPayReceiver.
        hllPayResultReceiver?.let {
            localBroadcastManager?.unregisterReceiver(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1022 only continues to beforeConfirmOrder on RESULT_OK. Codes 1023 and 10011 pass
        // every result code on to their handlers.
        if (requestCode == 1022 && resultCode == Activity.RESULT_OK) {
            beforeConfirmOrder()
        } else if (requestCode == 1023) {
            addPassengerActivityResult(resultCode, data)
        } else if (requestCode == 10011) {
            modifyAddressActivityResult(resultCode, data)
        }
    }
}
