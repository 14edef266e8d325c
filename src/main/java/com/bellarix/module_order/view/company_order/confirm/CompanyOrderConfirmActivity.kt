/*
 * Runs the enterprise ride confirmation screen, which prices a trip between the start and
 * destination stops passed in the launch intent, shows the price, and then creates and pays for
 * the order from an enterprise account. initData wires everything in order: location, pay
 * broadcast receiver, views, LiveData observers, map, then the intent data that starts an
 * authority check and, if that passes, price calculation. Almost every network result comes back
 * through observers in initObserver, which switch the page between a loading view, a price view, a
 * retry view and a no-open-city view. The confirm button leads through an optional remark dialog,
 * a record-authorisation check, order creation, enterprise payment and finally the order detail
 * page. failType, mCurrentmodel and the view model's isCreateOrderIng and isConfirmUnPaidOrder
 * flags are the state these steps share.
 */
package com.bellarix.module_order.view.company_order.confirm

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.Poi
import com.ellenia.wp.aerial.Aerial
import com.gyf.immersionbar.ImmersionBar
import com.zenverex.oblavex.OblaVexManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.wellaria.zenverex.xlsctx.model.HLLRouteTrafficInfo
import com.wellaria.zenverex.xlsctx.model.HllMarginModel
import com.wellaria.zenverex.xlsctx.model.HllRouteListModel
import com.wellaria.zenverex.xlsctx.model.HllSctxMapViewOptions
import com.wellaria.zenverex.xlsctx.view.MarginEnum
import com.sydavex.base.config.getCostDesc
import com.sydavex.base.config.getOrderShareExplain
import com.sydavex.base.config.getRecordAuthLink
import com.sydavex.base.config.gotoFeedbackWeb
import com.sydavex.base.constant.enums.ConfirmPageOrderFrom
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.visible
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.lockscreen.LockScreenGlobalManager
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.sydavex.base.permission.FineLocationPermission
import com.sydavex.base.receiver.HllPayResultReceiver
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.sensor.MapSensor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.sensor.traceToastExpose
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.SessionUtil
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.base.util.loadImage
import com.sydavex.base.util.loadImageByResId
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.foundation.ui.dialog.UserLoadingDialog
import com.sydavex.foundation.ui.view.listener.XlClickListener
import com.sydavex.http.util.CommonParamUtil
import com.sydavex.third_lbs.location.ILocatorListener
import com.sydavex.third_lbs.location.LbsManager
import com.sydavex.third_lbs.location.isLocateFail
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.UrlUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.showErrorMessage
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.account.user.XLAccountManager
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.dialogs.widget.GradientButton
import com.bellarix.lib_common_base.model.EpOrderPayModel
import com.bellarix.lib_common_base.model.EpRuleListModelItem
import com.bellarix.lib_common_base.model.FeeItem
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.PriceCalcResultModel
import com.bellarix.lib_common_base.model.collectOrderUuids
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.lib_common_base.webview.interceptor.UrlParamsUtils
import com.bellarix.llandroidutilcode.util.KeyboardUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.module_order.databinding.ModuleOrderActivityCompanyOrderComfirmBinding
import com.bellarix.module_order.dialog.OrderConfirmChargeRemindDialog
import com.bellarix.module_order.dialog.OrderInProgressDialog
import com.bellarix.module_order.security.SecurityCarouselAdapter
import com.bellarix.module_order.security.SecurityCenterListener
import com.bellarix.module_order.security.SecurityVM
import com.bellarix.module_order.utils.toSourceTag
import com.bellarix.module_order.view.orderDetail.userwait.UserWaitDriverNum
import com.bellarix.module_order.view.orderDetail.userwait.UserWaitTimer
import com.bellarix.module_order.widget.NewXlWaitAnimationLayout
import com.bellarix.module_order.widget.showWarnToast
import com.bellarix.popwindow.CommonPopUpWindow
import com.bellarix.security.module.Call110Model
import com.bellarix.security.service.SecInit
import com.bellarix.security.ui.dialog.SecurityCenterDialog
import com.bellarix.sensors.core.XLSensors
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Observer

/**
 * 企业下单确认页
 */
class CompanyOrderConfirmActivity :
    BaseVmActivity<CompanyOrderConfirmViewModel, ModuleOrderActivityCompanyOrderComfirmBinding>(),
    GrayThemeConfig.IGrayTheme {

    //价格预估失败类型：1 重新获取数据，2 重新计价，3 展示提示文案
    private var failType: Int = 1

    //一口价文案
    private var fixedPriceText: String? = null

    private var guideView: View? = null
    //用户是否点击确认支付
    private var isClickPay = false

    /**
     * Shared progress dialog, created in initView. The confirm click shows it with the
     * enterprise-paying text. The order-create, pay, cancel and record-auth branches dismiss it,
     * and so does each dialog that needs the screen, such as the remark and unfinished-order
     * dialogs.
     */
    private var loading: UserLoadingDialog? = null

    /**
     * Written only by getUserLocation after a successful fix with positive coordinates; it stays
     * 0.0 until then and after any rejected fix.
     */
    private var latitude: Double = 0.0

    private var longtitude: Double = 0.0

    /**
     * Loaded from the bundled bold font in initView and applied to the real-pay price text.
     */
    private var typeface: Typeface? = null

    private var mCurrentFeeItem: FeeItem? = null
    //当前价格预估计算信息
    private var mCurrentmodel: PriceCalcResultModel? = null

    /**
     * Assigned by openSecurityCenter and set back to null by the dialog's onDismiss callback and
     * in onDestroy. The securityPageList observer pushes data into it only while it is non-null
     * and reports itself as showing.
     */
    private var mSecurityDialog: SecurityCenterDialog? = null

    //用车规则URL
    private var ruleUrl: String = ""

    //安全中心轮播适配器
    private var securityCenterAdapter: SecurityCarouselAdapter? = null

    //是否需要加载价格loading Gif
    private var hasLoadGIF = true

    /**
     * Created on first use. onDestroy calls dismiss on it, so the instance is created there even
     * if the dialog was never shown.
     */
    private val orderInProgressDialog by lazy { OrderInProgressDialog() }

    //用车备注弹窗
    private var popupWindow: CommonPopUpWindow? = null

    /**
     * Plain accessors for typeface and loading; inside this class the fields are read and written
     * directly.
     */
    fun getTypeface(): Typeface? {
        return typeface
    }

    fun setTypeface(typeface: Typeface?) {
        this.typeface = typeface
    }

    fun getLoading(): UserLoadingDialog? {
        return this.loading
    }

    fun setLoading(loading: UserLoadingDialog?) {
        this.loading = loading
    }

    /**
     * The steps run in this order so that the observers from initObserver are attached before
     * initExtraData starts the authority check and pricing. initAMap runs before initExtraData
     * because the updateFromAndDest callback draws markers on confirmMap. initFixedPriceText runs
     * last, after the intent addresses have been handed to the view model, because it reads
     * mVM.fromStop.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initLocation()
        val immersionBar =
            ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.xl_white)

        // Applies the dark status-bar font on a white status bar. initView reads the status bar
        // height later to place the back icon.
        immersionBar.init()
        registerHllPayReceiver()
        initView()
        initObserver()
        initAMap(savedInstanceState)
        initExtraData()
        initListener()
        initFixedPriceText()
    }

    /**
     * Looks up the fixed-price wording for the start stop's city. cityId is held as a string and
     * converted with toInt; a missing fromStop or cityId passes null to the config lookup. The
     * stored text is shown here and reused by renderTips, which uses its own default when the text
     * is null.
     */
    private fun initFixedPriceText() {
        fixedPriceText =
            GeneralConfigManager.getFixedPriceTextByCityId(mVM.fromStop.value?.cityId?.toInt())
        mBinding.sixteenText.text = fixedPriceText
    }

    /**
     * Asks for fine location. The callback fetches a fix only when every requested permission is
     * granted; in every other case latitude and longtitude keep their old values.
     */
    private fun initLocation() {
        XLPermissionManager.requestLocationPermission(
            this,
            { allGranted, _, _ ->
                if (allGranted) {
                    getUserLocation()
                }
            },
            FineLocationPermission.Default,
            "ACTION_ID_LOCATION_ORDER_CONFIRM",
            true
        )
    }

    /**
     * Makes one locate request. Every result, including failures, is reported to MapSensor before
     * it is filtered, so the sensor sees attempts that never reach the fields.
     */
    private fun getUserLocation() {
        LbsManager.locator.locate(object : ILocatorListener<AMapLocation> {
            override fun onLocationChanged(locationResult: AMapLocation) {
                MapSensor.eventReport(locationResult, "7")
                if (isLocateFail(locationResult.errorCode)) {
                    return
                }
                // Fixes with a latitude or longitude at or below zero are dropped as well, so a
                // 0,0 fix or any point with a negative coordinate leaves the previous values
                // unchanged.
                if (locationResult.latitude <= 0 || locationResult.longitude <= 0) {
                    return
                }
                latitude = locationResult.latitude
                longtitude = locationResult.longitude
            }
        })
    }

    /**
     * Builds the parts of the page that do not depend on data: the bold typeface, the back icon
     * placed below the status bar, the price loading view and the loading dialog.
     */
    private fun initView() {
        typeface = Typeface.createFromAsset(this.assets, "fonts/TG-TYPE-Bold.otf")
        val params: ConstraintLayout.LayoutParams =
            mBinding.topIconView.layoutParams as ConstraintLayout.LayoutParams
        // The margins are raw pixels. The top one is `ImmersionBar.getStatusBarHeight(this)` plus 16.
        params.setMargins(9, ImmersionBar.getStatusBarHeight(this) + 16, 0, 0)
        // The modified params are assigned back so that the view applies the new margins; changing
        // the object alone does not request a new layout.
        mBinding.topIconView.layoutParams = params

        // The loading view is visible from the first frame, before any price result arrives.
        startLoadingAni()

        typeface?.run {
            mBinding.realPayFeeText.typeface = typeface
        }

        // Until this line runs, the loading?.show and dismiss calls elsewhere do nothing.
        loading = UserLoadingDialog(this)
    }

    /**
     * Sends one order_create event after a successful create. Start fields come from mVM.fromStop,
     * destination fields only from the last entry of mVM.destStops, and anchor fields from
     * LocalCommonRepository.getRequestPoint. Most values are string templates, so a missing name
     * is sent as the text "null", while missing coordinates fall back to "0".
     */
    private fun orderCreateEventReport(orderCreateResult: OrderCreateResultModel) {
        // Each location is written longitude first and then latitude. A start at longitude 121.47
        // and latitude 31.23 becomes "121.47,31.23", and a stop with no latLonGcj becomes "0,0".
        OrderSensor.Builder()
            .putParams(
                "order_id_list",
                orderCreateResult.collectOrderUuids()
            )
            .putParams("order_id", orderCreateResult.orderId)
            .putParams("loading_poi_name", "${mVM.fromStop.value?.name}")
            .putParams("loading_poi_address", "${mVM.fromStop.value?.address}")
            .putParams("start_poi_id", "${mVM.fromStop.value?.poiId}")
            .putParams(
                "start_poi_source",
                "${mVM.fromStop.value?.addressUpdateType.toSourceTag().lowercase(Locale.ROOT)}"
            )
            .putParams(
                "loading_poi_location",
                "${mVM.fromStop.value?.latLonGcj?.longitude ?: "0"},${mVM.fromStop.value?.latLonGcj?.latitude ?: "0"}"
            )
            .putParams("loading_poi_location_source", "GCJ-02")
            .putParams("loading_poi_source", "高德")
            .putParams("loading_poi_id", "${mVM.fromStop.value?.poiId}")
            .putParams("loading_poi_city_id", "${mVM.fromStop.value?.cityId}")
            .putParams("loading_src_tag", LocalCommonRepository.getStart_src_tag())
            .putParams("unloading_poi_name", "${mVM.destStops.value?.lastOrNull()?.name}")
            .putParams("unloading_poi_address", "${mVM.destStops.value?.lastOrNull()?.address}")
            .putParams("end_poi_id", "${mVM.destStops.value?.lastOrNull()?.poiId}")
            .putParams("loading_poi_type", "${mVM.fromStop.value?.poiType}")
            .putParams(
                "end_poi_source",
                "${mVM.destStops.value?.lastOrNull()?.addressUpdateType.toSourceTag()
                    .lowercase(Locale.ROOT)}"
            )
            .putParams(
                "unloading_poi_location",
                "${mVM.destStops.value?.lastOrNull()?.latLonGcj?.longitude ?: "0"},${mVM.destStops.value?.lastOrNull()?.latLonGcj?.latitude ?: "0"}"
            )
            .putParams("unloading_poi_location_source", "GCJ-02")
            .putParams("unloading_poi_source", "高德")
            .putParams("unloading_poi_id", "${mVM.destStops.value?.lastOrNull()?.poiId}")
            .putParams(
                "unloading_poi_city_id",
                "${mVM.destStops.value?.lastOrNull()?.cityId}"
            )
            .putParams("unloading_src_tag", LocalCommonRepository.getEnd_src_tag())
            .putParams("loading_rec_tag", LocalCommonRepository.getStart_rec_tag())
            .putParams("unloading_rec_tag", LocalCommonRepository.getEnd_rec_tag())
            .putParams("start_point_city", "${mVM.fromStop.value?.city}")
            .putParams("start_point_name", "${mVM.fromStop.value?.name}")
            .putParams("start_point_address", "${mVM.fromStop.value?.address}")
            .putParams(
                "start_point_location",
                "${mVM.fromStop.value?.latLonGcj?.longitude ?: "0"},${mVM.fromStop.value?.latLonGcj?.latitude ?: "0"}"
            )
            .putParams("start_point_location_source", "GCJ-02")
            .putParams("start_point_srctagstr", "${mVM.fromStop.value?.startPointSrc ?: ""}")
            .putParams("end_point_city", "${mVM.destStops.value?.lastOrNull()?.city}")
            .putParams("end_point_name", "${mVM.destStops.value?.lastOrNull()?.name}")
            .putParams("end_point_address", "${mVM.destStops.value?.lastOrNull()?.address}")
            .putParams(
                "end_point_location",
                "${mVM.destStops.value?.lastOrNull()?.latLonGcj?.longitude ?: "0"},${mVM.destStops.value?.lastOrNull()?.latLonGcj?.latitude ?: "0"}"
            )
            .putParams("end_point_location_source", "GCJ-02")
            .putParams("eta", mCurrentmodel?.realPayFee?:0)
            .putParams("anchor_point_id", LocalCommonRepository.getRequestPoint()?.poiId.toString())
            .putParams("anchor_point_city", LocalCommonRepository.getRequestPoint()?.city.toString())
            .putParams("anchor_point_name", LocalCommonRepository.getRequestPoint()?.name.toString())
            .putParams("anchor_point_address", LocalCommonRepository.getRequestPoint()?.address.toString())
            .putParams(
                "anchor_point_location",
                "${LocalCommonRepository.getRequestPoint()?.latLonGcj?.longitude ?: "0"},${
                    LocalCommonRepository.getRequestPoint()?.latLonGcj?.latitude ?: "0"
                }"
            )
            .putParams(
                "anchor_point_srctagstr",
                LocalCommonRepository.getAnchor_point_srctag()
            )
            //地址中带的标签
            .putParams("savedaddr_label", LocalCommonRepository.getSavedaddr_label())
            .putParams(
                "fence_source",
                "${mVM.fromStop.value?.fenceSource ?: ""}"
            )
            .putParams(
                "sub_fence",
                mVM.fromStop.value?.subFence
            )
            .putParams(
                "pickup_point_list",
                mVM.fromStop.value?.pickupPointList
            )
            .putParams(
                "anchor_point_location",
                "${mVM.fromStop.value?.anchorPointLocation ?: ""}"
            )
            .putParams(
                "pickup_request_id",
                "${mVM.fromStop.value?.requestId ?: ""}"
            )
            .putParams(
                "order_type", OrderFrom.EPOrder.type
            )
            .putParams("page_from", ConfirmPageOrderFrom.COMPANY.value)
            .build("order_create")
            .trace()
    }

    /**
     * Connects each view model result to the page. Each result wrapper has a type that is compared
     * with the ordinal of one of the enums at the end of the class, a ret error code, and an
     * untyped data payload that each branch casts to what it expects.
     */
    private fun initObserver() {
        // Every price result, success or failure, hides the loading view first; the branches below
        // then decide which layout takes its place.
        mVM.priceCalcResult.observe(this) { rs ->
            stopLoadingAni()
            // rs.type is compared with PriceCalcStatus ordinals, so 0 means success and 1 means
            // failure. A null rs or any other type leaves the page with the loading view hidden
            // and nothing else shown.
            when (rs?.type) {
                PriceCalcStatus.SUCCESS.ordinal -> {
                    // A success with null data is only logged. The let below is skipped, so the
                    // previous price and layouts stay as they are.
                    if (rs.data == null) {
                        XLSensors.logger().eventTrackLogger().i("OrderEventTrack", "<- evaluate data is null,don't collect to SA")
                    }
                    (rs.data as PriceCalcResultModel?)?.let { model ->
                        //更新价格预估相关信息
                        updatePriceCalcInfo(model)

                        // Reports the real-pay amount of each new estimate, including estimates
                        // made again after a cancel or a failed create.
                        DataCollectionSensorWrapper.reportTargetPrice(model.realPayFee)

                        //命中地图围栏时弹出后端下发的文案
                        if (model.isHitMapFence && !model.mapFencePopUpText.isNullOrEmpty()) {
                            // Shown only when the route hits a map fence and the server sent
                            // non-empty text for it.
                            showWarnToast(this@CompanyOrderConfirmActivity, model.mapFencePopUpText)
                        }
                    }
                }

                PriceCalcStatus.FAIL.ordinal -> {
                    // Codes 30044 and 30103 record a toast exposure against the last destination's
                    // city and then show the server text in the no-open-city view. Code 30243
                    // shows that view without the exposure. Any other code shows a warning,
                    // switches to the retry view with failType 2 and reports evaluate_failed.
                    when (rs.ret) {
                        30044, 30103 -> {
                            val errorText = rs.data.toString()
                            traceToastExpose(errorText, mVM.destStops.value?.lastOrNull()?.cityId ?: "")
                            // rs.data is cast to String? here and becomes the descText of the
                            // no-open-city layout.
                            showPriceCalcFail(3, rs.data as String?)
                        }

                        30243 ->
                            showPriceCalcFail(3, rs.data as String?)

                        else -> {
                            showWarnMessage(this@CompanyOrderConfirmActivity,
                                rs.data.toString()
                            )
                            // failType 2 makes the refresh button run priceCalculation again
                            // instead of re-reading the intent data.
                            showPriceCalcFail(2)
                            sensorEvaluateFail(rs.ret)
                        }
                    }
                }
            }
        }

        // Handles order creation. A successful response with code 0 goes on to payment, and other
        // codes lead to dialogs. A failed response unlocks the page and prices the trip again.
        mVM.orderCreateResult.observe(this) { rs ->
            when (rs?.type) {
                OrderCreateStatus.SUCCESS.ordinal -> {
                    // Cleared on every successful response, so the next confirm click creates a
                    // normal order unless the unfinished-order dialog sets the flag again.
                    mVM.isConfirmUnPaidOrder = false
                    (rs.data as OrderCreateResultModel).also { data ->
                        ruleUrl = data.ruleH5Url
                        // Any non-zero code unlocks the confirm button and hides loading at once.
                        // For code 0 both stay as they are because payment follows, and the
                        // epOrderPay observer dismisses loading when it gets an answer.
                        if (data.code != 0) {
                            mVM.isCreateOrderIng = false
                            loading?.dismiss()
                        }
                        when (data.code) {
                            // For code 0 the creation is reported, the session id is refreshed and
                            // payment is requested with the enterprise id read from the intent.
                            // Payment is never requested before creation has succeeded.
                            0 -> {
                                //下单后数据采集
                                mVM.reportCreateOrder(
                                    data.orderUuid,
                                    mVM.priceCalcResult()?.realPayFee
                                )
                                orderCreateEventReport(data)
                                //重刷SessionId
                                SessionUtil.reFreshSessionId()
                                mVM.epOrderPay(mVM.epId)
                            }
                            //存在未完成订单
                            5 -> showUnFinishOrderDialog(data)
                            //需要重新填写用车备注
                            8 -> {
                                // The server asked for a remark. After the user confirms one,
                                // record authorisation is checked again, and order creation
                                // resumes through the recordAuthResult observer, which calls
                                // confirmOrder. The five-second confirm lock is restarted.
                                showRemarksDialog {
                                    checkRecordAuth()
                                    executeCreateOrderIng()
                                }
                            }

                            else -> {
                                // popupNum is converted with toInt. A value of 1 shows the
                                // single-button hint, 2 shows the dialog that links to the rule
                                // page, and any other value, including null, shows nothing.
                                when (data.popupNum?.toInt()) {
                                    1 -> {
                                        showHintDialog(data.popupMsg?:"", data.buriedPointMsg?:"")
                                    }
                                    2 -> {
                                        showEpTipsDialog(data.popupMsg?:"", data.buriedPointMsg?:"")
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                }

                // Resets both flags so that the user can try again at once and reports
                // order_create_failed. Only when the response carries a message does the page
                // price the trip again and show that message.
                OrderCreateStatus.FAIL.ordinal -> {
                    loading?.dismiss()
                    mVM.isCreateOrderIng = false
                    mVM.isConfirmUnPaidOrder = false
                    //下单失败 数据上报
                    sensorCreateOrderFail(rs.ret)
                    rs.data?.also { data ->
                        mVM.priceCalculation(tag = "order create failed")
                        // Code 30243 uses the module's warning toast and every other code uses the
                        // common warning message. Both branches cast the payload to String.
                        when(rs.ret){
                            30243 ->
                                showWarnToast(this, data as String)
                            else -> {
                                showWarnMessage(this, data as String)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
        // Every pay response hides loading first. With ret 0, code 0 means the order is paid and
        // code 4 opens the enterprise-quota dialog; any other code shows nothing. A non-zero ret
        // shows the payment failure message.
        mVM.epOrderPayModel.observe(this) { result ->
            loading?.dismiss()
            if (result == null) {
                return@observe
            }
            if (result.ret == 0) {
                // The payload is cast to EpOrderPayModel? on each comparison, so a null payload
                // matches neither branch and nothing is shown.
                if ((result.data as EpOrderPayModel?)?.code == 0) {
                    showSuccessMessage("支付成功")
                    handlePaySuccess()
                } else if ((result.data as EpOrderPayModel?)?.code == 4) {
                    // The dialog text asks the user to contact the enterprise administrator. Its
                    // only button reports the click under the quota popup name together with the
                    // enterprise id.
                    SydaVexAlertDialogBuilder(this)
                        .setTitle("温馨提示")
                        .setXSwitch(true)
                        .setMessage("企业账户可用额度不足，请联系企业管理员")
                        .setCancelable(true)
                        .setPositiveButton("我知道了") { dialog, _ ->
                            OrderSensor.Builder()
                                .putParams("module_name", "我知道了")
                                .putParams("popup_name", "企业额度不足弹窗")
                                .putParams(KET_EP_ID, mVM.epId)
                                .build("confirm_popup_click")
                                .trace()
                            dialog?.dismiss()
                        }
                        .show().getButton(DialogInterface.BUTTON_POSITIVE)?.let {
                            // The positive button gets the blue rounded background and white text;
                            // the extra colour call applies only when the returned button is a
                            // GradientButton. A null button skips all of this.
                            it.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg_radius_16_normal)
                            it.setTextColor(Color.WHITE)
                            (it as? GradientButton)?.setColor(ResUtil.getColor(R.color.c_FFFFFFFF))
                        }
                }
            } else {
                showErrorMessage("支付失败")
            }
        }

        // Only logs that a non-null payment data-collection result arrived; the page itself does
        // not change.
        mVM.dataCollectPayResult.observe(this) {
            it?.run {
                XLSensors.logger().appLogger().d("DataCollectPayResult", "dataCollectPayResult success")
            }
        }
        // Reached after handlePayCancel cancels the pending order. Success and failure both run
        // priceCalculation again so that the page shows a fresh price for another attempt; they
        // differ only in the reported is_success flag and error code.
        mVM.orderCancelInfo.observe(this) { rs ->
            loading?.dismiss()
            when (rs.type) {
                OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal -> {
                    // 上报预下单取消成功状态
                    sensorOrderCancel(1)
                    DevLog.log("订单已取消")
                    XLSensors.logger().appLogger().e("orderCancel","orderCancel success,start priceCalculation")
                    mVM.priceCalculation(tag = "order cancel succeed")
                }

                OrderRequestStatus.ORDER_CANCEL_FAIL.ordinal -> {
                    // 上报订单取消失败状态
                    sensorOrderCancel(0, rs.ret.toString())
                    DevLog.log("订单失败")
                    XLSensors.logger().appLogger().e("orderCancel","orderCancel failed,start priceCalculation")
                    mVM.priceCalculation(tag = "order cancel failed")
                }
            }
        }
        // Updates only a security dialog that is open. If the last create result reported an
        // unfinished order, that order's uuid and status are shown; otherwise the uuid of the
        // order just created is shown with status -1. With no create result yet, the uuid is ""
        // and the status is -1.
        mVM.securityPageList.observe(this) { model ->
            if (mSecurityDialog != null && mSecurityDialog?.isShowing() == true) { //只更新页面展示标签数据即可
                val orderCreateResult = mVM.orderCreateResult.value
                val data = orderCreateResult?.data as? OrderCreateResultModel
                val hasUnFinishOrder = mVM.hasUnfinishOrder(data)
                val uuid: String
                val orderStatus: Int
                if (hasUnFinishOrder) {
                    uuid = data?.userIndexOrderCheck?.orderUuid ?: ""
                    orderStatus = data?.userIndexOrderCheck?.orderStatus ?: -1
                } else {
                    uuid = data?.orderUuid ?: ""
                    orderStatus = -1
                }
                mSecurityDialog?.setData(
                    XLAccountManager.getInstance().loadUserInfo()?.userFid ?: "",
                    uuid,
                    orderStatus,
                    -1, model
                )
            }
        }
        // A null or empty list leaves the carousel unchanged, so the placeholder added in
        // initListener stays. Null entries are dropped before the new data is set.
        mVM.securityText.observe(this) { list ->
            if (!list.isNullOrEmpty()) {
                securityCenterAdapter?.setNewData(list.filterNotNull().toMutableList())
            }
        }
        // Answer to checkRecordAuth. true or null goes straight on to confirmOrder. Only false
        // hides loading and opens the authorisation web page, whose result returns in
        // onActivityResult under REQUEST_RECORD_AUTH.
        mVM.recordAuthResult.observe(this) { result ->
            if (result != false) {
                //继续执行下单
                confirmOrder()
            } else {
                loading?.dismiss()
                // The authorisation link gets the common request parameters appended; a null link
                // is replaced with "" before the parameters are added.
                XlRouterProxy.newInstance("sydavex://webview/home")
                    .put("url", UrlUtil.appendParams(getRecordAuthLink() ?: "", CommonParamUtil.getCommon()))
                    .navigation(this, REQUEST_RECORD_AUTH)
            }
        }
        // Decides what happened to a payment from the order's status. No order data or status
        // ORDER_NOPAY counts as a cancelled payment. UNPAID_CANCELED only prices the trip again,
        // because the order is already cancelled. Any other status counts as paid.
        mVM.orderDetailInfo.observe(this) { rs ->
            when (rs.type) {
                OrderRequestStatus.GET_ORDER_DETAIL_SUCC.ordinal -> {
                    val orderInfoModel = rs.data as OrderInfoModel?
                    if (orderInfoModel == null) {
                        handlePayCancel()
                    } else {
                        val orderStatus = orderInfoModel.orderStatus
                        when (orderStatus) {
                            OrderStatus.ORDER_NOPAY.value -> handlePayCancel()
                            OrderStatus.UNPAID_CANCELED.value -> mVM.priceCalculation(tag = "order pay canceled: order status is 17")
                            else -> handlePaySuccess()
                        }
                    }
                }

                OrderRequestStatus.GET_ORDER_DETAIL_FAIL.ordinal -> {
                    // A failed detail query is also treated as a cancelled payment. Only code
                    // 30243 additionally shows the server text as a toast.
                    handlePayCancel()
                    when (rs.ret) {
                        30243 -> {
                            showWarnToast(this, rs.data as String)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the response has no order to show. Loading was already dismissed because
     * this response has a non-zero code.
     */
    private fun showUnFinishOrderDialog(orderCreateResult: OrderCreateResultModel) {
        val order = orderCreateResult.userIndexOrderCheck ?: return
        loading?.dismiss()
        // Choosing to go ahead in the dialog sets isConfirmUnPaidOrder and replays the confirm
        // click, which goes through the rule check, remark check and record authorisation again.
        // isCreateOrderIng was cleared for this non-zero code, so the replayed click is not
        // blocked.
        orderInProgressDialog.show(
            this,
            fromEp = true,
            epId = mVM.epId,
            model = order,
            pageName = SensorPageName.COMPANY.value,
            pageFrom = RideShareWaitingPageFrom.COMPANY_ORDER_CONFIRM,
            orderCreate = {
                mVM.isConfirmUnPaidOrder = true
                mBinding.confirmText.performClick()
            })
    }

    /**
     * Single-button notice. popupName is used only as the popup_name of the reported click, which
     * is tagged with the enterprise id.
     */
    private fun showHintDialog(msg: String, popupName: String) {
        SydaVexAlertDialogBuilder(this)
            .setTitle("温馨提示")
            .setMessage(msg)
            .setCancelable(true)
            .setXSwitch(true)
            .setPositiveButton("我知道了") { dialog, _ ->
                OrderSensor.Builder()
                    .putParams("module_name", "我知道了")
                    .putParams("popup_name", popupName)
                    .putParams(KET_EP_ID, mVM.epId)
                    .build("confirm_popup_click")
                    .trace()
                dialog?.dismiss()
            }
            .show().getButton(DialogInterface.BUTTON_POSITIVE)?.let {
                it.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg_radius_16_normal)
                it.setTextColor(Color.WHITE)
                (it as? GradientButton)?.setColor(ResUtil.getColor(R.color.c_FFFFFFFF))
            }
    }

    /**
     * Two-button notice. Cancel only reports the click. The positive button opens ruleUrl in the
     * in-app web view, reports the click and closes the dialog. ruleUrl is the value from the last
     * create response, or "" before any response.
     */
    private fun showEpTipsDialog(msg: String, popupName: String) {
        SydaVexAlertDialogBuilder(this)
            .setTitle("温馨提示")
            .setMessage(msg)
            .setCancelable(true)
            .setNegativeButton("取消") { _, _ ->
                OrderSensor.Builder()
                    .putParams("module_name", "取消")
                    .putParams("popup_name", popupName)
                    .putParams(KET_EP_ID, mVM.epId)
                    .build("confirm_popup_click")
                    .trace()
            }
            .setPositiveButton("查看用车规则") { dialog, _ ->
                XlRouterProxy.newInstance("sydavex://webview/home")
                    .put("url", ruleUrl)
                    .put("title", "用车规则")
                    .navigation(this)
                OrderSensor.Builder()
                    .putParams("module_name", "查看用车规则")
                    .putParams("popup_name", popupName)
                    .putParams(KET_EP_ID, mVM.epId)
                    .build("confirm_popup_click")
                    .trace()
                dialog?.dismiss()
            }
            .show().getButton(DialogInterface.BUTTON_POSITIVE)?.let {
                it.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg_radius_16_normal)
                it.setTextColor(Color.WHITE)
                (it as? GradientButton)?.setColor(ResUtil.getColor(R.color.c_FFFFFFFF))
            }
    }

    /**
     * 支付成功
     */
    private fun handlePaySuccess() {
        // Runs once payment is confirmed. It resets the waiting state, reports the payment,
        // records the order on the lock screen with status 0, opens the order detail page and
        // finishes this page.
        initWaitAnimation()
        //pay结果回调上报
        mVM.reportPay(mCurrentmodel?.realPayFee ?: null)
        sensorpaysuccess()
        XLSensors.logger().appLogger().e("hllpay", "success")
        LockScreenGlobalManager.updateOrderInfo(
            orderUuid = mVM.getOrderId(),
            orderStatus = 0,
            orderFrom = OrderFrom.EPOrder.type.toString(),
            epId = mVM.epId,
            isMultiCategory = false
        )
        // endAddr is a JSON array that holds only the last destination's name, for example
        // ["Airport"]; with no destination it becomes ["null"]. realPayFee comes from the most
        // recent price estimate.
        XlRouterProxy.newInstance("sydavex://order/orderDetail")
            .put("orderUuid", mVM.getOrderId())
            .put("needFeeDetail", 1)
            .put("startAddr", "${mVM.fromStop.value?.name}")
            .put(
                "endAddr",
                GsonUtil.toJson(
                    listOf(
                        "${mVM.destStops.value?.lastOrNull()?.name}"
                    )
                )
            )
            .put("realPayFee", mCurrentmodel?.realPayFee as Serializable?)
            .put("currTime", Aerial.currentTime())
            .put(
                "isEpOrder",
                true
            )
            .put("epId", mVM.epId)
            .navigation()
        // The page is finished 2000 ms after the detail page is requested, not at once.
        mBinding.root.postDelayed({
            finish()
        }, 2000)
    }

    /**
     * 支付取消
     */
    private fun handlePayCancel() {
        // Reports the cancelled payment and then cancels the pending enterprise order. The
        // orderCancelInfo observer prices the trip again when the cancel returns, whether it
        // succeeded or failed.
        DataCollectionSensorWrapper.reportCancelPay(mCurrentmodel?.realPayFee, mVM.getOrderId())
        mVM.orderCancel(false, isEpOrder = true, epId = mVM.epId)
        XLSensors.logger().appLogger().e("hllpay", "hllpaykit result: cancel")
        XLSensors.logger().appLogger().e("priceCalculation", "支付失败返回重新")
        sensorPayFail()
    }

    /**
     * 上报请求结果状态埋点（取消订单）
     *
     * @param status 成功1 失败0
     * @param errorCode 错误码
     */
    private fun sensorOrderCancel(status: Int, errorCode: String = "") {
        OrderSensor.Builder()
            .putParams("error_code", errorCode)//错误码
            .putParams("is_success", status)//是否成功
            .build("cancel_order_request_status")
            .trace()
    }


    /**
     * 支付失败
     */
    private fun sensorPayFail() {
        // The error code on this path is always 2; order ids come from the current create result.
        OrderSensor.Builder()
            .putParams("order_id_list", mVM.orderCreateResult().collectOrderUuids())
            .putParams("error_code", 2)//错误码
            .build("order_pay_failed")
            .trace()
    }

    /**
     * 上报请求结果状态埋点（请求支付）
     */
    private fun sensorPayRequestStatus(isSuccess: Int, errorCode: String = "") {
        OrderSensor.Builder()//是否支付成功
            .putParams("is_success", isSuccess) //支付类型
            .putParams("pay_type", "前置支付").putParams("error_code", errorCode) //错误码
            .build("pay_request_status")
            .trace()
    }

    /**
     * 下单失败的错误码
     */
    private fun sensorCreateOrderFail(ret: Int){
        OrderSensor.Builder()
            .putParams("error_code", ret) //错误码
            .build("order_create_failed")
            .trace()
    }

    /**
     * EP价格估算失败
     */
    private fun sensorEvaluateFail(errorCode: Int){
        OrderSensor.Builder()
            .putParams("error_code", errorCode) //错误码
            .build("evaluate_failed")
            .trace()
    }

    /**
     * 初始化等待页动画相关数据
     */
    private fun initWaitAnimation() {
        // Resets shared counters and stored flags before the new order starts: the exposure flag
        // is set to true, the edit time to 0 and both lock-status flags to false.
        UserWaitDriverNum.reset()
        NewXlWaitAnimationLayout.enableNeedPlayAnimation()
        XlNewKv.putCommon(
            "senSorWaitExpo",
            true
        )
        XlNewKv.putCommon(
            "editOrderStatusTime",
            0L
        )
        UserWaitTimer.reset()
        XlNewKv.putCommon("lockStatusSuccess",
            false
        )
        XlNewKv.putCommon("lockStatusFail",
            false
        )
    }

    /**
     * The only way into order creation. It is reached from the recordAuthResult observer or from a
     * successful return from the authorisation page, and it sets isClickPay first.
     */
    private fun confirmOrder() {
        isClickPay = true
        mVM.orderCreate(this)
    }

    //支付成功上报
    private fun sensorpaysuccess() {
        OrderSensor.Builder()
            .putParams("order_id_list", mVM.orderCreateResult().collectOrderUuids())
            .build("order_pay_success")
            .trace()
    }

    /**
     * Hides only the loading view. The price view or a failure view is shown by whichever branch
     * handles the result.
     */
    private fun stopLoadingAni() {
        mBinding.loadingLayout.visibility = View.GONE
    }

    /**
     * Reports the estimate with the no-coupon total converted by fen2YuanPrice, the enterprise
     * scene and rule names from the selected rule, and the from_source extra, which is "" when the
     * intent lacks it.
     */
    private fun evaluateEventCollect(data: PriceCalcResultModel) {
        OrderSensor.Builder()
            .putParams("order_amount", data.totalFeeNoCoupon.fen2YuanPrice())
            .putParams(KET_EP_ID, mVM.epId)
            .putParams("ep_scene", mVM.epRuleListModelItem.value?.sceneName ?: "")
            .putParams("rule_name", mVM.epRuleListModelItem.value?.ruleNameApp ?: "")
            .putParams("from_source", intent.getStringExtra("from_source") ?: "")
            .putParams("price_calc_id", data.priceCalcId)
            .build("evaluate_ep")
            .trace()
    }

    /**
     * 更新价格预估信息
     */
    private fun updatePriceCalcInfo(model: PriceCalcResultModel) {
        // Stored first, because handlePaySuccess, handlePayCancel and the order_create event later
        // read the fee from this model.
        mCurrentmodel = model

        // Shown in the bold typeface set in initView.
        mBinding.realPayFeeText.text = model.realPayFee.fen2YuanPrice()


        renderTips(model)

        // Switches from the retry view to the price view.
        mBinding.priceCalcInfoLayout.visibility = View.VISIBLE
        mBinding.priceCalcFailLayout.visibility = View.GONE

        evaluateEventCollect(model)
        // Each new estimate also redraws the route on the map when the estimate carries map
        // information.
        routeUpdateTmc(model)

        // Sent on every successful estimate, so a new estimate after a cancel or a failed create
        // reports page exposure again.
        OrderSensor.Builder()
            .putParams("page_exposure", "页面曝光")
            .putParams(
                "city_id",
                LocalCommonRepository.getLocatedCity()?.cityId ?: ""
            )
            .putParams(
                "estimate_time",
                "${model.estimatedBoardingTime?.toInt() ?: 0}"
            )
            .putParams(
                "has_highway_tip",
                if (model.mapInfo?.isContainTollRoad == true) "1" else "0"
            )
            .putParams(
                "page_from",
                ConfirmPageOrderFrom.COMPANY.value
            )
            .putParams("price_calc_id", model.priceCalcId)
            .build("confirm_page_expo")
            .trace()
    }

    /**
     * Builds the flipper lines as pairs of icon URL and text. The first line is always about
     * tolls: the configured toll reminder when the route has a toll road, otherwise a note built
     * from fixedPriceText, or a default when that text is null. Example: no toll road and no fee
     * item of type 1007 gives one line that does not flip, while a 1007 item adds a second line
     * and turns on flipping.
     */
    private fun renderTips(model: PriceCalcResultModel) {
        val tipList =
            ArrayList<Pair<String, String>>()

        if (model.mapInfo?.isContainTollRoad == true) {
            tipList.add("" to GeneralConfigManager.tollFeeEvaluateRemind())
        } else {
            tipList.add(
                (""
                        to " ${fixedPriceText ?: "一口价"}不包含高速费，过桥过路费等费用")
            )
        }

        // find returns the first item with type 1007, so only one such item is shown. Its label
        // goes into serviceFeeTipText and its icon and description become a flipper line.
        val serviceFeeItem = model.feeItemList.find { feeItem -> feeItem.type == 1007 }
        if (serviceFeeItem == null) {
            mBinding.serviceFeeTipText.visibility = View.GONE
        } else {
            mBinding.serviceFeeTipText.text =
                serviceFeeItem.feeItemExtend?.label
            mBinding.serviceFeeTipText.visibility = View.VISIBLE
            tipList.add(
                (serviceFeeItem.feeItemExtend?.icon ?: "") to (serviceFeeItem.feeItemExtend?.desc
                    ?: "")
            )
        }
        setViewFlipperData(tipList)
    }

    /**
     * Rebuilds the flipper from scratch for every estimate. A line is clickable and shows an arrow
     * only when its text equals the configured toll reminder, so the match is by text and not by
     * position.
     */
    private fun setViewFlipperData(tips: List<Pair<String, String>>) {
        mBinding.flipper.visible()
        mBinding.flipper.removeAllViews()
        tips.forEach {
            val view = View.inflate(
                this@CompanyOrderConfirmActivity,
                R.layout.module_order_confirm_anim_layout, null
            )
            val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
            val title = view.findViewById<TextView>(R.id.module_main_tv_title)
            ivIcon.loadImage(
                it.first,
                R.drawable.module_order_tips_icon
            )
            title.text = it.second

            when (it.second) {
                GeneralConfigManager.tollFeeEvaluateRemind() -> {
                    view.findViewById<View>(R.id.iv_arrow).visible()
                    view.setOnClickListener {
                        showChargeReminderDialog()
                    }
                }
                else -> {
                    view.findViewById<View>(R.id.iv_arrow).gone()
                }
            }
            mBinding.flipper.addView(view)
        }

        // Animations and flipping are set up only for two or more lines. A single line stays
        // fixed.
        if (tips.size > 1) {
            mBinding.flipper.setInAnimation(
                this@CompanyOrderConfirmActivity,
                R.anim.module_order_text_switch_animation_in
            )
            mBinding.flipper.setOutAnimation(
                this@CompanyOrderConfirmActivity,
                R.anim.module_order_text_switch_animation_out
            )
            // Lines change every 5000 ms.
            mBinding.flipper.flipInterval = 5000
            mBinding.flipper.startFlipping()
        }
    }

    /**
     * 一口价弹窗
     */
    private val chargeRemindDialog: OrderConfirmChargeRemindDialog by lazy {
        // Built once, on the first click on the toll line, with the explanations for the start
        // city at that moment. Later estimates reuse the same dialog.
        val cityId = mVM.fromStop.value?.cityId?.toInt()
        val explanations = GeneralConfigManager.getFixedPriceExplanationByCityId(cityId)
        OrderConfirmChargeRemindDialog(this, explanations)
    }

    private fun showChargeReminderDialog() {
        chargeRemindDialog.show(true, mBinding.root)
    }

    /**
     * 价格预估异常时展示对应视图
     */
    private fun showPriceCalcFail(type: Int, msg: String? = "") {
        // Records type in failType for the refresh button. Types 1 and 2 show the retry view. Type
        // 3 shows the no-open-city view with msg. Any other type only hides the flipper.
        mBinding.flipper.gone()
        failType = type
        when (type) {
            1, 2 -> {
                mBinding.priceCalcInfoLayout.visibility = View.GONE
                mBinding.noOpenCityLayout.visibility = View.GONE
                mBinding.priceCalcFailLayout.visibility = View.VISIBLE
            }

            3 -> {
                mBinding.priceCalcInfoLayout.visibility = View.GONE
                mBinding.noOpenCityLayout.visibility = View.VISIBLE
                mBinding.priceCalcFailLayout.visibility = View.GONE
                mBinding.descText.text = msg
            }
        }
    }

    private fun initListener() {
        // Back icon. It reports the click and the abandoned price, then finishes; the system back
        // button reports the same price in onBackPressed.
        mBinding.topIconView.setOnClickListener {
            OrderSensor.Builder()
                .putParams("module_name", "返回")
                .putParams("confirm_page_name", SensorPageName.COMPANY.value)
                .putParams("order_type", OrderFrom.EPOrder.type)
                .build("confirm_page_click")
                .trace()
            mVM.reportCancelPrice(mVM.priceCalcResult()?.realPayFee)
            finish()
        }

        // Opens the feedback page for the current enterprise id and reports the click.
        mBinding.feedbackIcon.setOnClickListener {
            gotoFeedbackWeb(this, mVM.epId)
            OrderSensor.Builder()
                .putParams("page_name", "ep_evaluate")
                .build("ep_feedback_click")
                .trace()
        }

        mBinding.refreshButton.setOnClickListener(object : XlClickListener {
            override fun viewClick(view: View) {
                // failType 1, the initial value and the one set by an auth-check error, re-reads
                // the intent and restarts the whole flow. failType 2 shows loading and prices the
                // trip again. failType 3 only logs, so the no-open-city view stays.
                when (failType) {
                    1 -> initExtraData()

                    2 -> {
                        startLoadingAni()
                        mVM.priceCalculation(tag = "refresh priceCall")
                    }
                }
                XLSensors.logger().appLogger().e("priceCalculation", "点击刷新按钮重新计价")
            }
        })

        mBinding.confirmText.setOnClickListener(object : XlClickListener {
            override fun viewClick(view: View) {
                // Taps are ignored while the create lock is set. The lock is set by
                // executeCreateOrderIng and cleared by a response or after five seconds.
                if (mVM.isCreateOrderIng) {
                    return
                }
                // A ruleId of 0 means the intent rule had no usable id, or could not be parsed;
                // creation stops here with a hint.
                if (mVM.ruleId.value == 0) {
                    showHintDialog("暂无可用权益，请联系企业管理员添加", "没有命中用车规则弹窗")
                    return
                }
                // Loading is shown before the remark check; showRemarksDialog hides it again so
                // the dialog stays visible.
                loading?.setContent("企业支付中")
                loading?.show()
                // A remark that is required but blank opens the remark dialog. Its confirm action
                // runs the same authorisation check and lock as a direct click.
                if (mVM.needRemark.value == true && mVM.remark.value?.isBlank() == true) {
                    showRemarksDialog {
                        checkRecordAuth()
                        executeCreateOrderIng()
                    }
                    return
                }
                // Only starts the authorisation check. Creation itself continues in the
                // recordAuthResult observer.
                checkRecordAuth()
                XLSensors.logger().appLogger().i("${CompanyOrderConfirmActivity::class.simpleName}","ReportManager 用户点击确认叫车")
                executeCreateOrderIng()
            }
        })

        mBinding.feeDetailView.setOnClickListener {
            // Copies the current estimate and clears mapInfo on the copy, so route data is left
            // out of the JSON placed in the URL while the live model keeps its map information.
            // With no estimate yet nothing opens, but the click is still reported.
            mVM.priceCalcResult()?.let { result ->
                val model = result.copy()
                model.mapInfo = null
                val params = HashMap<String, String>()
                params["orderUuid"] = mVM.getOrderId()
                params["priceCalcInfo"] = GsonUtil.toJson(model)
                // order_city_id is added only when the start city id is non-empty.
                mVM.fromStop.value?.cityId?.takeIf { it.isNotEmpty() }?.let {
                    params["order_city_id"] = it
                }
                // getCostDesc chooses the cost page by isNeedCategoryFeeDetail; a null link
                // becomes "" before the parameters are added.
                val url = UrlParamsUtils.addParamsToUrl(
                    getCostDesc(model.isNeedCategoryFeeDetail == true) ?: "",
                    params
                )
                XlRouterProxy.newInstance("sydavex://webview/home")
                    .put("url", url)
                    .navigation()
            }
            OrderSensor.Builder()
                .putParams("module_name", "价格明细")
                .putParams("confirm_page_name", SensorPageName.COMPANY.value)
                .putParams("order_type", OrderFrom.EPOrder.type)
                .build("confirm_page_click")
                .trace()
        }

        // The adapter must be created before setAdapter, which uses the non-null assertion. Items
        // animate for 300 ms and change every 5000 ms, and the carousel starts with a single
        // placeholder item until querySecurityText returns items.
        mBinding.carousel.run {
            initSecurityCenterAdapter()
            setAdapter(securityCenterAdapter!!)
            //设置滚动动画时长与间隔
            setAnimTime(300L)
            intervalTime = 5000L
            securityCenterAdapter?.setNewData(
                mutableListOf(
                    SecurityCenterTextModel("安全中心", "", 0, null, null, null)
                )
            )
        }

        // Tapping the logo opens the security center directly, or starts login when the user is
        // not logged in.
        mBinding.securityLogo.setOnClickListener {
            openSecurityCenter()
        }
        mBinding.locationIcon.setOnClickListener {
            // With an estimate, the map moves back to the current location. Before any estimate it
            // shows the start and end markers instead.
            if (mVM.priceCalcResult() != null) {
                mBinding.confirmMap.resetMapToCurrentLocation()
            } else {
                mBinding.confirmMap.showStartAndEndMarker(
                    mVM.fromStop.value,
                    mVM.destStops.value
                )
            }
            XLSensors.logger().appLogger().i("${CompanyOrderConfirmActivity::class.simpleName}","ReportManager 用户在下单页点击复位")
            OrderSensor.Builder()
                .putParams("module_name", "复位")
                .putParams("confirm_page_name", SensorPageName.COMPANY.value)
                .putParams("order_type", OrderFrom.EPOrder.type)
                .build("confirm_page_click")
                .trace()
        }
    }

    /**
     * Sets the create lock and clears it 5000 ms later whatever the outcome. For example, a tap at
     * 0 s unlocks at 5 s even if creation is still pending. Non-zero codes and failures clear it
     * earlier, and each call posts its own timer.
     */
    fun executeCreateOrderIng() {
        mVM.isCreateOrderIng = true
        mBinding.root.postDelayed({
            mVM.isCreateOrderIng = false
        }, 5000)
    }

    /**
     * 输入备注弹窗
     * @param block 备注确认后执行的操作
     */
    fun showRemarksDialog(block: (() -> Unit)? = null) {
        // Hides the loading shown by the confirm click so the popup is not covered.
        loading?.dismiss()
        // Filled in by the changeBtnStyle callback when the popup builds its button; the text
        // watcher and the click handler below reach the button through this variable.
        var positiveButton: Button? = null

        //输入备注框的创建
        var editText: EditText
        editText = EditText(this@CompanyOrderConfirmActivity)
        // The input is 98 dp tall, with 16 dp side margins, a 22 dp bottom margin and a 4 dp top
        // margin.
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            SizeUtils.dp2px(98f)
        )
        params.leftMargin = SizeUtils.dp2px(16f)
        params.rightMargin = SizeUtils.dp2px(16f)
        params.bottomMargin = SizeUtils.dp2px(22f)
        params.topMargin = SizeUtils.dp2px(4f)
        editText.layoutParams = params
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The confirm button is enabled only for non-blank text, so input that is only spaces
            // keeps it disabled.
            override fun afterTextChanged(s: Editable?) {
                // 根据输入内容切换确认按钮的可用状态
                positiveButton?.isEnabled = editText.text?.isNotBlank() == true
            }
        })
        editText.resources?.let {
            editText.setHintTextColor(it.getColor(R.color.black_45_percent))//hint color
        }
        editText.setPadding(SizeUtils.dp2px(16f), SizeUtils.dp2px(14f), SizeUtils.dp2px(16f), SizeUtils.dp2px(14f))
        editText.gravity = Gravity.LEFT
        editText.textSize = 16f
        editText.resources?.let {
            editText.setTextColor(it.getColor(R.color.black_85_percent))
        }
        editText.background = editText.resources?.getDrawable(R.drawable.module_base_shape_f4f4f4_radius_8dp)
        // The hint is the selected rule's introductory word, or a default prompt when that word is
        // null or empty.
        editText.hint = mVM.epRuleListModelItem.value?.introductoryWord.let {
            if (it.isNullOrEmpty()){
                "请填写叫车用途"
            }else{
                it
            }
        }

        // The positive action passed to the builder is empty because the real handler is attached
        // to the button below. Cancelling sets the stored remark to "".
        popupWindow = CommonPopUpWindow(
            this,
            "用车备注",
            ""
        )
            .setCustomView(editText)
            .setPositiveButton("确认叫车", {
            })
            .changeBtnStyle { _, _, button ->
                positiveButton = button
            }
            .setCancelButtonClick {
                // 取消时清空备注
                mVM.remark.value = ""
            }
        popupWindow?.setClippingEnabled2(false)
        // Any earlier soft-input listener on this window is removed before a new one is added, so
        // opening the dialog again does not stack listeners.
        KeyboardUtils.unregisterSoftInputChangedListener(window)
        // Animates the popup content's bottom padding over 200 ms to follow the keyboard. When the
        // keyboard opens at, say, 840 px, the padding goes from 0 to 840. When it closes the
        // height reported is 0, so the padding is set back to 0.
        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            if (height > 0) {
                val anim = ObjectAnimator.ofInt(0, height)
                anim.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    popupWindow?.let { win ->
                        val contentView = win.contentView
                        contentView?.setPadding(
                            0,
                            0,
                            0,
                            value
                        )
                    }
                }
                anim.duration = 200
                anim.start()
            } else {
                val anim = ObjectAnimator.ofInt(height, 0)
                anim.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    popupWindow?.let { win ->
                        val contentView = win.contentView
                        contentView?.setPadding(
                            0,
                            0,
                            0,
                            value
                        )
                    }
                }
                anim.duration = 200
                anim.start()
            }
        }
        popupWindow?.showPopup(mBinding.root)
        // Replaces the empty positive action given to the builder. The remark is trimmed before it
        // is checked and stored.
        positiveButton?.setOnClickListener {
            val remark = editText.text?.toString()?.trim() ?: ""
            // 仅由标点符号组成的备注视为无效
            if (Regex("[\\p{Punct}，。；‘【】、=）（*&…%¥#@！～·《》？：“「」｜+—]+").matches(remark)) {
                showWarnMessage(this@CompanyOrderConfirmActivity, "请按要求输入文字内容")
                return@setOnClickListener
            }
            // On a valid remark the popup closes, the remark is stored in the view model and only
            // then does the caller's block run, so that block sees the new remark.
            popupWindow?.dismiss()
            mVM.remark.value = remark
            block?.invoke()
        }
    }

    /**
     * 权限检查
     */

    fun checkRecordAuth() {
        // Only starts the view model check; its answer arrives through the recordAuthResult
        // observer, which either continues creation or opens the authorisation page.
        mVM.recordAuth()
    }

    /**
     * Converts every parameter value with toString, so 12 becomes "12". It passes the URL, those
     * strings and an empty header map to OblaVexManager.onHttpEvent and returns only two of the
     * resulting header values under camel-case keys. Each value is "" when the map or the entry is
     * missing.
     */
    fun riskParams(url: String, params: Map<String, Any>): Map<String, Any> {
        val paramsMap = HashMap<String, String>(params.size)
        paramsMap.putAll(params.mapValues { it.value.toString() })

        val riskHeaderMap: HashMap<String, String>? =
            OblaVexManager.onHttpEvent(url, paramsMap, HashMap<String, String>())

        val xHllSecTicket = riskHeaderMap?.get("x-hll-sec-ticket") ?: ""
        val xHllSecData = riskHeaderMap?.get("x-hll-sec-data") ?: ""

        return mapOf(
            "xHllSecTicket" to xHllSecTicket,
            "xHllSecData" to xHllSecData
        )

    }

    /**
     * 【费用加载动画-开始】
     */
    private fun startLoadingAni() {
        // Shows the loading view and hides the price view on every call. The GIF is loaded only on
        // the first call, tracked by hasLoadGIF.
        mBinding.loadingLayout.visibility = View.VISIBLE
        mBinding.priceCalcInfoLayout.visibility = View.GONE
        if (hasLoadGIF) {
            hasLoadGIF = false
            mBinding.priceLoadingView.loadImageByResId(R.drawable.gif_price_loadingdot)
        }
    }

    private fun openSecurityCenter() {
        // Users who are not logged in are sent to login with an empty callback, and no dialog
        // opens.
        if (XLAccountManager.getInstance().isLoggedIn().not()) {
            //跳转登录流程
            XLUserManager.goToLogin(
                this,
                doFun = { }
            )
            return
        }

        // A new dialog instance is built on each call and assigned before the check, then shown
        // with the tag SECURITY1.
        mSecurityDialog = initSecurityCenter()

        // 已处于显示状态则不再弹出
        if (!(mSecurityDialog?.isShowing() == true)) {
            mSecurityDialog?.showDialog(supportFragmentManager, "SECURITY1")
        }
    }

    /**
     * 安全中心轮播适配器及其点击、封面回调
     */
    private fun initSecurityCenterAdapter() {
        // Carousel clicks open the security center only for position 1, and every click is
        // reported. The cover callback sets the logo icon: party 1 gives the warning icon, party 2
        // the error icon and any other value the default icon.
        securityCenterAdapter = SecurityCarouselAdapter(this@CompanyOrderConfirmActivity)
        securityCenterAdapter?.onClickListener = { position, _ ->
            if (position == 1) {
                openSecurityCenter()
            }
            sensorSecurityCenter()
        }
        securityCenterAdapter?.onCoverListener = { party ->

            var resId = R.drawable.module_order_security_center_ic_pop
            when (party) {
                1 -> {
                    resId = R.drawable.module_order_security_center_ic_pop_wraning
                }

                2 -> {
                    resId = R.drawable.module_order_security_center_ic_pop_error
                }
            }
            mBinding.securityLogo.setImageResource(resId)
            mBinding.carousel.post {
                // Logged after layout, because the carousel's width is known only then.
                DevLog.log("onCover", "mBinding.caxrouselView.width:::${mBinding.carousel.width}")
            }

        }
    }

    /**
     * Installs a SecurityVM provider the first time no provider is set, then builds a dialog of
     * center type 2. Its listener stops the security query and clears mSecurityDialog on dismiss,
     * queries again on resume when the user is logged in (otherwise it closes the dialog), and
     * handles two actions.
     */
    private fun initSecurityCenter(): SecurityCenterDialog {
        if (null == SecInit.provider) {
            SecInit.initProvider(SecurityVM())
        }
        val dialog = SecurityCenterDialog()
        dialog.setCenterType(2)
        dialog.setListener(object : SecurityCenterListener() {
            override fun pageName(): String {
                return "确认页"
            }

            override fun onDismiss() {
                mVM.cancelQuerySecurityPage()
                mSecurityDialog = null
            }

            override fun onResume() {
                if (XLAccountManager.getInstance().isLoggedIn()) {
                    mVM.querySecurityPage(0, OrderFrom.GeneralOrder)
                } else {
                    dialog.dismissAllowingStateLoss()
                }
            }

            override fun onAction(action: Int, data: Map<String, Any?>) {
                super.onAction(action, data)
                when (action) {
                    // Action 1 calls SecInit.startCall110 with a Call110Model built from null;
                    // action 2 opens the order-share explanation page in the in-app web view.
                    1 -> {
                        SecInit.startCall110(
                            this@CompanyOrderConfirmActivity,
                            Call110Model(null)
                        )
                    }

                    2 -> {
                        XlRouterProxy.newInstance("sydavex://webview/home")
                            .put(
                                "url",
                                getOrderShareExplain()
                            )
                            .navigation()
                    }
                }
            }
        })

        return dialog

    }

    private fun sensorSecurityCenter() {
        HomeSensor.Builder()
            .putParams("button_source", "确认页")
            .build("security_center_click")
            .track()
    }

    /**
     * The map view must get onCreate with the saved state; the activity's onResume, onPause,
     * onStop and onDestroy pass the other lifecycle calls on to it. The confirm-page margin entry
     * is 120, 330, 100 and 100 dp, in HllMarginModel's argument order.
     */
    private fun initAMap(savedInstanceState: Bundle?) {
        mBinding.confirmMap.onCreate(savedInstanceState)
        val options = HllSctxMapViewOptions()
        val marginModel = HllMarginModel(
            SizeUtils.dp2px(120f),
            SizeUtils.dp2px(330f),
            SizeUtils.dp2px(100f),
            SizeUtils.dp2px(100f)
        )
        options.addMarginConfig(MarginEnum.CONFIRM_ORDER_PAGE, marginModel)
        mBinding.confirmMap.initOptions(options)
    }

    /**
     * 初始化界面数据
     * 1.处理传入的起终点地址
     * 2.处理规则id以及其他扩展数据
     */
    private fun initExtraData() {
        // Reads the start and destination extras as strings and passes them to updateFromAndDest.
        // The enterprise id becomes "" when the extra is missing. The rule extra is parsed as
        // JSON; a parse result of null sets ruleId to 0, which blocks confirmation, while a
        // missing rule extra leaves ruleId unchanged. The refresh button calls this again when
        // failType is 1.
        val fromAddressString = intent.getStringExtra(KEY_FROM_POI)
        val destAddressString = intent.getStringExtra(KEY_DEST_POI)

        mVM.epId = intent.getStringExtra(KET_EP_ID) ?: ""
        intent.getStringExtra(EP_RULE_JSON)?.also {
            val item = GsonUtil.fromJson<EpRuleListModelItem?>(it, EpRuleListModelItem::class.java)
            mVM.ruleId.value = item?.ruleId ?: 0
            mVM.approvalId.value = item?.approvalId
            mVM.needRemark.value = item?.needRemark
            mVM.epRuleListModelItem.value = item
        }
        startLoadingAni()
        // The callback draws the markers and only then runs the authority check, so pricing never
        // starts before the stops are set.
        mVM.updateFromAndDest(fromAddressString, destAddressString) { start, dest ->
            mBinding.confirmMap.showStartAndEndMarker(start, dest)
            authCheck()
        }
        mVM.userABTestCommon()
    }

    /**
     * 权限检查
     */
    private fun authCheck() {
        // Not valid for the user: the no-open-city view with a coming-soon message and failType 3,
        // which the refresh button does nothing for. Valid: price calculation starts. Error: the
        // retry view with failType 1, so refresh restarts from the intent. Each outcome is
        // reported as departure_request_status.
        mVM.authCheck(
            OrderFrom.EPOrder,
            null,
            true,
            mVM.epId,
            { isUserValid ->
                if (!isUserValid) {
                    sensorAuth(isSuccess = false)
                    stopLoadingAni()
                    showPriceCalcFail(3, "即将开城，敬请期待")
                } else {
                    sensorAuth(true)
                    mVM.priceCalculation(tag = "有开城权限请求计价")
                }
            },
            { errorCode, _ ->
                sensorAuth(isSuccess = false, errorCode = errorCode)
                stopLoadingAni()
                showPriceCalcFail(1)
            })
    }

    /**
     * 上报请求结果状态埋点（出发地校验）
     *
     * is_success ：0失败，1成功；失败时附带错误码
     */
    private fun sensorAuth(isSuccess: Boolean, errorCode: Int = -1) {
        if (isSuccess) {
            OrderSensor.Builder()
                .putParams(
                    "is_success",
                    1
                )
                .build(
                    "departure_request_status"
                )
                .trace()
        } else {
            OrderSensor.Builder()
                .putParams(
                    "is_success",
                    0
                )
                .putParams("error_code", errorCode) //错误码
                .build("departure_request_status")
                .trace()
        }
    }

    override fun getLayoutId(): Int = R.layout.module_order_activity_company_order_comfirm

    /**
     * REQUEST_RECORD_AUTH is 1022, so REQUEST_ADD_PASSENGER is 1023; onActivityResult tells the
     * two results apart by these codes.
     */
    companion object {
        /**
         * 授权页返回请求码
         */
        const val REQUEST_RECORD_AUTH = 1022

        /**
         * 添加乘车人
         */
        const val REQUEST_ADD_PASSENGER = REQUEST_RECORD_AUTH + 1

        const val API_ERROR_CODE_30099 = 30099

        /**
         * KEY_FROM_POI, KEY_DEST_POI, KET_EP_ID and EP_RULE_JSON are the launch extras read in
         * initExtraData. KET_EP_ID's value is also used as the ep_id key in reported events.
         */
        const val KEY_FROM_POI = "fromPoi"

        const val KEY_DEST_POI = "destPoi"

        const val KET_EP_ID = "ep_id"

        const val EP_RULE_JSON = "ep_rule_json"

        //登车人 登车人电话 优先联系人 特殊备注
        const val EXTRA_PASSENGER_NAME = "passenger_name"
        /**
         * These passenger keys are read from the result of a REQUEST_ADD_PASSENGER launch in
         * onActivityResult.
         */
        const val EXTRA_PASSENGER_PHONE = "passenger_phone"
        const val EXTRA_PRIORITY_CONTACT = "priority_contact"
        const val EXTRA_PASSENGER_REMARKS = "passenger_remarks"

    }

    /**
     * Only logs the data published by CheckCounterObservable; for any other observable the logged
     * value is null. It is added in registerHllPayReceiver and removed in onDestroy.
     */
    val observer: Observer = Observer { observable, _ ->
        val payInfo = (observable as? CheckCounterObservable)?.data
        XLSensors.logger().appLogger().e("hllpay", "update : $payInfo")
    }
    /**
     * Created and registered together with localBroadcastManager in registerHllPayReceiver, and
     * unregistered in onDestroy.
     */
    private var hllPayResultReceiver: HllPayResultReceiver? = null
    private var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * 注册广播接收
     */
    private fun registerHllPayReceiver() {
        // LocalBroadcastManager delivers broadcasts only within this app's process. The receiver
        // listens for the pay-result and close actions, and the same call adds the pay counter
        // observer.
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        hllPayResultReceiver = HllPayResultReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.wellaria.zenverex.hllpay_result")
        intentFilter.addAction("com.wellaria.zenverex.close")
        localBroadcastManager?.registerReceiver(hllPayResultReceiver!!, intentFilter)
        CheckCounterObservable.getInstance().addObserver(observer)
    }

    /**
     * 解注册，在onDestroy调用
     */
    private fun unRegisterHllPayReceiver() {
        // Unregisters only when both objects exist, that is, only after registerHllPayReceiver has
        // run.
        if (hllPayResultReceiver != null && localBroadcastManager != null) {
            localBroadcastManager?.unregisterReceiver(hllPayResultReceiver!!)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful return from the authorisation page continues creation. Other codes, or a
        // non-OK result, do nothing here, and loading was already hidden when the page opened.
        if (requestCode == REQUEST_RECORD_AUTH && resultCode == RESULT_OK) {
            //授权成功，继续执行下单
            confirmOrder()
        } else if (requestCode == REQUEST_ADD_PASSENGER && resultCode == RESULT_OK) {
            //新增登车人
            val passengerName = data?.getStringExtra(EXTRA_PASSENGER_NAME).orEmpty()
            // Missing extras fall back to "" for text fields and to 1 for the priority contact
            // before they are passed to updatePassengerInfo.
            val passengerPhone = data?.getStringExtra(EXTRA_PASSENGER_PHONE).orEmpty()
            val priorityContact = data?.getIntExtra(EXTRA_PRIORITY_CONTACT, 1) ?: 1
            val passengerRemarks = data?.getStringExtra(EXTRA_PASSENGER_REMARKS).orEmpty()
            passengerName.isBlank()
            mVM.updatePassengerInfo(
                passengerName,
                passengerPhone,
                priorityContact,
                passengerRemarks
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Passes the lifecycle on to the map, restarts the carousel and asks for the security text
        // again each time the page resumes.
        mBinding.confirmMap.onResume()
        mBinding.carousel?.startAutoScroll()
        mVM.querySecurityText(0, OrderFrom.GeneralOrder)
    }

    override fun onPause() {
        // Stops the carousel before super.onPause and hides the loading view, so the page returns
        // without a stale loading indicator.
        mBinding.carousel?.stopAutoScroll()
        super.onPause()
        DevLog.log("onPause...")
        mBinding.confirmMap.onPause()
        mBinding.loadingLayout.visibility = View.GONE
    }

    override fun onStop() {
        super.onStop()
        mBinding.confirmMap.onStop()
    }

    /**
     * Tears down what this page set up: the map, any open security dialog, the carousel adapter,
     * the pay observer and receiver, the in-progress dialog and the enterprise-order tracker. It
     * also posts true on reset_home_map.
     */
    override fun onDestroy() {
        super.onDestroy()
        DevLog.log("onDestroy...")
        mBinding.confirmMap.onDestroy()
        mSecurityDialog?.run {
            if (isShowing()) {
                dismiss()
            }
        }
        mSecurityDialog = null
        securityCenterAdapter?.clear()
        securityCenterAdapter = null
        CheckCounterObservable.getInstance().deleteObserver(observer)
        //返回重刷首页地图
        LiveEventBus.get("reset_home_map").post(true)
        unRegisterHllPayReceiver()
        orderInProgressDialog.dismiss()
        PerfectOrderTracker.clear(OrderFrom.EPOrder)
    }

    /**
     * 有路线信息时刷新地图路线
     */
    private fun routeUpdateTmc(
        model: PriceCalcResultModel
    ) {
        // Redraws the route only when the estimate has map information, passing an empty traffic
        // list. Any exception is logged and swallowed, so a bad route does not stop the price from
        // being shown.
        try {
            model.mapInfo?.let { it1 ->
                onRouteUpdate(arrayListOf(), model)
            }
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

    /**
     * 更新拥堵路况
     * @param routeList
     */
    private fun onRouteUpdate(
        routeList: ArrayList<HLLRouteTrafficInfo>, model: PriceCalcResultModel
    ) {
        // Every destination becomes a Poi here, unlike the reported events, which use only the
        // last one. A missing list gives no end markers.
        val endPoiList= mVM.destStops.value?.map { Poi(it.name, it.latLonGcj, it.poiId) } ?: emptyList()

        mBinding.confirmMap.setShowExpectTime(false)
        mBinding.confirmMap.onRouteUpdate(
            model.mapInfo?.pathId, routeList, HllRouteListModel().apply {
            setStartPoi(mVM.fromStop.value?.let {
                Poi(
                    it.name,
                    it.latLonGcj,
                    it.poiId
                )
            })
            setEndPoi(endPoiList)
            // Distance and time come from the estimate, converted to Float and Long for the route
            // model; the expected-time label is turned off first.
            setDistance(model.totalDistance.toFloat())
            setAllTime(model.totalTime.toLong())
        })

    }

    /**
     * Grays the security carousel, the security logo and the price area when the gray theme is
     * active.
     */
    override fun applyGrayTheme() {
        GrayThemeConfig.grayViews(
            mBinding.carousel, mBinding.securityLogo, mBinding.priceCalcLayout
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Reports the abandoned price after the default back handling, using the same call as the
        // back icon.
        mVM.reportCancelPrice(mVM.priceCalcResult()?.realPayFee)
    }

    /**
     * Observers compare rs.type with these ordinals: SUCCESS is 0 and FAIL is 1. Reordering the
     * constants would change which branch runs.
     */
    enum class PriceCalcStatus {
        SUCCESS,
        FAIL
    }

    /**
     * Same ordinal rule as PriceCalcStatus, used by the orderCreateResult observer.
     */
    enum class OrderCreateStatus {
        SUCCESS,
        FAIL
    }

    enum class OrderPrePayStatus {
        SUCCESS,
        FAIL
    }
}
