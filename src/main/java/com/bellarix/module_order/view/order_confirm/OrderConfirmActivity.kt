/*
 * Runs the order-confirmation screen. It reads the pickup and destination stops from the launching
 * intent, asks the view model for a multi-category price estimate, and shows the result in a
 * draggable bottom card over the map. A confirm tap then goes through a record-auth check, a
 * user-bid check, the pickup/passenger confirmation, order creation, prepay and the payment
 * cashier, with each stage's outcome arriving through a view-model LiveData observer set up in
 * initObserver. mcPriceCalcModel holds the latest estimate, which the floating view, confirm
 * button, coupon popup, mind text and analytics all read. Payment ends either in handlePaySuccess,
 * which routes to the order detail and finishes, or in handlePayCancel, which cancels the order so
 * the cancel observer can re-estimate. Everything registered in initData is undone in onDestroy.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.constant.enums.OrderRequestStatus
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amap.api.location.AMapLocation
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.gyf.immersionbar.ImmersionBar
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.sydavex.base.extendkt.hideView
import com.sydavex.base.extendkt.showView
import com.sydavex.base.mqtt.MqttPushMsg
import com.sydavex.base.permission.FineLocationPermission
import com.sydavex.base.receiver.HllPayResultReceiver
import com.sydavex.base.sensor.MapSensor
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.base.view.BottomCardLayout
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.third_lbs.location.ILocatorListener
import com.sydavex.third_lbs.location.LbsManager
import com.sydavex.third_lbs.location.isLocateFail
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.PayTimeQueryResultModel
import com.bellarix.llandroidutilcode.util.ScreenUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.dialog.OrderConfirmCancelDialog
import com.bellarix.module_order.dialog.OrderInProgressDialog
import com.bellarix.module_order.security.SecurityCarouselAdapter
import com.bellarix.security.ui.dialog.SecurityCenterDialog
import com.bellarix.sensors.core.XLSensors
import java.util.Observer
import kotlin.math.abs
import kotlin.math.max
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.LocalCommonRepository
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.module_order.utils.addressUpdateTypeOf
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.module_order.widget.multicategory.orderFromOf
import com.bellarix.module_order.widget.multicategory.orderSubTypeOf
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sydavex.base.config.recordAuthLink
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.util.SessionUtil
import com.sydavex.data.collect.vo.DataCollectResultVO
import com.sydavex.http.util.CommonParamUtil
import com.sydavex.util.DevLog
import com.sydavex.util.ResUtil
import com.sydavex.util.UrlUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.view.callagent.canShowDialog
import com.bellarix.module_order.view.elder.elder_orderconfirm.isBlacklist
import com.bellarix.module_order.view.orderDetail.OrderDetailRepository
import com.bellarix.module_order.widget.FloatingBallAdsHandle
import com.bellarix.toast.user.showWarnMessage
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.lockscreen.LockScreenGlobalManager
import com.sydavex.base.sensor.PassengerSensor
import com.sydavex.util.XlNewKv
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.model.OOoo
import com.bellarix.lib_common_base.model.OoO0
import com.bellarix.module_order.view.new_order_detail.strategys.Navi2StartPoiStrategy
import com.bellarix.module_order.view.orderDetail.userwait.UserWaitDriverNum
import com.bellarix.module_order.view.orderDetail.userwait.UserWaitTimer
import com.bellarix.module_order.widget.XlWaitAnimationLayout
import com.bellarix.module_order.widget.multicategory.OOO0
import com.bellarix.module_order.widget.multicategory.OOoO
import com.bellarix.module_order.widget.multicategory.OOoo
import com.sydavex.base.config.cityIdCacheRequestHomeAdEnable
import com.bellarix.lib_common_base.model.feeItemOf
import com.bellarix.lib_common_base.model.mindTypeOf
import com.bellarix.lib_common_base.model.orderCategoryOf
import com.bellarix.lib_common_base.model.modelCategoryOf
import com.bellarix.module_order.utils.HomeCommonData
import com.bellarix.module_order.widget.multicategory.formatFee
import org.json.JSONObject
import android.widget.TextView
import com.sydavex.base.extendkt.hide
import com.sydavex.base.extendkt.show
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.UserIndexOrderCheck
import com.bellarix.lib_common_base.model.couponOf
import com.bellarix.lib_common_base.model.defaultPriceInfo
import com.bellarix.lib_common_base.model.hasCouponGuide
import com.bellarix.lib_common_base.model.isDefaultSelected
import com.bellarix.lib_common_base.model.isFixedPrice
import com.bellarix.lib_common_base.model.isSamePriceInfo
import com.bellarix.lib_common_base.model.isUserOffer
import com.bellarix.module_order.widget.multicategory.categoryCount
import android.Manifest.permission
import com.sydavex.base.config.createOrderClickAntiShakeAutoCancel
import com.sydavex.base.config.getCostDesc
import com.sydavex.base.config.getOrderShareExplain
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.foundation.ui.view.listener.XlClickListener
import com.bellarix.lib_common_base.webview.interceptor.UrlParamsUtils
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.module_order.security.SecurityCenterListener
import com.bellarix.module_order.security.SecurityVM
import com.bellarix.security.module.Call110Model
import com.bellarix.security.service.SecInit
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import cn.zenverex.wp.config.utils.DeviceUtil
import com.zenverex.oblavex.OblaVexManager
import com.wellaria.zenverex.xlsctx.model.HllMarginModel
import com.wellaria.zenverex.xlsctx.model.HllSctxMapViewOptions
import com.wellaria.zenverex.xlsctx.view.MarginEnum
import com.sydavex.base.config.couponSelect
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.push.service.gtKey
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.util.MacAddressCacheUtils
import com.sydavex.util.DevicesUtils
import com.sydavex.util.NetworkInfoManager
import com.sydavex.util.XLUtils
import com.bellarix.lib_common_base.model.findCouponFeeItem
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.DeviceUtils
import com.amap.api.maps.model.Poi
import com.wellaria.zenverex.xlsctx.model.HllRouteListModel
import com.wellaria.zenverex.xlsctx.model.HllRouteTrafficInfo
import com.wellaria.zenverex.xlsctx.model.HllTrafficState
import com.sydavex.util.OOOO
import com.sydavex.util.OOOo
import com.bellarix.lib_common_base.model.OO0o
import com.bellarix.widget.bubble.IBubbleCallback
import java.util.Observable

/**
 * File-level log tag, used by evaluateEventCollect; initObserver writes the same literal inline
 * instead of referencing this constant.
 */
internal const val TAG = "OrderEventTrack"

/**
 * Implements IOrderConfirmDelegate so child views can reach the binding, view model and activity
 * and trigger confirm, passenger, cost and coupon actions. It also implements the gray-theme hook
 * and java.util.Observer, which receives CheckCounterObservable notifications and forwards them to
 * HllPayManager.
 */
class OrderConfirmActivity : BaseVmActivity<OrderConfirmVM, ActivityOrderConfirmBinding>(), IOrderConfirmDelegate,
    GrayThemeConfig.IGrayTheme,
    Observer {
    companion object {

        /**
         * Intent extra keys. initExtraData reads the same strings as literals rather than through
         * these constants, so renaming one side silently breaks the lookup.
         */
        const val FROM_SOURCE = "from_source"
        const val KEY_FROM_POI = "fromPoi"
        const val KEY_DEST_POI = "destPoi"

        //新的出行人页面的请求 requestCode
        const val REQUEST_ADD_PASSENGER = 1023
        /**
         * Holds the same value as the private RECORD_AUTH below and the literal 1022 that
         * onActivityResult tests; all three must stay equal for record-auth to resume ordering.
         */
        const val REQUEST_RECORD_AUTH = 1022

        //2-临时黑名单、3-永久黑名单
        const val ORDER_CREATE_TEMPORARY_BLACKLIST = 2
        /**
         * Blacklist status values; the create-order observer decides blacklisting through the
         * isBlacklist() extension, not by comparing against these constants.
         */
        const val ORDER_CREATE_PERMANENT_BLACKLIST = 3
        /**
         * Same values as the literals 30099 and 1019 that the create-order failure branch compares
         * rs.ret against.
         */
        const val API_ERROR_CODE_30099 = 30099
        const val API_ERROR_CODE_1019 = 1019

        /**
         * Each mapper turns one intermediate stop into one field of the ";"-joined other_poi_*
         * parameters in orderCreateEventReport. Constant mappers still emit one entry per stop, so
         * two waypoints give "GCJ-02;GCJ-02".
         */
        private val otherPoiNameMapper = { stop: Stop -> stop.name.toString() }
        private val otherPoiAddressMapper = { stop: Stop -> stop.address.toString() }
        private val otherPoiIdMapper = { stop: Stop -> stop.poiId.toString() }
        private val otherPoiLocationSourceMapper = { stop: Stop -> "GCJ-02" }
        private val otherPoiSourceMapper = { stop: Stop -> "高德" }
        private val otherPoiCityIdMapper = { stop: Stop -> stop.cityId.toString() }
        /**
         * Both tag mappers ignore the stop and read shared LocalCommonRepository values, so every
         * waypoint repeats the same tag.
         */
        private val otherRecTagMapper = { stop: Stop -> LocalCommonRepository.start_rec_tag }
        private val otherPointSrcTagMapper = { stop: Stop -> LocalCommonRepository.end_src_tag }
        private val otherRequestIdMapper = { stop: Stop -> stop.requestId ?: "" }
        /**
         * Longitude comes first, then latitude, and "0" stands in for a missing coordinate, so a
         * stop without latLonGcj yields "0,0".
         */
        private val otherPoiLocation: (Stop) -> String = { stop ->
            val longitude = stop.latLonGcj?.longitude ?: "0"
            val latitude = stop.latLonGcj?.latitude ?: "0"
            "$longitude,$latitude"
        }

        /**
         * Result key passed to HllPayManager.pay when the cashier is started from the prepay
         * observer.
         */
        private const val KEY_HLL_PAY_RESULT = "hll_pay_result"
    
        /**
         * LiveEventBus channel observed at the end of initObserver; each event posted on it goes
         * to onHllPayClose.
         */
        private const val KEY_HLL_PAY_CLOSE = "hll_pay_close"

        /**
         * Request code for the record-authorization web page opened from the recordAuthResult
         * observer; a RESULT_OK return with 1022 resumes beforeConfirmOrder.
         */
        private const val RECORD_AUTH = 1022
    }


    private var forbidCallAgentDialog: AlertDialog? = null
    /**
     * Set by showPriceCalcFail and read by the price refresh button: 1 reloads the intent data, 2
     * re-requests the estimate, and 3 (server message shown) makes the refresh tap do nothing
     * except log.
     */
    private var failType = 1

    private var guideView: View? = null
    private var securityCenterAdapter: SecurityCarouselAdapter? = null
    private var mSecurityDialog: SecurityCenterDialog? = null
    /**
     * Written only by getUserLocation, and only from a successful fix with positive coordinates;
     * it stays 0.0 when permission is denied.
     */
    private var latitude = 0.0
    private var longtitude = 0.0

    private val mqttpaytimeKey = "monitor.user.change.paytime"

    /**
     * Payment timestamp from the MQTT push. It stays 0 until a message arrives and is passed to
     * the order detail page in handlePaySuccess.
     */
    private var payTime: Long = 0

    private var hllPayResultReceiver: HllPayResultReceiver? = null
    private var localBroadcastManager: LocalBroadcastManager? = null
    private var mcPriceCalcModel: MCPriceCalcModel? = null

    /**
     * Subscribed in initObserver and unsubscribed in onDestroy. Parsing and the write to payTime
     * run on the UI thread. An unparsable message leaves payTime unchanged, while a parsed message
     * with no paytime resets it to 0.
     */
    private val payTimeMqttPushMsg = object : MqttPushMsg(mqttpaytimeKey) {
        override fun dispatchMessage(msg: MqttMsg) {
            runOnUiThread {
                val payTimeQueryResultModel: PayTimeQueryResultModel? =
                    GsonUtil.toJson(msg.bizContent, PayTimeQueryResultModel::class.java)
                XLSensors.logger().createOffline().e("paytime","支付时间戳 $payTimeQueryResultModel")
                if (payTimeQueryResultModel != null) {
                    payTime = payTimeQueryResultModel.paytime ?: 0
                }
            }
        }
    }

    /**
     * Created on first access; onDestroy dismisses both dialogs, which constructs them even if
     * they were never shown.
     */
    private val fromStopConfirm: FromStopConfirm by lazy { FromStopConfirm() }
    private val orderConfirmCancelDialog: OrderConfirmCancelDialog by lazy { OrderConfirmCancelDialog(mVM) }
    private val orderInProgressDialog: OrderInProgressDialog by lazy { OrderInProgressDialog() }
    private val couponPopManager: CouponPopManager by lazy {
        CouponPopManager(mBinding)
    }
    /**
     * One-shot gate for the new-user coupon popup: popupCouponEnable requires it, and
     * updatePriceCalcInfoV2 clears it before showing, so later estimates on this screen never pop
     * the coupon again.
     */
    private var isShowCouponPop = true

    //地图重叠元素高度
    private var topOverlayHeight = SizeUtils.dp2px(64f)


    /**
     * The order matters. Receiver registration comes before any payment can start, and initView
     * starts the loading animation before observers can stop it. initAMap must run before
     * initExtraData, because the stop-parsing callback places markers on the map. The observer
     * added at the end is removed in onDestroy.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initLocation()
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.xl_white).init()
        registerHllPayReceiver()
        initView()
        initObserver()
        initAMap(savedInstanceState)
        initExtraData()
        initListener()
        initFromStopConfirm()
        CheckCounterObservable.getInstance().addObserver(this)
    }

    /**
     * Location is fetched only when every requested permission is granted; a partial grant leaves
     * latitude/longtitude at 0.0.
     */
    private fun initLocation() {
        XLPermissionManager.requestLocationPermission(this, { isAllGranted, _, _ ->
            if (isAllGranted) {
                getUserLocation()
            }
        }, FineLocationPermission.HomeLocation, "ACTION_ID_LOCATION_ORDER_CONFIRM", true)
    }

    /**
     * Single locate request; failed fixes and non-positive coordinates are dropped without
     * touching the previously stored values.
     */
    private fun getUserLocation() {
        LbsManager.getLocator().locate(object : ILocatorListener<AMapLocation> {
            override fun onLocationChanged(t: AMapLocation) {
                MapSensor.eventReport(t, "7")
                if (isLocateFail(t.errorCode)) {
                    return
                }
                //忽略无效坐标
                if (t.latitude <= 0 || t.longitude <= 0) {
                    return
                }
                latitude = t.latitude
                longtitude = t.longitude
            }
        })
    }

    private fun initView() {
        // Margins are raw pixels: left 9 and top equal to the status bar height plus 16, with no
        // dp conversion.
        val params = mBinding.topBackView.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(9, (ImmersionBar.getStatusBarHeight(this) + 16), 0, 0)
        mBinding.topBackView.layoutParams = params

        // The loading animation starts only once clSafeAdLocation has a real layout. Otherwise a
        // one-shot listener, which removes itself on the first layout change, starts it.
        val clSafeAvLocationView = mBinding.clSafeAdLocation
        if (ViewCompat.isLaidOut(clSafeAvLocationView) && !clSafeAvLocationView.isLayoutRequested) {
            // View is already laid out and not requesting a new layout, can perform layout operations safely
            startLoadingAni()
        } else {
            // View is not laid out or is requesting a layout, add a layout listener
            clSafeAvLocationView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    startLoadingAni()
                }
            })
        }
        //修改默认scrollY
        val bottomLayoutParams = mBinding.bottomCardLayout.layoutParams as ConstraintLayout.LayoutParams
        // The card starts 20% of the app screen height below the top, so a 2000px screen gives a
        // 400px top margin.
        bottomLayoutParams.topMargin = (ScreenUtils.getAppScreenHeight() * 0.2f).toInt()
        mBinding.bottomCardLayout.layoutParams = bottomLayoutParams

        // Posting defers the reposition to the next frame, so the float view's new height is
        // already measured when layoutClSafeAdLocation reads it.
        mBinding.floatView.setOnSizeChanged { _, _, _, _ ->
            mBinding.floatView.post {
                layoutClSafeAdLocation(mBinding.bottomCardLayout.currentScrollY)
            }
        }
        // Initial visible height of the bottom card, 294dp.
        mBinding.bottomCardLayout.updateVisibleHeight(SizeUtils.dp2px(294f))
        mBinding.bottomCardLayout.setonEventListener(object : BottomCardLayout.OnEventListener {
            override fun onResetScrollYChange(resetScrollY: Int) {

            }

            override fun onScrollChange(
                currentScrollY: Int,
                suckTopScrollY: Int,
                resetScrollY: Int
            ) {
                // While currentScrollY is at or below suckTopScrollY, the float view and ad strip
                // follow the card and the rounded background sits on the separate background view.
                // Past that point both are pinned at suckTopScrollY and the card paints the
                // background itself, so the two backgrounds are never drawn together.
                if (currentScrollY <= suckTopScrollY) {
                    layoutFloatView(currentScrollY)
                    layoutClSafeAdLocation(currentScrollY, true)
                    mBinding.bottomCardLayout.background = null
                    mBinding.bottomCardBackground.setBackgroundResource(R.drawable.module_base_shape_white_top_radius_24dp)
                } else {
                    layoutFloatView(suckTopScrollY)
                    layoutClSafeAdLocation(suckTopScrollY, false)
                    mBinding.bottomCardLayout.setBackgroundResource(R.drawable.module_base_shape_white_top_radius_24dp)
                    mBinding.bottomCardBackground.background = null
                }
                //底卡回到初始位置，移除渐变色
                if (currentScrollY == resetScrollY) {
                    mBinding.topOverlay.visibility = View.GONE
                }

                //时时统计底卡移动距离
                val scrollDistance = suckTopScrollY - currentScrollY
                if (scrollDistance < topOverlayHeight && suckTopScrollY == 0) {
                    mBinding.topOverlay.visibility = View.VISIBLE
                    mBinding.topOverlay.alpha =
                        (topOverlayHeight - scrollDistance).toFloat() / topOverlayHeight.toFloat()
                    showView(mBinding.clSafeAdLocation)
                } else {
                    mBinding.topOverlay.visibility = View.GONE
                    mBinding.topOverlay.alpha = 0f
                    hideView(mBinding.clSafeAdLocation)
                }
            }
        })
    }

    /**
     * Puts the ad strip above the card top, raised by the float view height minus 24dp, floored at
     * 0. Card 1500, scroll 600, float 300 and 24dp=72 give 1500 - 600 + 228 = 1128.
     */
    private fun layoutClSafeAdLocation(currentScrollY: Int, isTouched: Boolean? = null) {
        val margin = max(0, mBinding.floatView.height - SizeUtils.dp2px(24f))
        val layoutParams = mBinding.clSafeAdLocation.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = mBinding.bottomCardLayout.height - abs(currentScrollY) + margin
        mBinding.clSafeAdLocation.layoutParams = layoutParams
    }

    /**
     * The float view overlaps the card top by 24dp: card 1500 and scroll 600 with 24dp=72 give
     * bottomMargin 828. Negative scroll values count the same as positive ones because of abs.
     */
    private fun layoutFloatView(currentScrollY: Int) {
        val layoutParams = mBinding.floatView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = mBinding.bottomCardLayout.height - abs(currentScrollY) - SizeUtils.dp2px(24f)
        mBinding.floatView.layoutParams = layoutParams
    }


    // Reports the order-creation event with pickup, drop-off, via-stop and anchor point details.
    private fun orderCreateEventReport(
        orderCreateResult: OrderCreateResultModel,
        info: MultiCategoryInfo
    ) {
        val fenceSource = mVM.fromStop.value?.fenceSource ?: ""
        val subFence = mVM.fromStop.value?.subFence
        val pickupPointList = mVM.fromStop.value?.pickupPointList
        val anchorPointLocation = mVM.fromStop.value?.anchorPointLocation ?: ""
        val startPointSrc = mVM.fromStop.value?.startPointSrc ?: ""

        // The last destination is the drop-off and everything before it is a waypoint. For stops
        // [A, B, C], daddr is C and otherAddrs is [A, B]; a single stop gives an empty waypoint
        // list, which yields "" joins and is_via 2.
        val daddr = mVM.destStops?.lastOrNull()
        val otherAddrs = mVM.destStops?.subList(0, mVM.destStops?.lastIndex ?: 0)

        // Waypoint coordinates joined with ";", each as "lng,lat" through otherPoiLocation.
        val otherPoiLocationText = otherAddrs?.joinToString(separator = ";") { otherPoiLocation(it) }

        // The "eta" parameter carries the pay-fee view's realPayFee as an Int, defaulting to 0,
        // and from_source is read again from the intent rather than from the view model.
        OrderSensor.Builder()
            .putParams("order_uuid", orderCreateResult.orderUuid)
            .putParams("order_id", orderCreateResult.orderId)
            .putParams("loading_poi_name", mVM.fromStop.value?.name.toString())
            .putParams("loading_poi_address", mVM.fromStop.value?.address.toString())
            .putParams("start_poi_id", mVM.fromStop.value?.poiId.toString())
            .putParams("start_poi_source",
                addressUpdateTypeOf(mVM.fromStop.value?.addressUpdateType).lowercase())
            .putParams("loading_poi_location",
                "${mVM.fromStop.value?.latLonGcj?.longitude ?: "0"},${mVM.fromStop.value?.latLonGcj?.latitude ?: "0"}")
            .putParams("loading_poi_location_source", "GCJ-02")
            .putParams("loading_poi_source", "高德")
            .putParams("loading_poi_id", mVM.fromStop.value?.poiId.toString())
            .putParams("loading_poi_city_id", mVM.fromStop.value?.cityId.toString())
            .putParams("loading_src_tag", LocalCommonRepository.start_src_tag)
            .putParams("unloading_poi_name", (daddr?.name).toString())
            .putParams("unloading_poi_address", (daddr?.address).toString())
            .putParams("end_poi_id", (daddr?.poiId).toString())
            .putParams("loading_poi_type", mVM.fromStop.value?.poiType.toString())
            .putParams("end_poi_source",
                addressUpdateTypeOf(daddr?.addressUpdateType).lowercase())
            .putParams("unloading_poi_location",
                "${daddr?.latLonGcj?.longitude ?: "0"},${daddr?.latLonGcj?.latitude ?: "0"}")
            .putParams("unloading_poi_location_source", "GCJ-02")
            .putParams("unloading_poi_source", "高德")
            .putParams("unloading_poi_id", (daddr?.poiId).toString())
            .putParams("unloading_poi_city_id", (daddr?.cityId).toString())
            .putParams("unloading_src_tag", LocalCommonRepository.end_src_tag)
            .putParams("loading_rec_tag", LocalCommonRepository.start_rec_tag)
            .putParams("unloading_rec_tag", LocalCommonRepository.end_rec_tag)
            .putParams("other_poi_name", otherAddrs?.joinToString(separator = ";", transform = otherPoiNameMapper) ?: "")
            .putParams("other_poi_address", otherAddrs?.joinToString(separator = ";", transform = otherPoiAddressMapper) ?: "")
            .putParams("other_poi_location", otherPoiLocationText ?: "")
            .putParams("other_poi_location_source", otherAddrs?.joinToString(separator = ";", transform = otherPoiLocationSourceMapper) ?: "")
            .putParams("other_poi_source", otherAddrs?.joinToString(separator = ";", transform = otherPoiSourceMapper) ?: "")
            .putParams("other_poi_id", otherAddrs?.joinToString(separator = ";", transform = otherPoiIdMapper) ?: "")
            .putParams("other_poi_city_id", otherAddrs?.joinToString(separator = ";", transform = otherPoiCityIdMapper) ?: "")
            .putParams("other_rec_tag", otherAddrs?.joinToString(separator = ";", transform = otherRecTagMapper) ?: "")
            .putParams("other_point_srctag", otherAddrs?.joinToString(separator = ";", transform = otherPointSrcTagMapper) ?: "")
            .putParams("dropoff_request_id", daddr?.requestId ?: "")
            .putParams("other_request_id", otherAddrs?.joinToString(separator = ";", transform = otherRequestIdMapper) ?: "")
            .putParams("start_point_city", mVM.fromStop.value?.city.toString())
            .putParams("start_point_name", mVM.fromStop.value?.name.toString())
            .putParams("start_point_address", mVM.fromStop.value?.address.toString())
            .putParams("start_point_location",
                "${mVM.fromStop.value?.latLonGcj?.longitude ?: "0"},${mVM.fromStop.value?.latLonGcj?.latitude ?: "0"}")
            .putParams("start_point_location_source", "GCJ-02")
            .putParams("start_point_srctagstr", "$startPointSrc")
            .putParams("end_point_city", "${daddr?.city}")
            .putParams("end_point_name", "${daddr?.name}")
            .putParams("end_point_address", "${daddr?.address}")
            .putParams("end_point_location",
                "${daddr?.latLonGcj?.longitude ?: "0"},${daddr?.latLonGcj?.latitude ?: "0"}")
            .putParams("end_point_location_source", "GCJ-02")
            .putParams("eta", mBinding.payFeeView.realPayFee?.toInt() ?: 0)
            .putParams("anchor_point_id", LocalCommonRepository.requestPoint?.poiId.toString())
            .putParams("anchor_point_city", LocalCommonRepository.requestPoint?.city.toString())
            .putParams("anchor_point_name", LocalCommonRepository.requestPoint?.name.toString())
            .putParams("anchor_point_address", LocalCommonRepository.requestPoint?.address.toString())
            .putParams("anchor_point_location",
                "${LocalCommonRepository.requestPoint?.latLonGcj?.longitude ?: "0"},${LocalCommonRepository.requestPoint?.latLonGcj?.latitude ?: "0"}")
            .putParams("anchor_point_srctagstr", LocalCommonRepository.anchor_point_srctag)
            .putParams("savedaddr_label", LocalCommonRepository.savedaddr_label)
            .putParams("fence_source", fenceSource)
            .putParams("sub_fence", subFence)
            .putParams("pickup_point_list", pickupPointList)
            .putParams("anchor_point_location", anchorPointLocation)
            .putParams("pickup_request_id", mVM.fromStop.value?.requestId ?: "")
            .putParams("newcustomer_ab", "1")
            .putParams("order_sub_type", orderSubTypeOf(info))
            .putParams("order_from", orderFromOf(info))
            .putParams("is_via", if ((otherAddrs?.size ?: 0) < 1) 2 else 1)
            .putParams("from_source", intent.getStringExtra("from_source") ?: "")
            .build("order_create")
            .trace()
    }

    // 计价结果
    enum class PriceCalcStatus {
        /**
         * Observers compare rs.type with these ordinals (SUCCESS=0, FAIL=1), so reordering the
         * constants would swap success and failure handling.
         */
        SUCCESS, FAIL
    }

    //订单创建
    enum class OrderCreateStatus {
        /**
         * Compared by ordinal in the orderCreateResult observer, so the constant order must stay
         * SUCCESS, FAIL.
         */
        SUCCESS, FAIL
    }

    //预支付
    enum class OrderPrePayStatus {
        /**
         * Compared by ordinal in the orderPrePayResult observer, so the constant order must stay
         * SUCCESS, FAIL.
         */
        SUCCESS, FAIL
    }



    /**
     * Wires every view-model result to the screen. It runs once from initData, before
     * initExtraData starts parsing stops, and ties each observer to this activity's lifecycle.
     */
    private fun initObserver() {
        // Whatever the result, the loading animation and loading flag end here. A SUCCESS whose
        // data is not an MCPriceCalcModel is logged and dropped, which leaves the page without a
        // price.
        mvm.multiCategoryPriceCalcModel.observe(this, { rs ->
            stopLoadingAni()
            mvm.callCarLoading.value = false
            if (null != rs) {
                if (rs.type == OrderConfirmActivity.PriceCalcStatus.SUCCESS.ordinal) {
                    if (rs.data == null) {
                        XLSensors.logger().createOnline()
                            .i("OrderEventTrack", "<- evaluate data is null,don't collect to SA")
                    }
                    val model = rs.data as? MCPriceCalcModel
                    if (model != null) {
                        updatePriceCalcInfoV2(model)
                    }
                } else if (rs.type == OrderConfirmActivity.PriceCalcStatus.FAIL.ordinal) {
                    // These two codes show the error view with the server text (failType 3). Any
                    // other failure shows the retryable fail view (failType 2) and reports the
                    // code.
                    if (rs.ret == 30044 || rs.ret == 30103) {
                        showPriceCalcFail(3, rs.data as String?)
                    } else {
                        showPriceCalcFail(2)
                        sensorEvaluateFail(rs.ret)
                    }
                }
            }
        })
        //创建订单
        mvm.orderCreateResult.observe(this, { rs ->
            if (null != rs) {
                if (rs.type == OrderConfirmActivity.OrderCreateStatus.SUCCESS.ordinal) {
                    mvm.callCarLoading.value = false
                    mvm.setConfirmUnPaidOrder(false)
                    val data: OrderCreateResultModel = rs.data as OrderCreateResultModel
                    //有进行中订单
                    if (mvm.hasUnfinishOrder(data)) {
                        XLSensors.logger().createOffline().e(
                            "orderCreate",
                            "hasUnfinishOrder " + GsonUtil.toJson(data)
                        )
                        showUnFinishOrder(data.userIndexOrderCheck)
                        mvm.createOrderIng = false
                        return@observe
                    }
                    if (data.createStatus.isBlacklist()) {
                        canShowDialog(this, blacklistDialogCallback(this, data));
                        mvm.createOrderIng = false
                        return@observe
                    }
                    SessionUtil.reFreshSessionId()
                    // Reporting and prepay both need the currently checked category; prepay's
                    // outcome comes back through orderPrePayResult.
                    val checkedMultiCategoryInfo = mBinding.orderCallCarMultiSelectView.checkedMultiCategoryInfo
                    if (checkedMultiCategoryInfo != null) {
                        orderCreateEventReport(data, checkedMultiCategoryInfo)
                        mvm.reportCreateOrder(data.orderUuid, checkedMultiCategoryInfo.priceInfo.realPayFee?.toInt())
                        mvm.orderPrePaying(
                            checkedMultiCategoryInfo,
                            data.orderUuid,
                            orderPrePayCallback(this, data)
                        )
                        mBinding.orderPaying.visibility = View.GONE
                    }
                } else if (rs.type == OrderConfirmActivity.OrderCreateStatus.FAIL.ordinal) {
                    mvm.createOrderIng = false
                    mvm.callCarLoading.value = false
                    mvm.setConfirmUnPaidOrder(false)
                    sensorCreateOrderFail(rs.ret)
                    // A passenger rejection clears the passenger back to the placeholder text
                    // without re-estimating. A bid timeout resets the user bid and re-estimates.
                    // Other failures re-estimate and warn only when the server sent a message.
                    if (rs.ret == 30099) {
                        canShowDialog(this, passengerDialogCallback(this));
                        mvm.updatePassengerInfo("", "", 1, "")
                        mBinding.orderPassengerView.updatePassenger(
                            ResUtil.getString(com.bellarix.module_order.R.string.i18n_call_agent_select_passenger),
                        )
                        return@observe
                    } else if (rs.ret == 1019) {
                        XLSensors.logger().createOffline()
                            .d(
                                "OrderConfirmActivity",
                                "出价超时"
                            )
                        (rs.data as? String)?.let { showWarnMessage(this, it) }
                        OrderConfirmUserBid.OOOO("2")
                        mBinding.orderCallCarMultiSelectView.resetUserBidPrice()
                        // 重新计价
                        priceCalculation("order create failed")
                        return@observe
                    }
                    if (rs.data != null) {
                        priceCalculation("order create failed")
                        showWarnMessage(this, rs.data as String)
                    }
                }
            }
        })
        // Success hands the order id and pay token to HllPayManager.pay, choosing half-screen or
        // full cashier from the prepay model, and its outcome goes to hllPayResultCallback.
        // Failure only clears createOrderIng and reports.
        mvm.orderPrePayResult.observe(this, { rs ->
            // prepay
            if (null != rs) {
                if (rs.type == OrderConfirmActivity.OrderPrePayStatus.SUCCESS.ordinal) {
                    val orderPrePayResultModel = rs.data as OrderPrePayResultModel
                    HllPayManager.pay(
                        this,
                        HllPayScene.OrderCreate,
                        orderPrePayResultModel.isHalfScreenCashier(),
                        mvm.orderId,
                        orderPrePayResultModel.payToken,
                        KEY_HLL_PAY_RESULT,
                        hllPayResultCallback(this),
                    )

                    XLSensors.logger().createOffline().e("hllpay", "start pay")
                     
                    sensorPayRequestStatus(1)
                } else if (rs.type == OrderConfirmActivity.OrderPrePayStatus.FAIL.ordinal) {
                    mvm.createOrderIng = false
                    sensorPayRequestStatus(0, rs.ret.toString())
                }
            }
        })
        mvm.dataCollectPayResult.observe(this, { vo: DataCollectResultVO? ->
            if (vo == null) {
                return@observe
            }
            XLSensors.logger().createOffline()
                .d("DataCollectPayResult", "dataCollectPayResult success")

        })
        //获取mqtt消息，重新计价
        MqttSingleManager.OOOO().subscribePush(payTimeMqttPushMsg)
        // Receives the result of the cancel started by handlePayCancel. Both success and failure
        // re-estimate so the page shows a fresh price again.
        mvm.source.observe(this, { orderRequestWrapper ->
            if(orderRequestWrapper.type == OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal){
                sensorOrderCancel(1)
                DevLog.log("订单已取消")
                XLSensors.logger().createOffline().e("orderCancel", "orderCancel success,start priceCalculation")
                priceCalculation("order cancel succeed")
            } else if(orderRequestWrapper.type == OrderRequestStatus.ORDER_CANCEL_FAIL.ordinal) {
                sensorOrderCancel(0, orderRequestWrapper.ret.toString())
                DevLog.log("订单失败")
                XLSensors.logger().createOffline().e("orderCancel", "orderCancel failed,start priceCalculation")
                priceCalculation("order cancel failed")
            }
        })
        // The single loading flag drives the loading indicator, so every path that sets it true
        // must also clear it on completion.
        mvm.callCarLoading.observe(this, androidx.lifecycle.Observer<Boolean> { b -> if (b) showLoading() else hideLoading() })
        // Coupon choices from the coupon web page come back on this bus. The loading state is
        // restarted first, and the multi-select view applies the choice.
        LiveEventBus.get<JsonObject>("couponresult", JsonObject::class.java)
            .observe(this, androidx.lifecycle.Observer<JsonObject> { jsonObject ->
                XLSensors.logger().createOffline().d("coupon_result", jsonObject.toString())
                startLoadingAni()
                val model = CouponResultModel.OOOO(jsonObject)
                mBinding.orderCallCarMultiSelectView.onSelectCouponResult(model, couponSelectCallback(model,this))
            })

        // Page data is applied only while the dialog is open. If the last create result reported
        // an unfinished order, that order's uuid and status are used; otherwise the created
        // order's uuid with status -1; with no create result, an empty uuid.
        mvm.securityPageList.observe(this) { model ->
            if (mSecurityDialog?.isShowing == true) {
                val data = mvm.orderCreateResult.value?.data
                val rs = data as? OrderCreateResultModel
                var orderUuid = ""
                var orderStatus = -1
                if (mvm.hasUnfinishOrder(rs)) {
                    orderUuid = rs?.userIndexOrderCheck?.orderUuid ?: ""
                    orderStatus = rs?.userIndexOrderCheck?.orderStatus ?: orderStatus
                } else {
                    orderUuid = rs?.orderUuid ?: ""
                }
                mSecurityDialog?.setData(XLAccountManager.getInstance().loadUserInfo()?.userFid.orEmpty(), orderUuid, orderStatus, operType = -1, model)
            }
        }

        // Empty lists are ignored, so the carousel keeps its placeholder item; null entries are
        // filtered out before display.
        mvm.securityText.observe(this) {
            it?.let {
                if (it.isNotEmpty()) {
                    securityCenterAdapter?.setNewData(it.filterNotNull().toMutableList())
                }
            }
        }
        // Null or true continues to beforeConfirmOrder. False opens the authorization page under
        // RECORD_AUTH and clears the creating and loading flags, and onActivityResult resumes the
        // flow when that page returns RESULT_OK.
        mvm.recordAuthResult.observe(this) {
            if (it != false) {
                beforeConfirmOrder()
            } else {
                XlRouterProxy.newInstance("sydavex://webview/home").put("url", UrlUtil.OOOO(recordAuthLink.orEmpty(), CommonParamUtil.getCommon()))
                        .navigation(this@OrderConfirmActivity, RECORD_AUTH)

                mvm.createOrderIng = false
                mvm.callCarLoading.value = false
            }
        }
        mvm.floatingBallAdsListModel.observe(this) {
            it?.let {
                FloatingBallAdsHandle.OOOO(it, mBinding.ivFloatingBall, null, "", "", OrderConfirmActivity::class.simpleName)
            }
        }

        mvm.abTestCommonModel.observe(this) {
            onAbTestCommonModel(it)
        }
        // Each event on the close channel is passed to onHllPayClose.
        LiveEventBus.get<Any>(KEY_HLL_PAY_CLOSE, Any::class.java)
            .observe(this, androidx.lifecycle.Observer<Any> {
                onHllPayClose(it)
        })
    }



    /**
     * Colors only the first occurrence of tag. For example "Pay 10 now" with tag "10" colors
     * indices 4 to 6; a missing tag returns the text uncolored.
     */
    fun blueText(srcString: String, tag: String): SpannableString {
        val mSpanString = SpannableString(srcString)
        val start: Int = srcString.indexOf(tag)
        if (start >= 0) {
            mSpanString.setSpan(
                ForegroundColorSpan(Color.parseColor("#00CAE1")),
                start, start + tag.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return mSpanString
    }


    /**
     * 支付成功
     */
    fun handlePaySuccess() {
        initWaitAnimation()
        Navi2StartPoiStrategy.OOOO(mVM.orderId, mVM.fromStop.value)
        val info = mBinding.O0Oo.getCheckedMultiCategoryInfo()
        val realPayFee = mBinding.O0Oo.getRealPayFee()

        mVM.reportPay(realPayFee)
        sensorpaysuccess()

        XLSensors.logger().createOffline().e("hllpay", "success")
        LockScreenGlobalManager.updateOrderInfo(mVM.orderId, "0", "100", "")

        XlRouterProxy.newInstance("sydavex://order/orderDetail")
            .put("orderUuid", mVM.orderId)
            .put("needFeeDetail", 1)
            .put("startAddr", mVM.fromStop.value?.name.toString())
            .put("endAddr", GsonUtil.toJson(mVM.destStops?.map { it.name }))
            .put("realPayFee", realPayFee)
            .put("discount", info?.priceInfo?.OOoo()?.fee?.toInt() ?: 0)
            .put("currTime", Aerial.currentTime())
            .put("payTime", payTime)
            .put("isUserBid", info?.userBidChecked ?: false)// 是否是用户定价
            .navigation()

        finish()
    }

    /**
     * 支付取消, 取消订单
     */
    fun handlePayCancel() {
        val realPayFee = mBinding.O0Oo.getRealPayFee()
        DataCollectionSensorWrapper.reportCancelPay(realPayFee, mVM.orderId)

        mVM.callCarLoading.value = true
        mVM.orderCancel()

        XLSensors.logger().createOffline().e("hllpay", "hllpaykit result: cancel")
        XLSensors.logger().createOffline().e("priceCalculation", "支付失败返回重新")
    }

    /**
     * 获取订单信息
     */
    fun getOrderBaseInfo() {
        mVM.getOrderBaseInfo({ orderStatus ->
            when (orderStatus) {
                com.sydavex.base.constant.enums.OrderStatus.ORDER_NOPAY.value -> {
                    // 支付取消
                    handlePayCancel()
                }

                com.sydavex.base.constant.enums.OrderStatus.UNPAID_CANCELED.value -> {
                    // 订单被取消，重新预估价格
                    priceCalculation("order pay canceled: order status is 17")
                }

                else -> {
                    // 支付成功
                    handlePaySuccess()
                }
            }
        }, { _ ->
            handlePayCancel()
        })
    }
    /**
     * is_success is 1 or 0; errorCode is empty on success.
     */
    private fun sensorOrderCancel(status: Int, errorCode: String = "") {
        OrderSensor.Builder()
            .putParams("error_code", errorCode)
            .putParams("is_success", status)
            .build("cancel_order_request_status")
            .trace()
    }

    /**
     * is_via is 1 when there are two or more destination stops, that is at least one waypoint, and
     * 2 otherwise, including when destStops is null.
     */
    fun sensorPayFail(errorCode: Int){
        val info = mBinding.O0Oo.getCheckedMultiCategoryInfo()
        OrderSensor.Builder()
            .putParams("order_uuid", mVM.orderId)
            .putParams("error_code", errorCode)
            .putParams("is_via", if (mVM.destStops?.size?:0 >= 2) 1 else 2)
            .putParams("order_sub_type", OOoO(info))
            .putParams("order_from", OOoo(info))
            .build("order_pay_failed")
            .trace()
    }

    /**
     * Records whether prepay succeeded; the pay_type value is fixed, and error_code is empty on
     * success.
     */
    private fun sensorPayRequestStatus(isSuccess: Int, errorCode: String = ""){
        val info = mBinding.O0Oo.getCheckedMultiCategoryInfo()
        OrderSensor.Builder()
            .putParams("is_success", isSuccess)
            .putParams("pay_type", "前置支付")
            .putParams("error_code", errorCode)
            .putParams("is_via", if (mVM.destStops?.size?:0 >= 2) 1 else 2)
            .putParams("order_sub_type", OOoO(info))
            .putParams("order_from", OOoo(info))
            .build("pay_request_status")
            .trace()
    }


    private fun sensorCreateOrderFail(ret: Int){
        val info = mBinding.O0Oo.getCheckedMultiCategoryInfo()
        OrderSensor.Builder()
            .putParams("error_code", ret)
            .putParams("is_via", if (mVM.destStops?.size?:0 >= 2) 1 else 2)
            .putParams("order_sub_type", OOoO(info))
            .putParams("order_from", OOoo(info))
            .build("order_create_failed")
            .trace()
    }

    /**
     * Sent only for estimate failures other than the two codes that show the server message.
     */
    private fun sensorEvaluateFail(errorCode: Int){
        OrderSensor.Builder()
            .putParams("error_code", errorCode)
            .build("evaluate_failed")
            .trace()
    }

    /**
     * Resets the shared KV flags read by the wait screen before routing to the order detail:
     * exposure on, edit time 0, both lock-status flags off.
     */
    private fun initWaitAnimation() {

        UserWaitDriverNum.OOOO()
        XlWaitAnimationLayout.OOOo()
        XlNewKv.putCommon("senSorWaitExpo", true)
        XlNewKv.putCommon("editOrderStatusTime", 0L)
        UserWaitTimer.OOOO()
        XlNewKv.putCommon("lockStatusSuccess", false)
        XlNewKv.putCommon("lockStatusFail",false)
    }


    /**
     * 展示禁止代叫的弹框
     */
    fun showForbidCallAgentDialog() {

        val message = ResUtil.getStringFormat(
            R.string.i18n_call_agent_forbid_call_agent,
            mVM.passengerInfo.phone
        )

        forbidCallAgentDialog = SydaVexAlertDialogBuilder(this)
            .setXSwitch(true)
            .setTitle(ResUtil.getString(R.string.i18n_call_agent_order_create_fail))
            .setMessage(message ?: "")
            .setCancelable(false)
            .setPositiveButton(ResUtil.getString(R.string.i18n_im_i_know)) { _, _ ->
                PassengerSensor.passengerClick("估价页") {
                    null
                }
                dismissForbidCallAgentDialog()
            }
            .show()
    }

    /**
     * Dismisses only a showing dialog, and always drops the reference.
     */
    private fun dismissForbidCallAgentDialog() {
        forbidCallAgentDialog?.let {
            if (it.isShowing) {
                it
            } else {
                null
            }
        }?.let {
            it.dismiss()
        }
        forbidCallAgentDialog = null
    }

    /**
     * 点击下单前判断
     */
    private fun beforeConfirmOrder() {
        val info = mBinding.O0Oo.getCheckedMultiCategoryInfo()
        info?.let {
            if (it.userBidChecked) {
                if (it.userBidPrice == null && !OOO0(it)) {

                    mBinding.O0Oo.showUserBidDialog(it)
                    mVM.createOrderIng = false
                    return
                }
            }

            fromStopConfirm.beforeConfirmOrder {
                confirmOrder()
            }
        }
    }

    /**
     * Repeats the bid check because the passenger-confirm callback in initFromStopConfirm reaches
     * this method directly. It sets the loading and creating flags before the request; the outcome
     * arrives in the orderCreateResult observer.
     */
    private fun confirmOrder() {
        val info = mBinding.O0Oo.getCheckedMultiCategoryInfo()
        info?.let {
            if (it.userBidChecked) {
                if (it.userBidPrice == null && !OOO0(it)) {
                    mBinding.O0Oo.showUserBidDialog(info)

                    mVM.createOrderIng = false
                    return
                }
            }
            mVM.callCarLoading.value = true
            mVM.createOrderIng = true

            mVM.orderCreate(
                this,
                mBinding.Oo00.getMyLocation(),
                it,
                mindText(mcPriceCalcModel, info),
                it.priceInfo.OoO0()
            )
        }


    }


    /**
     * 调用试算接口做预估价
     */
    fun priceCalculation(tag: String) {
        val couponList = mBinding.O0Oo.getCouponList()
        onlineLog("priceCalculation couponList = $couponList")
        mVM.priceCalculation(couponList, tag)
    }


    /**
     * Reported from handlePaySuccess; is_via uses the same two-or-more-stops rule as the other
     * sensor events.
     */
    fun sensorpaysuccess(){
        val info = mBinding.O0Oo.getCheckedMultiCategoryInfo()
        OrderSensor.Builder()
            .putParams("order_uuid",  mVM.orderId)
            .putParams("is_via", if (mVM.destStops?.size?:0 >= 2) 1 else 2)
            .putParams("order_sub_type", OOoO(info))
            .putParams("order_from", OOoo(info))
            .build("order_pay_success")
            .trace()
    }

    /**
     * Sends the evaluate tracking event with the pickup, drop-off, waypoint and fee details.
     */
    private fun evaluateEventCollect(model: MCPriceCalcModel) {
        val checkedMultiCategoryInfo = mBinding.multiCategoryView.getCheckedMultiCategoryInfo()
        val realPayFee = mBinding.multiCategoryView.getRealPayFee()
        val feeItem = checkedMultiCategoryInfo?.priceInfo?.let { feeItemOf(it) }

        val fromPoi = mVM.fromStop.value
        val fromLatLng = fromPoi?.latLonGcj
        val destPoiList = mVM.destStops
        val destPoi = destPoiList?.lastOrNull()
        val destLatLng = destPoi?.latLonGcj

        val fromPoiInfo = JSONObject()

        val fence_source = fromPoi?.fenceSource ?:""
        val sub_fence = fromPoi?.subFence
        val pickup_point_list = fromPoi?.pickupPointList
        val anchor_point_location = fromPoi?.anchorPointLocation ?:""
        val startPointSrc = fromPoi?.startPointSrc ?:""

        // 起点poi信息
        fromPoiInfo.apply {
            put("poi_name", fromPoi?.name ?: "")
            put("poi_address", fromPoi?.address ?: "")
            put("poi_source", "amap")
            put("poi_id", fromPoi?.poiId)
            put("poi_type", fromPoi?.poiType)
            // poi_coordinates puts latitude first, while the start_point_location field below puts
            // longitude first; a pickup at lat 30, lng 120 appears as "30,120" here and "120,30"
            // there.
            put("poi_coordinates", "${fromPoi?.latLonGcj?.latitude ?: "0"},${fromPoi?.latLonGcj?.longitude ?: "0"}")
        }

        // 终点poi信息
        val destPoiInfo = JSONObject()
        destPoiInfo.apply {
            put("poi_name", destPoi?.name ?: "")
            put("poi_address", destPoi?.address ?: "")
            put("poi_source", "amap")
            put("poi_id", destPoi?.poiId)
            put("poi_type", destPoi?.poiType)
            put("poi_coordinates", "${destPoi?.latLonGcj?.latitude ?: "0"},${destPoi?.latLonGcj?.longitude ?: "0"}")
        }

        XLSensors.logger().online().i(TAG,
            "-> collection evaluate event | from:${mVM.fromStop.value?.name}|dest:${destPoiList?.lastOrNull()?.name}")

        // 途经点
        val otherPoiList = destPoiList?.subList(0, destPoiList.lastIndex)
        val otherPoiLocation = otherPoiList?.joinToString(";") {
            "${it.latLonGcj?.longitude ?: "0"},${it.latLonGcj?.latitude ?: "0"}"
        }
        // One empty entry per waypoint, so two waypoints give ";" and none give "".
        val otherSrcTag = otherPoiList?.joinToString(";") { "" }

        // The coupon and limited-discount ids are filled in only according to the fee item's type,
        // otherwise sent empty. order_journey is totalDistance / 1000, so 12500 becomes 12.5.
        // lowprice_tag falls back to "0" when the home tag is empty.
        OrderSensor.Builder()
            .putParams("page_id", "mainpage") // String, 页面id
            .putParams("order_amount",checkedMultiCategoryInfo?.priceInfo?.totalFeeNoCoupon?.let { formatFee(it) } ?: "0") // 订单金额
            .putParams("final_amount",checkedMultiCategoryInfo?.priceInfo?.realPayFee?.let { formatFee(it) } ?: "0") // 最终金额
            .putParams("start_coordinates","${fromLatLng?.latitude ?: "0"},${fromLatLng?.longitude ?: "0"}") // String, 起点经纬度
            .putParams("end_coordinates","${destLatLng?.latitude ?: "0"},${destLatLng?.longitude ?: "0"}") // String, 终点经纬度
            .putParams("coupon_id",if (feeItem?.type == 1005) feeItem.couponId else "") // 优惠券id
            .putParams("limit_coupon_id",if (feeItem?.type == 1006) feeItem.couponId else "") // 特惠价
            .putParams("start_poi_list",fromPoiInfo.toString()) // String(JSON), 起点poi信息
            .putParams("end_poi_list",destPoiInfo.toString()) // String(JSON), 终点poi信息
            .putParams("loading_src_tag",LocalCommonRepository.start_src_tag) // 起点srctag
            .putParams("loading_poi_city_id",fromPoi?.cityId ?: "0") // String, 起点城市编码
            .putParams("unloading_src_tag",LocalCommonRepository.end_src_tag) // 终点srctag
            .putParams("unloading_poi_city_id",destPoi?.cityId ?: "0") // String, 终点城市编码
            .putParams("loading_poi_location_source", "GCJ-02")
            .putParams("unloading_poi_location_source", "GCJ-02")
            .putParams("order_journey",(model.distanceInfo?.totalDistance?.toFloat() ?: 0.0F) / 1000) // 订单里程
            .putParams("loading_rec_tag",LocalCommonRepository.start_rec_tag)
            .putParams("unloading_rec_tag",LocalCommonRepository.end_rec_tag)
            .putParams("start_point_city",fromPoi?.city ?: "0") // 起点城市
            .putParams("start_point_name",fromPoi?.name.toString()) // String, 起点名称
            .putParams("start_point_address",fromPoi?.address.toString()) // String, 起点地址
            .putParams("start_point_location","${fromLatLng?.longitude ?: "0"},${fromLatLng?.latitude ?: "0"}") // String, 起点坐标
            .putParams("start_point_location_source","GCJ-02") // String, 起点经纬度来源
            .putParams("start_point_srctagstr",startPointSrc)
            .putParams("end_point_city",destPoi?.city ?: "0") // 终点城市
            .putParams("end_point_name",destPoi?.name.toString()) // String, 终点名称
            .putParams("end_point_address",destPoi?.address.toString()) // String, 终点地址
            .putParams("end_point_location","${destLatLng?.longitude ?: "0"},${destLatLng?.latitude ?: "0"}") // String, 终点坐标
            .putParams("end_point_location_source","GCJ-02") // String, 终点经纬度来源
            .putParams("other_poi_name",otherPoiList?.joinToString(";") { it.name ?: "" } ?:"") // String, 马赛栏poi name(途经点)
            .putParams("other_poi_address",otherPoiList?.joinToString(";") { it.address ?: "" } ?: "") // String, 马赛栏poi address(途经点)
            .putParams("other_poi_location",otherPoiLocation ?: "") // String, 马赛栏poi 经纬度(途经点)"lng,lat"
            .putParams("other_poi_location_source",otherPoiList?.joinToString(";") { "GCJ-02" } ?: "") // String, 马赛栏poi 经纬度来源"GCJ-02"
            .putParams("other_poi_source",otherPoiList?.joinToString(";") { "amap" } ?:"") // String, 马赛栏poi 来源(途经点)"amap"
            .putParams("other_poi_id",otherPoiList?.joinToString(";") { it.poiId ?: "" } ?: "") // String, 马赛栏poiId(途经点)
            .putParams("other_poi_city_id",otherPoiList?.joinToString(";") { it.cityId ?: "" } ?: "") // String, 马赛栏poi 城市编码
            .putParams("other_src_tag",otherSrcTag ?: "")
            .putParams("eta", realPayFee ?: 0) // Int, 最终价格

            .putParams("anchor_point_srctagstr", LocalCommonRepository.anchor_point_srctag)
            .putParams("savedaddr_label", LocalCommonRepository.savedaddr_label)

            .putParams("loading_district", fromPoi?.district ?: "")
            .putParams("unloading_district", destPoi?.district ?: "")

            .putParams("fence_source", fence_source)
            .putParams("sub_fence", sub_fence)
            .putParams("pickup_point_list", pickup_point_list)
            .putParams("anchor_point_location", anchor_point_location)

            .putParams("isAheadShowAd", if (cityIdCacheRequestHomeAdEnable()) 1 else 0)
            .putParams("lowprice_tag",HomeCommonData.homeDiscountTag.let { if (it.isEmpty()) "0" else it })
            .putParams("mind_ab", "2")
            .putParams("mind_type", checkedMultiCategoryInfo?.priceInfo?.let { mindTypeOf(it) } )
            .putParams("mind_text", mindText(model, checkedMultiCategoryInfo))
            .putParams("is_via", if ((destPoiList?.size?:0) < 2) 2 else 1)
            .putParams("order_category", orderCategoryOf(modelCategoryOf(model)))
            .putParams("from_source", intent.getStringExtra("from_source") ?: "") // String, 来源
            .build("evaluate").trace()
    }


    /**
     * Does nothing until an estimate has been cached or when priceInfo is null.
     */
    override fun updateFloatingView(priceInfo: MCPriceInfo?, userBidChecked: Boolean) {
        if (priceInfo != null) {
            mcPriceCalcModel?.apply {
                mBinding.floatingView.initialize(this, priceInfo, userBidChecked, mBinding.newUserDiscount)
            }
        }
    }

    /**
     * Re-initializes the button with the cached estimate and a no-op completion; before the first
     * estimate this does nothing.
     */
    override fun updateOrderConfirmButton(priceInfo: MCPriceInfo?) {
        mcPriceCalcModel?.apply {
            mBinding.orderConfirmButton.initialize(this, priceInfo, this@OrderConfirmActivity) { }
        }
    }

    /**
     * The model is cached first, because the button callback, coupon gate, mind text and exposure
     * all read mcPriceCalcModel. The user's current selection is kept when the new list has a
     * matching price info; otherwise the default is used. For example, a picked second category
     * stays selected across a refresh if isSamePriceInfo matches.
     */
    private fun updatePriceCalcInfoV2(newMCPriceCalcModel: MCPriceCalcModel) {
        mcPriceCalcModel = newMCPriceCalcModel

        val checkedCategoryInfo = mBinding.multiCategory.getCheckedMultiCategoryInfo()
        val checkedPriceInfo = newMCPriceCalcModel.priceInfoList
                ?.find { checkedCategoryInfo?.priceInfo?.isSamePriceInfo(it) == true }
                ?: newMCPriceCalcModel.defaultPriceInfo
        onlineLog("updatePriceCalcInfoV2, model = $newMCPriceCalcModel, defaultSelected = ${newMCPriceCalcModel.defaultPriceInfo}, checkedCategoryInfo = $checkedCategoryInfo , priceInfo = $checkedPriceInfo")

        mBinding.orderConfirmButton.show()
        mBinding.priceDetailView.show()
        mBinding.bottomBar.show()
        mBinding.serviceTipView.show()

        mBinding.orderConfirmButton.initialize(newMCPriceCalcModel, checkedPriceInfo, this) {
            updateFloatingView(checkedPriceInfo, checkedCategoryInfo?.userBidChecked ?: false)
            showCouponGuide(checkedPriceInfo)
        }
        mBinding.multiCategory.initialize(newMCPriceCalcModel, this)
        routeUpdateTmc(newMCPriceCalcModel)

        // The gate is cleared before the popup shows, so this runs at most once per screen.
        if (popupCouponEnable() && checkedPriceInfo != null) {
            isShowCouponPop = false
            getCouponPopManager().initialize(newMCPriceCalcModel) {
                mBinding.multiCategory.onCouponPopDismiss()
            }
            OrderSensor.Builder().putParams("coupon_id", checkedPriceInfo.couponInfo?.couponId.toString())
                    .build("confirm_coupon_popup")
                    .trace()
        }

        // Runs on every estimate, so tips exposure, page exposure, the evaluate event and the
        // target price are reported again on each refresh.
        showTipsPop()
        checkedPriceInfo?.apply { confirmPageExpo(this) }
        evaluateEventCollect(newMCPriceCalcModel)
        DataCollectionSensorWrapper.reportTargetPrice(checkedPriceInfo?.realPayFee?.toInt())
    }

    /**
     * The guide shows only for a single category with a coupon guide, while the KV flag is still
     * true, and only while the stub is uninflated (the parent is null after inflate). The flag is
     * cleared only when "got it" is tapped, so later launches keep showing it until then.
     */
    private fun showCouponGuide(priceInfo: MCPriceInfo?) {
        val model = mcPriceCalcModel ?: return
        val dataSize = model.categoryCount

        // 多品类时，不展示优惠指引
        if (dataSize > 1) return

        // 当前价格信息是否有优惠
        val hasCoupon = priceInfo?.hasCouponGuide ?: false
        if (!hasCoupon) return

        // 是否首次展示优惠指引
        val showCouponGuide = XlNewKv.getCommon("isFirstShowCouponGuide", true) ?: true
        val parent = mBinding.guideStub.viewStub?.parent
        if (showCouponGuide && parent != null) {
            guideView = mBinding.guideStub.viewStub?.inflate()
            guideView
                    ?.findViewById<TextView>(R.id.module_order_confirm_guide_gotit)
                    ?.setOnClickListener {
                        guideView?.setVisibility(View.GONE)
                        XlNewKv.putCommon("isFirstShowCouponGuide", false)
                    }
        }
    }

    /**
     * Fixed-price items are labelled as fixed price, others keep their title, and one extra
     * user-offer label is appended per user-offer item. So [fixed, "X" user-offer] gives
     * "一口价,X,用户出价".
     */
    private fun confirmPageExpo(priceInfo: MCPriceInfo) {
        val titles = mcPriceCalcModel
                ?.priceInfoList
                ?.map { if (it.isFixedPrice) "一口价" else it.title }
                ?.toMutableList()
        mcPriceCalcModel?.priceInfoList
                ?.filter { it.isUserOffer }
                ?.forEach { _ ->
                    titles?.add("用户出价")
                }
        onlineLog("confirmPageExpo, titles = $titles")
        OrderSensor.Builder()
                .putParams("page_exposure", "页面曝光")
                .putParams("city_id", LocalCommonRepository.locatedCity?.cityId ?: "")
                .putParams("platform_type", "XL_ANDROID")
                .putParams("estimate_time", "${priceInfo.estimatedBoardingTime ?: 0}")
                .putParams("order_category", "${if (priceInfo.isUserOffer) 2 else 1}")
                .putParams("category_name", titles?.joinToString(","))
                .putParams("has_highway_tip", if (mcPriceCalcModel?.distanceInfo?.isContainTollRoad == true) "1" else "0")
                .build("confirm_page_expo").trace()
    }

    /**
     * All of these must hold: a cached estimate, a default price info, a coupon or
     * default-selected flag, the one-shot gate still open, and isNewCompleteOrderUser exactly
     * true.
     */
    override fun popupCouponEnable(): Boolean {
        val model = mcPriceCalcModel ?: return false
        val priceInfo = model.defaultPriceInfo ?: return false

        return priceInfo.run {
            val defaultSelected = isDefaultSelected
            val isNewUser = model.isNewCompleteOrderUser == true

            (couponOf != null || defaultSelected) && isShowCouponPop && isNewUser
        }
    }

    /**
     * Hides everything that shows a price; updatePriceCalcInfoV2 brings back the button, detail,
     * bottom bar and service tip, and showPriceCalcFail picks the failure view.
     */
    private fun startLoadingAni() {
        mBinding.loadingAnimation.start()
        mBinding.orderConfirmButton.hide()
        mBinding.failView.hide()
        mBinding.errorView.hide()
        mBinding.loadingHint.visibility = View.GONE
        mBinding.priceDetailView.hide()
        mBinding.bottomBar.hide()
        mBinding.serviceTipView.hide()
        mBinding.footerView.hide()
    }

    internal fun stopLoadingAni() {
        mBinding.loadingAnimation.stop()
    }

    /**
     * Types 1 and 2 share the retryable fail view; 3 shows msg in the error view. Any other value
     * only records failType and leaves the views unchanged.
     */
    internal fun showPriceCalcFail(type: Int = 1, msg: String = "") {
        failType = type
        when (type) {
            1,
            2,
            -> {
                mBinding.failView.show()
                mBinding.errorView.hide()

                mBinding.orderConfirmButton.hide()
                mBinding.loadingHint.visibility = View.GONE
                mBinding.priceDetailView.hide()
                mBinding.bottomBar.hide()
                mBinding.serviceTipView.hide()
                mBinding.footerView.hide()
            }
            3 -> {
                mBinding.errorView.show()
                mBinding.failView.hide()

                mBinding.orderConfirmButton.hide()
                mBinding.errorMessage.setText(msg)

                mBinding.loadingHint.visibility = View.GONE
                mBinding.priceDetailView.hide()
                mBinding.bottomBar.hide()
                mBinding.serviceTipView.hide()
                mBinding.footerView.hide()
            }
        }
    }

    /**
     * Does nothing without check data. Continuing marks the order as an unpaid confirm and
     * re-enters confirmClick; the create observer later clears the mark with
     * setConfirmUnPaidOrder(false).
     */
    private fun showUnFinishOrder(userIndexOrderCheck: UserIndexOrderCheck?) {
        if (userIndexOrderCheck != null) {
            getOrderInProgressDialog().show(this, false, userIndexOrderCheck.epId, userIndexOrderCheck) {
                mVM.confirmUnPaidOrder = true
                confirmClick()
            }
        }
    }


    /**
     * Back from the title bar opens the cancel dialog only when an estimate exists and the view
     * model allows it, finishing on confirm; otherwise it reports the cancel price and finishes at
     * once.
     */
    private fun initListener() {
        mBinding.titleBar.setOnClickListener {
            val mMultiCategoryInfo = mBinding.multiCategoryView.getCheckedMultiCategoryInfo()
            if (mVM.priceCalcResult != null && mVM.showCancelDialog(mMultiCategoryInfo)) {
                orderConfirmCancelDialog.show(
                    this,
                    mBinding.root,
                    mMultiCategoryInfo
                ) {
                    finish()
                }
            } else {
                OrderSensor.Builder().putParams("module_name", "返回")
                    .build("confirm_page_click")
                    .trace()
                mVM.reportCancelPrice(mMultiCategoryInfo?.priceInfo?.realPayFee?.toInt())
                finish()
            }
        }
        // 价格刷新按钮点击
        mBinding.priceRefreshBtn.setOnClickListener(object : XlClickListener() {
            override fun viewClick(view: View?) {
                // Type 1 reloads the intent data from scratch, type 2 only re-estimates, and type
                // 3 falls through without reloading.
                when (failType) {
                    1 -> {
                        startLoadingAni()
                        initExtraData()
                    }
                    2 -> {
                        startLoadingAni()
                        priceCalculation("refresh priceCall")
                    }
                }
                XLSensors.logger().printer()
                    .e("priceCalculation", "点击刷新按钮重新计价")
            }
        })

        // 滚动轮播区域
        val carouselView = mBinding.mCarouselView
        // The adapter must exist before setAdapter. The carousel is seeded with one placeholder
        // item until securityText delivers real items, and cycles every 5000ms with 300ms
        // animations.
        initSecurityCenterAdapter()
        carouselView.setAdapter(securityCenterAdapter!!)
        carouselView.setAnimTime(300L)
        carouselView.setIntervalTime(5000L)
        securityCenterAdapter?.setNewData(
            mutableListOf(
                SecurityCenterTextModel(
                    "安全中心",
                    "",
                    0,
                    null,
                    null
                )
            )
        )
        mBinding.hintIcon.setOnClickListener {
            openSecurityCenter()
        }
        mBinding.orderFlushBtn.setOnClickListener {
            // Asks the view model with an empty callback and records the click.
            mVM.hasPriceCalcResult { }
            XLSensors.logger().printer()
                .i(OrderConfirmActivity::class.simpleName.toString(), "ReportManager 用户在下单页点击复位")
            OrderSensor.Builder().putParams("module_name", "复位")
                .build("confirm_page_click")
                .trace()
        }
    }

    /**
     * Returns early while creation is in progress; confirmOrder is what sets the flag. With the
     * anti-shake config on, the flag is cleared 5 seconds later whatever the outcome. The next
     * step is the record-auth check, answered by the recordAuthResult observer.
     */
    override fun confirmClick() {
        if (mVM.isCreateOrderIng) return
        if (createOrderClickAntiShakeAutoCancel()) {
            // 防止连点，发单5秒后可再发
            mBinding.btnContainer.postDelayed({ mVM.isCreateOrderIng = false }, 5000L)
        }
        checkRecordAuth()
        onlineLog("ReportManager 用户点击确认叫车")
    }

    /**
     * Opens the passenger page in mode 1; the click label depends on whether a passenger is
     * already set.
     */
    override fun passengerClick() {
        navigateToAddPassenger(this, mVM.passengerInfo, 1)
        val ctrlText = if (mVM.hasPassengerInfo()) {
            "乘车人"
        } else {
            "选乘车人"
        }
        OrderSensor.Builder().putParams("module_name", ctrlText)
            .build("confirm_page_click")
            .trace()
    }

    /**
     * 点击详细价格时
     */
    override fun checkCostDesc(info: MultiCategoryInfo) {
        // Passes the order id and the price info as JSON in the URL of the configured cost page,
        // using an empty base when the config is null.
        onlineLog("checkCostDesc, info = $info")
        info.priceInfo.copy()
        // webview页面传参
        val mParamsMap = HashMap<String, String>()
        mParamsMap["orderUuid"] = mVM.orderId
        val priceCalcInfo = GsonUtil.toJson(info.priceInfo)
        mParamsMap["priceCalcInfo"] = priceCalcInfo
        val newParamsMap = UrlParamsUtils.addParamsToUrl(getCostDesc() ?: "", mParamsMap)
        XlRouterProxy.newInstance("sydavex://webview/home")
            .put("url", newParamsMap).navigation()
        OrderSensor.Builder().putParams("module_name", "价格明细")
            .build("confirm_page_click")
            .trace()
    }

    /**
     * 点击优惠券时
     */
    override fun discountCouponInfoClick(info: MultiCategoryInfo) {
        // Whether READ_PHONE_STATE is granted decides whether the coupon page receives the network
        // type.
        onlineLog("discountCouponInfoClick , info = $info")
        OrderSensor.Builder().putParams(
            "module_name", "券折扣"
        ).build("confirm_page_click")
            .trace()
        gotoCouponSelect(
            XLPermissionManager.isGranted(this@OrderConfirmActivity, permission.READ_PHONE_STATE),
            info
        )
    }

    /**
     * 打开安全中心
     */
    private fun openSecurityCenter() {
        if (!XLAccountManager.getInstance().isLoggedIn()) {
            XLUserManager.goToLogin(this@OrderConfirmActivity) { }
            return
        }
        // 启动安全中心
        mSecurityDialog = initSecurityCenter()
        if (mSecurityDialog?.isShowing != true) {
            mSecurityDialog?.showDialog(supportFragmentManager, "SECURITY1")
        }
    }

    /**
     * 初始化安全中心banner
     */
    private fun initSecurityCenterAdapter() {
        // Action 1 opens the security center, and every click is reported whatever its action. The
        // cover level picks the hint icon: 1 warning, 2 error, anything else the default.
        securityCenterAdapter = SecurityCarouselAdapter(this)
        securityCenterAdapter?.setOnClickListener { actionType, _ ->
            when (actionType) {
                1 -> {
                    openSecurityCenter()
                }
            }
            sensorSecurityCenter()
        }
        securityCenterAdapter?.setOnCoverListener {
            val drawableId = when (it) {
                1 ->
                    R.drawable.module_order_security_center_ic_pop_wraning
                2 ->
                    R.drawable.module_order_security_center_ic_pop_error
                else ->
                    R.drawable.module_order_security_center_ic_pop
            }

            mBinding.hintIcon.setImageResource(drawableId)
            mBinding.mCarouselView.post {
                DevLog.log(
                    "onCover",
                    "mBinding.caxrouselView.width:::" + mBinding.mCarouselView.width
                )
            }
        }
    }

    /**
     * 初始化安全中心dialog
     */
    private fun initSecurityCenter(): SecurityCenterDialog {
        // The provider is created once, on first use.
        if (SecInit.provider == null) {
            SecInit.initProvider(SecurityVM())
        }
        // 启动安全中心
        val securityDialog = SecurityCenterDialog()
        securityDialog.setCenterType(2)
        securityDialog.setListener(object : SecurityCenterListener() {
            // When the dialog resumes it loads page data if the user is logged in, otherwise it
            // closes. Results reach the securityPageList observer, which applies them only while
            // the dialog shows; dismissal cancels the query and drops the reference.
            override fun onResume() {
                // 如果已登陆，查询安全中心页面数据
                if (XLAccountManager.getInstance().isLoggedIn().not()) {
                    securityDialog.dismissAllowingStateLoss()
                } else {
                    mVM.querySecurityPage(0)
                }
            }

            override fun onDismiss() {
                mVM.cancelQuerySecurityPage()
                mSecurityDialog = null
            }

            override fun pageName(): String {
                return "确认页"
            }

            // Action 1 starts the emergency call flow; action 2 opens the order-share explanation
            // page.
            override fun onAction(action: Int, data: Map<String, Any>) {
                super.onAction(action, data)
                when (action) {
                    1 -> {
                        SecInit.startCall110(this@OrderConfirmActivity, Call110Model(null))
                    }

                    2 -> {
                        XlRouterProxy.newInstance("sydavex://webview/home")
                            .put("url", getOrderShareExplain()).navigation()
                    }
                }
            }
        })
        return securityDialog
    }

    /**
     * The result comes back through the recordAuthResult observer, which either continues ordering
     * or opens the authorization page.
     */
    private fun checkRecordAuth() {
        mVM.recordAuth()
    }


    // Builds the coupon-select web page url with order, device and risk-control params
    @SuppressLint("HardwareIds")
    private fun gotoCouponSelect(hasReadPhoneStatePermission: Boolean, info: MultiCategoryInfo) {
        // Each parameter is appended as "&key=value" after the "?", so the query starts with "?&",
        // and the order follows HashMap iteration. Null values interpolated into strings become
        // "null", so with no selected city cityId=null is sent.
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
            this["orderVehicleId"] = 0
            this["orderTime"] = "${Aerial.currentTime() / 1000}"
            this["discountAmount"] = "${info.priceInfo.totalFeeNoCoupon}"
            // "0" when the coupon is unchecked; otherwise the id of the fee item found in the
            // price info.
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
            val couponInfo = findCouponFeeItem(info.priceInfo)
            val isLimitedDiscount = couponInfo?.type == 1006
            // The extra limited-discount fields are added only when the found fee item has that
            // discount type.
            if (couponInfo != null && isLimitedDiscount) {
                this["id"] = "${couponInfo.couponId}"
                this["limitDiscountAmount"] = "${couponInfo.fee}"
                this["discountType"] = "${couponInfo.type}"
                this["discountRate"] = ""
            }
        }
        // The security ticket and data are computed over every other parameter first and then
        // added, so they are not part of their own input.
        val secResult = riskParams(getHostByKey("uapi", true) + "api", params)
        params["secTicket"] = "${secResult["xHllSecTicket"]}"
        params["secData"] = "${secResult["xHllSecData"]}"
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
        val siteParams = hashMapOf<String, String>()
        params.forEach { siteParams[it.key] = "${it.value}" }
        val map = OblaVexManager.getSecHeaders(url, siteParams, hashMapOf<String, String>())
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


    /**
     * The map's onCreate must receive the saved state before options are applied; the confirm page
     * gets its own four-margin configuration.
     */
    private fun initAMap(savedInstanceState: Bundle?) {
        mBinding.aMap.onCreate(savedInstanceState)
        //初始化地图配置
        val option = HllSctxMapViewOptions()
        val hllMarginModel = HllMarginModel(
            SizeUtils.dp2px(120f),
            SizeUtils.dp2px(500f),
            SizeUtils.dp2px(100f),
            SizeUtils.dp2px(100f),
        )
        option.addMarginConfig(MarginEnum.CONFIRM_ORDER_PAGE, hllMarginModel)
        mBinding.aMap.initOptions(option)
    }


    /**
     * Also run again by the refresh button when failType is 1. The passenger from the intent is
     * applied only when from_add_passenger is true and the extra deserializes.
     */
    private fun initExtraData() {
        val fromPoiStr = intent.getStringExtra("fromPoi")
        val destPoiStr = intent.getStringExtra("destPoi")
        getMVM().apply {
            fromSource = intent.getStringExtra("from_source") ?: ""

        }
        updateFromAndDest(fromPoiStr, destPoiStr)
        // handle passenger info
        val fromAddPassenger = intent.getBooleanExtra("from_add_passenger", false)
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
            if (it != null) {
                navigateToAddPassenger(this, it, 2)
            }
        }, { _, it ->
            // 确认选择乘车人
            updatePassengerInfo(it)
            confirmOrder()
        })
    }

    /**
     * The view model parses both JSON strings, and only on a successful parse does the callback
     * add markers and run the departure auth check. The AB-test request is made regardless.
     */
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
     * The auth-failure callback passes no code, so failures are recorded with -1.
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


    /**
     * Listens locally for the pay-result and close actions; the receiver is unregistered in
     * onDestroy.
     */
    private fun registerHllPayReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        hllPayResultReceiver = HllPayResultReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.wellaria.zenverex.hllpay_result")
        intentFilter.addAction("com.wellaria.zenverex.close")
        localBroadcastManager?.registerReceiver(hllPayResultReceiver!!, intentFilter)
        CheckCounterObservable.getInstance().addObserver(Observer { _, _ -> })
    }

    private fun unRegisterHllPayReceiver() {
        hllPayResultReceiver?.let {
            localBroadcastManager?.unregisterReceiver(it)
        }
    }

    /**
     * 1022 resumes ordering only on RESULT_OK; 1023 and 10011 pass every result code on to their
     * handlers, which check it themselves.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1022 && resultCode == Activity.RESULT_OK) {
            beforeConfirmOrder()
        } else if (requestCode == 1023) {
            addPassengerActivityResult(resultCode, data)
        } else if (requestCode == 10011) {
            modifyAddressActivityResult(resultCode, data)
        }
    }


    override fun binding(): ActivityOrderConfirmBinding = mBinding

    override fun vm(): OrderConfirmVM  = mVM

    override fun activity(): OrderConfirmActivity = this@OrderConfirmActivity

    /**
     * Applied only for RESULT_OK with a passenger, and mirrored into fromStopConfirm so both
     * copies agree.
     */
    private fun addPassengerActivityResult(resultCode: Int, data: Intent?) {
        val whence = data?.getIntExtra("whence", 1)
        val info = data?.getSerializableExtra("passenger_info") as? PassengerInfo
        if (resultCode == Activity.RESULT_OK && info != null) {
            updatePassengerInfo(info)
            fromStopConfirm.updatePassengerInfo(info)
        }
    }

    /**
     * The new pickup JSON is re-parsed together with the current destinations re-serialized, which
     * redraws markers and reruns the auth check. The passenger held by fromStopConfirm is then
     * restored and its panel closed.
     */
    private fun modifyAddressActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("key_from_stop")?.let {
                updateFromAndDest(it, GsonUtil.toJson(mVM.destStops))
            }
            fromStopConfirm.passengerInfo?.let {
                updatePassengerInfo(it)
            }
            fromStopConfirm.dismiss()
        }
    }

    /**
     * Map lifecycle is forwarded, the carousel resumes, and security texts are queried on every
     * resume.
     */
    override fun onResume() {
        super.onResume()
        mBinding.mapView.onResume()
        mBinding.carouselView?.startAutoScroll()
        mVM.querySecurityText(5)
    }

    /**
     * Auto-scroll stops before super.onPause, and the map is paused after.
     */
    override fun onPause() {
        mBinding.carouselView?.stopAutoScroll()
        super.onPause()
        DevLog.log("onPause...")
        mBinding.mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        mBinding.mapView.onStop()
    }

    /**
     * Undoes the registrations from initData and initObserver: the receiver, the
     * CheckCounterObservable observer and the MQTT subscription. It also closes open dialogs and
     * releases the pay manager and fromStopConfirm.
     */
    override fun onDestroy() {
        super.onDestroy()
        DevLog.log("onDestroy...")
        mBinding.mapView.onDestroy()
        mSecurityDialog?.takeIf { it.isShowing }?.dismiss()
        orderConfirmCancelDialog.dismiss()
        orderInProgressDialog.dismiss()
        mSecurityDialog = null
        securityCenterAdapter?.clear()
        securityCenterAdapter = null
        LiveEventBus.get("reset_home_map").post(true)
        HllPayManager.closeHalfScreenCashier(this)
        unRegisterHllPayReceiver()
        CheckCounterObservable.getInstance().deleteObserver(this)
        MqttSingleManager.getInstance().unSubscribePush(payTimeMqttPushMsg)
        dismissForbidCallAgentDialog()
        HllPayManager.recycle()
        fromStopConfirm.release()
    }

    /**
     * Each notification is forwarded with the current order id.
     */
    override fun update(o: Observable?, arg: Any?) {
        HllPayManager.dealObserver(o, arg, mVM.orderId)
    }
    /**
     * Only runs when the estimate has distance info, and passes a single SMOOTH traffic segment
     * with no range. Exceptions are logged, not rethrown.
     */
    private fun routeUpdateTmc(model: MCPriceCalcModel) {
        try {
            val distanceInfo = model.distanceInfo
            if (distanceInfo != null) {
                val list = arrayListOf(
                    HllRouteTrafficInfo(
                        null,
                        HllTrafficState.SMOOTH
                    )
                )
                onRouteUpdate(list, model)
            }
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

    private fun onRouteUpdate(
        routeList: ArrayList<HllRouteTrafficInfo>,
        model: MCPriceCalcModel
    ) {
        fun toPoi(stop: Stop): Poi {
            return Poi(
                stop.name,
                stop.latLonGcj,
                stop.poiId
            )
        }

        // The map shows its own expected time only when no matching price item has a boarding
        // message.
        var boardingMsg = model.priceInfoList?.firstOrNull() {
            it.OO0o()
        }?.estimatedBoardingMsg ?: ""
        mBinding.mapView.showExpectTime = boardingMsg.isEmpty()
        mBinding.mapView.onRouteUpdate(
            model.distanceInfo?.pathId,
            routeList,
            HllRouteListModel().apply {
                startPoi = mVM.fromStop.value?.let { toPoi(it) }
                // endPoi holds every destination stop, waypoints included; distance and time
                // default to 0 when distance info is missing.
                endPoi = mVM.destStops?.map {
                    toPoi(it)
                }
                distance = model.distanceInfo?.totalDistance?.toFloat() ?: 0f
                allTime = model.distanceInfo?.totalTimeLen?.toLong() ?: 0
            }
        )
    }

    /**
     * Only for models with isNoOrderUser == 1. The bubble sits 78dp above the bottom, and exposure
     * is reported on each estimate while that flag holds.
     */
    private fun showTipsPop(){
        if (mcPriceCalcModel?.isNoOrderUser == 1){
            val parentLp = mBinding.tipsBubble.layoutParams as ConstraintLayout.LayoutParams
            parentLp.setMargins(0, 0, 0, SizeUtils.dp2px(78f))
            mBinding.tipsBubble.layoutParams = parentLp

            mBinding.tipsBubble.visibility = View.VISIBLE
                mBinding.tipsBubble.callback = object : IBubbleCallback {
                    override fun onSuffixIconClick(v: View?) {
                        mBinding.tipsBubble.visibility = View.GONE
                        OrderSensor.Builder().putParams(
                            "event_type",
                            "\u70b9\u51fb\u5173\u95ed"
                        ).build("confirm_pay_tips").trace()
                    }
            }
            OrderSensor.Builder().putParams(
                "event_type",
                "\u66dd\u5149"
            ).build("confirm_pay_tips").trace()
        }
    }

    /**
     * Grays the carousel, security logo, floating ball, confirm button, pane, ad strip and float
     * view container.
     */
    override fun applyGrayTheme() {
        GrayThemeConfig.grayViews(
            mBinding.carouselView,
            mBinding.ivSecurityLogo,
            mBinding.ivFloatingBall,
            mBinding.orderConfirmButton,
            mBinding.slidingPaneLayout,
            mBinding.clSafeAdLocation,
            mBinding.flFloatView
        )
    }
    /**
     * Reports the cancel price after the default back handling; with no checked category nothing
     * is reported.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val checkedMultiCategoryInfo = mBinding.multiCategoryView.getCheckedMultiCategoryInfo()
        checkedMultiCategoryInfo?.let {
            mVM.reportCancelPrice(it.priceInfo.realPayFee?.toInt())
        }
    }

    /**
     * The destructuring relies on PassengerInfo's component order. A blank userName skips both the
     * label and the view-model update, so the previous passenger stays.
     */
    private fun updatePassengerInfo(passengerInfo: PassengerInfo?) {
        if (null == passengerInfo) return
        val (userId, userName, userPhone, vipCardId) = passengerInfo
        val tagsRemark = passengerInfo.tagsRemark
        if (userName.isNotBlank()) {
            // Shows the first field, falling back to the second one when it is blank
            val passenger = ResUtil.getStringFormat(
                R.string.i18n_call_agent_passenger,
                userId.takeIf { it.isNotBlank() } ?: userName,
                ""
            )
            mBinding.orderConfirmButton.updatePassenger(passenger)
            mVM.updatePassengerInfo(userId, userName, userPhone, vipCardId, tagsRemark)
        }
    }

    /**
     * Returns "" without an estimate. A new complete-order user with coupon info gets the
     * first-order text, with an empty amount when the price is null. Otherwise a fee item with fee
     * under 100 gives the perceived-pricing text or "", so 50 gives that text while 100 or no fee
     * item gives the title text.
     */
    private fun mindText(model: MCPriceCalcModel?, selectMultiCategoryInfo: MultiCategoryInfo?): CharSequence {
        if (null == model) return ""
        if (model.isNewCompleteOrderUser == true) {
            val info = selectMultiCategoryInfo?.priceInfo?.couponInfo
            info?.let {
                val price = it.couponPrice?.OOOO()?.OOOo()
                return "首单立减${price?:""}元"
            }
        }
        val feeItem = selectMultiCategoryInfo?.priceInfo?.OOoo()
        return if (feeItem != null && (feeItem.fee ?: 0L) < 100) {
            model.getPerceivedTextOfPricing() ?: ""
        } else {
            mBinding.titleView.titleText
        }
    }

    /**
     * Online info log under this activity's name.
     */
    private fun onlineLog(msg : String) {
        XLSensors.logger().createOnline().i("OrderConfirmActivity", msg)
    }


}
