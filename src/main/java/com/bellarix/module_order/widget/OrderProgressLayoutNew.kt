/*
 * Renders the driver card of an order-detail screen: plate, driver name, vehicle, status title and
 * subtitle, price, and a row of action menu items whose visibility depends on the order status.
 * The host calls renderOrderStatus first. It stores the activity binding, the order and the A/B
 * map, restyles the views, rebuilds functionMenuMap and functionMenuList, and hands the list to
 * the menu view with dealFunctionMenuClick as the click action. renderCarInfo and renderPrice fill
 * the rest. They read orderInfoModel, so calling them after renderOrderStatus gives complete logos
 * and flags. Menu clicks reach private handlers that open routes, dialogs or host callbacks
 * (orderShare, onClickModifyAddr, netPhoneCallBack, shareClickListener). These handlers share
 * orderInfoModel, carInfo, driverPhone and the hurry-up counters.
 */
package com.bellarix.module_order.widget

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.telephony.SubscriptionManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.wellaria.zenverex.im.utils.Utils
import com.therouter.TheRouter
import com.sydavex.base.config.getContactUs
import com.sydavex.base.config.getOrderCancel
import com.sydavex.base.config.getOrderShareExplain
import com.sydavex.base.config.im
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.im.ImLoginScene
import com.sydavex.base.im.XLImManager
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.sensor.IMSensor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.base.util.loadImage
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.foundation.ui.dialog.CommonDialog2
import com.sydavex.permission.XlPermissionUtil
import com.sydavex.util.DevLog
import com.sydavex.util.FastClickHelper
import com.sydavex.util.PhoneUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.UrlUtil
import com.sydavex.util.parseLongOrZero
import com.sydavex.util.showWarnMessage
import com.sydavex.util.trimTrailingZeros
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.dialogs.widget.GradientButton
import com.bellarix.lib_common_base.model.CarInfoModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.PoiGuideModel
import com.bellarix.lib_common_base.model.ScheduleFunctionMenu
import com.bellarix.lib_common_base.model.ScheduleFunctionMenuType
import com.bellarix.lib_common_base.model.UserUrgeModel
import com.bellarix.lib_common_base.model.isEpOrder
import com.bellarix.lib_common_base.model.isRideShareOrderModel
import com.bellarix.lib_common_base.model.isUserBidEligible
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_base.protocol.PrivacyPolicyHelper
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderDetailNewBinding
import com.bellarix.module_order.databinding.OrderProgressDataBinding
import com.bellarix.module_order.dialog.ScheduleMoreFunctionDialog
import com.bellarix.module_order.model.Ads
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.security.SecurityVM
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.new_order_detail.strategys.CommonOrderTitleStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.IOrderDetailTitleStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.RiderShareTitleStrategy
import com.bellarix.module_order.view.order_confirm.OrderConfirmUserBid
import com.bellarix.popwindow.CommonPopUpWindow
import com.bellarix.security.module.Call110Model
import com.bellarix.security.service.SecInit
import com.bellarix.toast.user.showLong

class OrderProgressLayoutNew @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Stays null until renderOrderStatus runs; until then the hurry-up view is not updated and the
     * "more" dialog is not shown.
     */
    private var activityBinding: ActivityOrderDetailNewBinding? = null
    /**
     * 司机电话
     */
    private var driverPhone: String? = null

    /** 车主信息 */
    private var carInfo: CarInfoModel? = null

    /**
     *  催一催
     */
    private var hurryUpIndex = 0
    /**
     * Holds the urge text picked by the previous hurryUp tap. The callback receives this value
     * before it is replaced, so the first tap sends whatever the host set here (initially empty).
     */
    var hurryUpText: String = ""
    /**
     * Fallback urge texts, used when userUrgeModel returns null or a model without text.
     */
    private var defaultUserUrgeArray: Array<String>? =
        ResUtil.getArray(R.array.i18n_user_urge)
    /**
     * Set through setupHurryUp; receives the current text and the urge index, which is at most 4
     * when it is called.
     */
    private var hurryUp: ((String, Int) -> Unit)? = null
    /**
     * Read again on every hurryUp call, so server-side changes to num or text take effect on the
     * next tap.
     */
    private var userUrgeModel: (() -> UserUrgeModel?)? = null
    /**
     * Counts taps in the current burst; the first tap of a burst is 1, and only bursts at 1
     * advance the urge index.
     */
    private var menuHurryUpCombos = 0
    /**
     * Quiet time in milliseconds after the last HurryUp tap before the burst counter returns to
     * zero.
     */
    private val resetMenuCombosDelay = 1500L
    /**
     * Kept as one instance so removeCallbacks can cancel the pending reset each time a new tap
     * reschedules it.
     */
    private val resetMenuCombos = Runnable { menuHurryUpCombos = 0 }


    /**
     * Written by renderOrderStatus and read by nearly every handler; null means no order was
     * rendered yet and most actions do nothing.
     */
    var orderInfoModel: OrderInfoModel? = null

    //数据绑定Layout中的变量
    val mBinding = DataBindingUtil.inflate<OrderProgressDataBinding>(
        LayoutInflater.from(context),
        R.layout.module_order_detail_item_user_card,
        this,
        true
    )

    /**
     * Maps a view id to whether it should be visible. updateFunctionMenuMap recomputes it, and
     * visibility() turns a missing or false entry into GONE.
     */
    private val functionMenuMap = mutableMapOf<Int, Boolean>()

    //ab test 表
    private var abTestMap: Map<String, Boolean> = mapOf()

    /**
     * Seeds two entries as hidden before any order is rendered and wires the listeners that do not
     * depend on order data.
     */
    init {
        functionMenuMap[R.id.groupTips] = false
        functionMenuMap[R.id.tvScheduleStatusTip] = false

        mBinding.scheduleFunctionMenuView.setMoreClickListener { moreFunctionMenuClick(it) }

        // The transit tip needs an AppCompatActivity host for its pop-up; with any other context
        // the tap does nothing.
        mBinding.ivTransitPointTip.setOnClickListener {
            (context as? AppCompatActivity)?.let { activity ->
                showTransitPointTip(activity)
            }
        }
    }

    /**
     * Cached so that rebuilding the menu in updateFunctionMenuMap carries the last badge count
     * into the SendImMsg item.
     */
    private var imBadgeNum: Int = 0
    /**
     * 设置im红点
     */
    fun setRedDot(num: Int) {
        // Stored before updating so a later renderOrderStatus keeps the same count.
        imBadgeNum = num
        // The third argument is true only when the order's showPayBtn equals 0, and false when no
        // order is set.
        mBinding.scheduleFunctionMenuView.updateBadge(
            ScheduleFunctionMenuType.SendImMsg,
            num,
            orderInfoModel?.showPayBtn == 0
        )
    }


    /**
     * Clears the plate body, name, vehicle text and phone. With an empty driverPhone, sendImMsg
     * opens no chat.
     */
    fun resetCarInfo() {
        mBinding.tvLicensePlate.text = ""
        mBinding.tvNameXing.text = ""
        mBinding.tvColorAndBrand.text = ""
        driverPhone = ""
    }

    /**
     * 车辆信息
     */
    fun renderCarInfo(carInfo: CarInfoModel, isRideShare: Boolean) {
        // Stored for call110 and rewardDriver, which read plate, colour, subtype and name from it.
        this.carInfo = carInfo

        //车牌号（粗体）+车辆颜色·车辆型号
        val (prefix, rest) = deconstructLicensePlate(carInfo.licensePlate)

        // The first character goes to the prefix view and the rest to the main view; for example
        // "AB123" becomes "A" and "B123".
        mBinding.tvLicensePlatePrefix.text = prefix
        mBinding.tvLicensePlate.text = rest
        // The name view is only written when nameXing is non-empty, so otherwise it keeps its
        // previous text.
        if (carInfo.nameXing != "") {
            mBinding.tvNameXing.text = "${carInfo.nameXing}师傅"
        }
        // With colour "White", subtype "X" and name "Y" this shows "White·XY"; with a blank colour
        // it shows "XY".
        mBinding.tvColorAndBrand.text =
            if (carInfo.vehicleColor.isBlank())
                "${carInfo.vehicleSubtype}${carInfo.physicsVehicleName}"
            else "${carInfo.vehicleColor}·${carInfo.vehicleSubtype}${carInfo.physicsVehicleName}"

        //手机号
        driverPhone = carInfo.phoneNo
        //车辆图片
        mBinding.ivCar.loadImage(carInfo.carShowUrl, R.drawable.module_order_ic_order_car)
        // Aggregation orders show the fulfilment platform icon. Other orders get a brand tag
        // through resizeCarLogo, which only runs once an order has been rendered.
        if (orderInfoModel?.isAggregationOrder == true) { //履约平台图标
            mBinding.ivSydaVexBrand.loadImage(carInfo.fulfillmentPlatformIcon)
        } else {
            orderInfoModel?.let {
                resizeCarLogo(it)
            }
        }
        //司机勋章
        if (carInfo.hitMedalShow && !isRideShare) {
            mBinding.ivRightArrow.visibility = View.VISIBLE
            if (carInfo.driverPropURL.isNotEmpty()) {
                mBinding.ivDriverIconHasHonor.visibility = View.VISIBLE
                mBinding.ivDriverIconHasHonor
                    .loadImage(carInfo.driverPropURL)
            }
            if (carInfo.driverIconMedalText.isNotEmpty()) {
                mBinding.lyHonor.visibility = View.VISIBLE
                mBinding.tvHonorText.text = carInfo.driverIconMedalText
                // When a prop image is also present, the honour label is restyled into a fixed
                // 48x18 dp badge with a -2 dp end margin and its own background.
                if (carInfo.driverPropURL.isNotEmpty()) {
                    mBinding.tvHonorText.setTextColor(
                        ContextCompat.getColor(
                            Utils.getContext(),
                            R.color.color_FEE99F
                        )
                    )
                    val layoutParams = mBinding.lyHonor
                        .layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.width = SizeUtils.dp2px(48f)
                    layoutParams.height = SizeUtils.dp2px(18f)
                    layoutParams.setMargins(0,0, 0, SizeUtils.dp2px(4f))
                    layoutParams.marginEnd = SizeUtils.dp2px(-2f)
                    mBinding.lyHonor.layoutParams = layoutParams
                    mBinding.tvHonorText.setPadding(0, 0, 0, SizeUtils.dp2px(1f))
                    mBinding.ivHonorHasHeadIcon.setImageResource(
                        R.drawable.module_order_driver_honor_bg
                    )
                }
            }
            // The guards run in order: ride-share orders, third-party fulfilment and fast repeat
            // taps all return before any navigation.
            mBinding.lyToDriverDetail.setOnClickListener {

                // 顺风车订单不跳转
                if (orderInfoModel?.isRideShareOrderModel() == true) {
                    return@setOnClickListener
                }
                // 处理三方履约单
                if (orderInfoModel?.isThirdPartyFulfillment == true) {
                    return@setOnClickListener
                }
                //防止多次点击
                if (FastClickHelper.getInstance().isFastClick(it)) {
                    return@setOnClickListener
                }
                //跳转到司机详情页
                TheRouter.build("sydavex://order/driverDetail")
                    .withString("order_id", orderInfoModel?.orderId)
                    .withBoolean("order_is_ep",
                        orderInfoModel?.isEpOrder()?:false
                    )
                    .withString("driver_name", "${carInfo.nameXing}师傅")
                    .navigation(context)
            }
        }
    }

    /**
     * Order matters here. The fields are stored first because updateFunctionMenuMap and later
     * helpers read orderInfoModel. The menu map and list are rebuilt before any visibility is read
     * or the menu view is initialised.
     */
    fun renderOrderStatus(
        orderDetailInfo: OrderInfoModel,
        poiGuideModel: PoiGuideModel?,
        abTestMap: Map<String, Boolean>,
        dynamicTrAmount: Int,
        binding: ActivityOrderDetailNewBinding
    ) {
        this.activityBinding = binding
        this.orderInfoModel = orderDetailInfo
        this.abTestMap = abTestMap

        resizeLicensePlate(orderDetailInfo)

        resizeDriverLogo(orderDetailInfo)

        orderSubTypeTag(orderDetailInfo)

        resizeScheduleStatus(orderDetailInfo)

        chargeReminderStyle(orderDetailInfo)

        // Recomputes functionMenuMap and refills functionMenuList from this order's status and
        // flags.
        updateFunctionMenuMap(orderDetailInfo)

        mBinding.groupTips.visibility =
            visibility { functionMenuMap[R.id.groupTips] }

        // The toll reminder text comes from general config regardless of order, and shows only
        // when groupTips is visible.
        mBinding.tvTips.text = GeneralConfigManager.tollFeePickUpRemind()
        // The strategy is fixed by the first order passed in, because getTitleStrategy caches it.
        mBinding.tvScheduleStatus.text = getTitleStrategy(orderDetailInfo)
            .getTitle(this.context, orderDetailInfo, abTestMap)
        mBinding.ivTransitPointTip.visibility =
            visibility { functionMenuMap[R.id.ivTransitPointTip] }
        mBinding.tvScheduleStatusTip.visibility =
            visibility { functionMenuMap[R.id.tvScheduleStatusTip] }
        mBinding.tvScheduleStatusTip.text = getTitleStrategy(orderDetailInfo)
            .getSubtitle(this.context, orderDetailInfo, abTestMap)

        // The hurry-up view lives in the activity layout, so nothing happens if that binding has
        // no such view.
        activityBinding?.hurryUpView?.visibility =
            visibility { functionMenuMap[R.id.hurryUpView] }

        // finish runs after the menu view lays out its items, so relayoutIvPop can measure the
        // OrderShare item.
        mBinding.scheduleFunctionMenuView.initialize(
            menus = functionMenuList,
            orderStatus = orderDetailInfo.orderStatus,
            action = { dealFunctionMenuClick(it) },
            finish = { relayoutIvPop() },
        )
        // Runs after the title text is set, so the host receives the same string the card shows.
        syncTitle?.invoke(
            mBinding.tvScheduleStatus.text.toString()
        )

        // Non-enterprise orders always render the top layout; enterprise orders only do so when a
        // POI guide is present.
        if (!orderDetailInfo.isEpOrder() || poiGuideModel != null) {
            renderProgressTopLayout(
                orderDetailInfo,
                poiGuideModel,
                mBinding.clCard,
                dynamicTrAmount
            )
        }
        // The divider line4 is shown exactly when the toll tips group is hidden.
        if (mBinding.groupTips.visibility == VISIBLE){
            mBinding.line4.visibility = GONE
        }else{
            mBinding.line4.visibility = VISIBLE
        }

        if (orderInfoModel?.isRideShareOrderModel() == true) {
            mBinding.tvNameXing.setGone()
        }
    }

    /**
     * Price is shown only when the calculation type and the status both allow it and the amount in
     * fen is positive. The text is the amount converted by fen2YuanPrice, with trailing zeros
     * trimmed and "元" appended.
     */
    fun renderPrice(orderInfo: OrderInfoModel, realtimePrice: Int?) {
        when (orderInfo.calcPriceType) {
            "real_time" -> { //实时计价
                // Real-time pricing appears only at ORDER_LOADED or DRIVER_COMPLETED; a null or
                // zero realtimePrice hides the block.
                if (orderInfo.orderStatus == OrderStatus.ORDER_LOADED.value || orderInfo.orderStatus == OrderStatus.DRIVER_COMPLETED.value) {
                    if ((realtimePrice ?: 0) > 0) {
                        mBinding.clPrice.visibility = VISIBLE
                        mBinding.tvPriceType.text = "预估价"
                        mBinding.tvPrice.text = "${realtimePrice?.fen2YuanPrice()?.trimTrailingZeros() ?: ""}元"
                    } else {
                        mBinding.clPrice.visibility = GONE
                    }
                } else {
                    mBinding.clPrice.visibility = GONE
                }
            }
            "fixed" -> { //固定计价
                //已接单，接驾，下车显示
                if (orderInfo.orderStatus in listOf(
                        OrderStatus.ON_GOING.value,
                        OrderStatus.ON_GOING_RIDE_SHARE.value,
                        OrderStatus.LOADING.value,
                        OrderStatus.ORDER_LOADED.value,
                        OrderStatus.DRIVER_COMPLETED.value
                    )
                ) {

                    // Shown first and hidden again below if the fixed price is not positive.
                    mBinding.clPrice.visibility = VISIBLE
                    // The label depends on the city id of the first address; a missing or
                    // non-numeric id passes null.
                    mBinding.tvPriceType.text = GeneralConfigManager.getFixedPriceTextByCityId(
                        orderInfo.addrInfo?.firstOrNull()?.cityId?.toIntOrNull()
                    )
                    val isValidPrice =
                        (orderInfo.payAmountInfo?.showPriceFen ?: 0) > 0
                    if (isValidPrice) {
                        mBinding.tvPrice.text = "${orderInfo.payAmountInfo?.showPriceFen?.fen2YuanPrice()?.trimTrailingZeros() ?: ""}元"
                    } else {
                        mBinding.clPrice.visibility = GONE
                    }
                } else {
                    mBinding.clPrice.visibility = GONE
                }
            }
            else -> {//非实时计价, 且非一口价
                // Any calcPriceType other than the two literals, including null, hides the price
                // block.
                mBinding.clPrice.visibility = GONE
            }
        }
    }

    /**
     * Chosen once and reused, so the ride-share or common title logic stays fixed for the life of
     * this view.
     */
    private var mTitleStrategy: IOrderDetailTitleStrategy? = null

    private fun getTitleStrategy(orderDetailInfo: OrderInfoModel): IOrderDetailTitleStrategy {
        if (mTitleStrategy == null) {
            mTitleStrategy = if (orderDetailInfo.isRideShareOrderModel()) {
                RiderShareTitleStrategy()
            } else {
                CommonOrderTitleStrategy()
            }
        }
        return mTitleStrategy!!
    }

    /**
     * Centres ivPop over the OrderShare item plus 16 dp. For example, item x=200, item width 80
     * and pop width 40 give 200+40-20=220 before the 16 dp is added.
     */
    private fun relayoutIvPop() {
        mBinding.scheduleFunctionMenuView.getView(
            ScheduleFunctionMenuType.OrderShare
        )?.apply {
            // Posted so that x and width are read after layout; before layout they may still be
            // zero.
            post {
                val left =
                    this.x + this.width / 2 - mBinding.ivPop.width / 2
                val layoutParams =
                    mBinding.ivPop.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftMargin = left.toInt() + SizeUtils.dp2px(16f)
                mBinding.ivPop.layoutParams = layoutParams
            }
        }

    }

    /**
     * Passes the order data to the embedded top layout; clCard is given as the view it positions
     * against.
     */
    private fun renderProgressTopLayout(
        orderDetailInfo: OrderInfoModel,
        poiGuideModel: PoiGuideModel?,
        relevanceView: View,
        dynamicTrAmount: Int
    ) {
        mBinding.progressTopLayout.renderProgressTopLayout(
            orderDetailInfo,
            poiGuideModel,
            relevanceView,
            dynamicTrAmount
        )
    }

    /**
     * Must be called before HurryUp taps for the callback and server urge data to be used; without
     * it the index still advances using only the default texts.
     */
    fun setupHurryUp(
        hurryUp: (text: String, combos: Int) -> Unit,
        model: () -> UserUrgeModel?
    ) {
        this.hurryUp = hurryUp
        this.userUrgeModel = model
    }

    fun setLikeClick(block: () -> Unit) {
        mBinding.progressTopLayout.setLikeClick(block)
    }

    /**
     * 设置指定订单状态的广告数据
     */
    fun setAdsDataForStatus(orderStatus: Int, adsListModel: AdsListModel?) {
        // Debug log of the status and ad count before the call is passed on to the top layout
        // unchanged.
        DevLog.logD("OrderProgressLayoutNew", "setAdsDataForStatus 透传: orderStatus=$orderStatus, adsCount=${adsListModel?.adsList?.size ?: 0}")
        mBinding.progressTopLayout.setAdsDataForStatus(orderStatus, adsListModel)
    }

    /**
     * 设置广告点击回调
     */
    fun setAdsClickListener(listener: (Ads) -> Unit) {
        mBinding.progressTopLayout.setAdsClickListener(listener)
    }

    /**
     * Also cancels a pending combo reset, so the next tap starts a fresh burst at 1.
     */
    fun resetHurryUpIndex() {
        hurryUpIndex = 0
        menuHurryUpCombos = 0
        removeCallbacks(resetMenuCombos)
    }


    /**
     * Invoked with the order uuid when an enabled ModifyAddress item is tapped.
     */
    var onClickModifyAddr: ((orderId: String?) -> Unit)? = null

    /**
     * Invoked on an OrderShare tap; with no callback set the tap does nothing.
     */
    var orderShare: (() -> Unit)? = null

    /**
     * Receives the status title after each renderOrderStatus.
     */
    var syncTitle: ((title: String) -> Unit)? = null

    /**
     * Called with an empty string instead of showing the call dialog when the device has two SIMs
     * and orderType is 0.
     */
    var netPhoneCallBack: ((String) -> Unit)? = null

    /**
     * Called by scheduleShare for the statuses that share directly.
     */
    var shareClickListener: ShareClickListener? = null

    /**
     * ON_GOING, ride-share ON_GOING and LOADING use large 28/30 sp MiSans bold plates, with an 8
     * dp gap for ride share and 2 dp otherwise. ORDER_LOADED and DRIVER_COMPLETED use 14/16 sp
     * sans-serif bold with 3 dp. Every other status uses the large style with 2 dp.
     */
    private fun resizeLicensePlate(orderDetailInfo: OrderInfoModel){
        if (orderDetailInfo.orderStatus == OrderStatus.ON_GOING.value || orderDetailInfo.orderStatus == OrderStatus.ON_GOING_RIDE_SHARE.value ||
            orderDetailInfo.orderStatus == OrderStatus.LOADING.value
        ){
            mBinding.tvLicensePlatePrefix.setTextSize(TypedValue.COMPLEX_UNIT_SP,28f)
            mBinding.tvLicensePlatePrefix.typeface = ResourcesCompat.getFont(
                context,
                R.font.misans_bold
            )
            mBinding.tvLicensePlate.setTextSize(TypedValue.COMPLEX_UNIT_SP,30f)
            mBinding.tvLicensePlate.typeface = ResourcesCompat.getFont(
                context,
                R.font.misans_bold
            )
            val layoutParams = mBinding.tvColorAndBrand
                .layoutParams as ConstraintLayout.LayoutParams
            if (orderDetailInfo.isRideShareOrderModel()){
                layoutParams.topMargin = SizeUtils.dp2px(8f)
            }else{
                layoutParams.topMargin = SizeUtils.dp2px(2f)
            }
            mBinding.tvColorAndBrand.layoutParams = layoutParams

        }else if (orderDetailInfo.orderStatus == OrderStatus.ORDER_LOADED.value || orderDetailInfo.orderStatus == OrderStatus.DRIVER_COMPLETED.value){
            mBinding.tvLicensePlatePrefix.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            mBinding.tvLicensePlatePrefix.typeface = android.graphics.Typeface.create(
                android.graphics.Typeface.SANS_SERIF,
                android.graphics.Typeface.BOLD
            )
            mBinding.tvLicensePlate.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
            mBinding.tvLicensePlate.typeface = android.graphics.Typeface.create(
                android.graphics.Typeface.SANS_SERIF,
                android.graphics.Typeface.BOLD
            )
            val layoutParams = mBinding.tvColorAndBrand
                .layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = SizeUtils.dp2px(3f)
            mBinding.tvColorAndBrand.layoutParams = layoutParams
        }else{
            mBinding.tvLicensePlatePrefix.setTextSize(TypedValue.COMPLEX_UNIT_SP,28f)
            mBinding.tvLicensePlatePrefix.typeface = ResourcesCompat.getFont(
                context,
                R.font.misans_bold
            )
            mBinding.tvLicensePlate.setTextSize(TypedValue.COMPLEX_UNIT_SP,30f)
            mBinding.tvLicensePlate.typeface = ResourcesCompat.getFont(
                context,
                R.font.misans_bold
            )
            val layoutParams = mBinding.tvColorAndBrand
                .layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = SizeUtils.dp2px(2f)
            mBinding.tvColorAndBrand.layoutParams = layoutParams
        }
    }

    /**
     * 车牌号解构
     */
    private fun deconstructLicensePlate(licensePlate: String?): Pair<String, String> {
        // Null or blank input yields two empty strings, so both plate views are cleared.
        if (licensePlate.isNullOrBlank()) return Pair("", "")
        // Any exception from the split also falls back to two empty strings rather than failing
        // the render.
        return try {
            Pair(licensePlate.substring(0, 1), licensePlate.substring(1))
        } catch (e: Exception) {
            Pair("", "")
        }
    }

    /**
     * Orders that are neither enterprise nor ride share leave the brand image as it was.
     */
    private fun resizeCarLogo(orderDetailInfo: OrderInfoModel){
        if (orderDetailInfo.isEpOrder()) {
            mBinding.ivSydaVexBrand.setImageResource(R.drawable.module_order_ic_company_tag)
        } else if (orderDetailInfo.isRideShareOrderModel()) {
            mBinding.ivSydaVexBrand.setImageResource(R.drawable.module_order_ic_rideshare_tag)
        }
    }

    /**
     * Only ride-share orders change the driver logo; other orders keep the layout default.
     */
    private fun resizeDriverLogo(orderDetailInfo: OrderInfoModel){
        if (orderDetailInfo.isRideShareOrderModel()){
            mBinding.ivDriverLogo.setImageResource(
                R.drawable.module_order_ic_driver_rideshare_logo
            )
        }

    }

    /**
     * Shows the category title on a 4 dp rounded background in categoryColor, or in the built-in
     * colour string when categoryColor is null or empty; a blank title hides the tag.
     */
    private fun orderSubTypeTag(orderDetailInfo: OrderInfoModel){
        if (!orderDetailInfo.categoryTitle.isNullOrBlank()) {
            mBinding.tvOrderSubType.setVisible()
            mBinding.tvOrderSubType.text = orderDetailInfo.categoryTitle
            val colorStr = if (orderDetailInfo.categoryColor.isNullOrEmpty()) {
                "#00CAE1"
            } else {
                orderDetailInfo.categoryColor
            }
            val shape = GradientDrawable().apply {
                setColor(Color.parseColor(colorStr))
                cornerRadius = SizeUtils.dp2px(4f).toFloat()
            }
            mBinding.tvOrderSubType.background = shape
        } else {
            mBinding.tvOrderSubType.setGone()
        }
    }

    /**
     * Both status groups set 18 sp; any other status leaves the title size as it was.
     */
    private fun resizeScheduleStatus(orderDetailInfo: OrderInfoModel){
        //处理title的样式
        if (orderDetailInfo.orderStatus == OrderStatus.ON_GOING.value || orderDetailInfo.orderStatus == OrderStatus.ON_GOING_RIDE_SHARE.value ||
            orderDetailInfo.orderStatus == OrderStatus.LOADING.value){
            mBinding.tvScheduleStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
            //已到达样式
        }else if (orderDetailInfo.orderStatus == OrderStatus.ORDER_LOADED.value || orderDetailInfo.orderStatus == OrderStatus.DRIVER_COMPLETED.value) {
            mBinding.tvScheduleStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        }

    }

    /** 功能菜单使用的订单状态分组 */
    private val GOING_LOADING = listOf(
        OrderStatus.ON_GOING.value,
        OrderStatus.ON_GOING_RIDE_SHARE.value,
        OrderStatus.LOADING.value
    )
    /**
     * Used for ScheduleShare visibility: ON_GOING, ride-share ON_GOING, LOADING and ORDER_LOADED.
     */
    private val GOING_LOADING_LOADED = listOf(
        OrderStatus.ON_GOING.value,
        OrderStatus.ON_GOING_RIDE_SHARE.value,
        OrderStatus.LOADING.value,
        OrderStatus.ORDER_LOADED.value
    )
    private val LOADING_LOADED_COMPLETED = listOf(
        OrderStatus.LOADING.value,
        OrderStatus.ORDER_LOADED.value,
        OrderStatus.DRIVER_COMPLETED.value
    )
    /**
     * Single-status group used to compute isLaunch.
     */
    private val LOADING = listOf(
        OrderStatus.LOADING.value
    )
    /**
     * Single-status group used to compute isArrive.
     */
    private val LOADED = listOf(
        OrderStatus.ORDER_LOADED.value
    )
    /**
     * Despite its name this group also contains both ON_GOING statuses, besides ORDER_LOADED and
     * DRIVER_COMPLETED.
     */
    private val LOADED_COMPLETED = listOf(
        OrderStatus.ON_GOING.value,
        OrderStatus.ON_GOING_RIDE_SHARE.value,
        OrderStatus.ORDER_LOADED.value,
        OrderStatus.DRIVER_COMPLETED.value
    )
    /**
     * Statuses for which the hurry-up view and HurryUp menu item can appear.
     */
    private val ONGOING = listOf(
        OrderStatus.ON_GOING.value,
        OrderStatus.ON_GOING_RIDE_SHARE.value,
    )

    /**
     * Builds the visibility map and the ordered menu list for one order. For example, at LOADING
     * the message item shows only if im() is true, while the cancel and schedule-share items
     * always show. Order share needs orderType 1, modify address is hidden, and the status
     * subtitle shows because isLaunch is true.
     */
    private fun updateFunctionMenuMap(orderDetailInfo: OrderInfoModel) {
        val isRideShareLoaded = GOING_LOADING.contains(orderDetailInfo.orderStatus)
        val isAppointmentLoaded = GOING_LOADING_LOADED.contains(orderDetailInfo.orderStatus)
        val isArrive = LOADED.contains(orderDetailInfo.orderStatus)
        val loadedCompleted = LOADED_COMPLETED.contains(orderDetailInfo.orderStatus)
        val isLaunch = LOADING.contains(orderDetailInfo.orderStatus)
        // The toll tips show only when orderTollRoad is true and the order comes from the
        // enterprise or general source; null counts as false.
        functionMenuMap[R.id.groupTips] = orderDetailInfo.orderTollRoad == true &&
                (orderDetailInfo.orderFrom in listOf(
                    OrderFrom.EPOrder.type, OrderFrom.GeneralOrder.type
                ))

        // The transit tip shows only at ORDER_LOADED and when at least one passing address has
        // passingPosition false.
        functionMenuMap[R.id.ivTransitPointTip] =
            isArrive && orderDetailInfo.passingAddrInfo?.find { !it.passingPosition } != null

        functionMenuMap[R.id.tvScheduleStatusTip] =
            loadedCompleted || isLaunch

        functionMenuMap[R.id.hurryUpView] = ONGOING
            .contains(orderDetailInfo.orderStatus)
        // Cleared first so repeated renders replace the items instead of appending duplicates.
        functionMenuList.clear()
        functionMenuList.add(
            ScheduleFunctionMenu(
                icon = R.drawable.module_order_ic_order_call_110,
                text = "110报警",
                type = ScheduleFunctionMenuType.Call110,
                show = true
            )
        )
        // The message item needs both the status group and im(). Third-party orders still show it
        // but disabled, so a tap gives a warning instead.
        functionMenuList.add(
            ScheduleFunctionMenu(
                icon = R.drawable.module_order_ic_order_send_im_msg,
                text = "发消息",
                type = ScheduleFunctionMenuType.SendImMsg,
                show = isRideShareLoaded and im(),
                badge = imBadgeNum,
                disable = orderDetailInfo.isThirdPartyFulfillment
            )
        )
        functionMenuList.add(
            ScheduleFunctionMenu(
                icon = R.drawable.module_order_ic_order_call_driver,
                text = "打电话",
                type = ScheduleFunctionMenuType.CallDriver,
                show = true
            )
        )
        // debounce is false so that fast repeated taps all reach the combo counter in
        // dealFunctionMenuClick.
        functionMenuList.add(
            ScheduleFunctionMenu(
                icon = R.drawable.module_order_ic_order_cyc,
                text = "催一催",
                type = ScheduleFunctionMenuType.HurryUp,
                show = ONGOING
                    .contains(orderDetailInfo.orderStatus)
                        && !orderDetailInfo.isEpOrder()
                        && !orderDetailInfo.isFastResponse()
                        && !orderDetailInfo.isRideShareOrderModel(),
                debounce = false
            )
        )

        functionMenuList.add(
            ScheduleFunctionMenu(
                icon = R.drawable.module_order_ic_order_cancel_order,
                text = "取消订单",
                type = ScheduleFunctionMenuType.CancelOrder,
                show = isRideShareLoaded
            )
        )
        functionMenuList.add(
            ScheduleFunctionMenu(
                icon = R.drawable.module_order_share_icon,
                text = "订单分享",
                type = ScheduleFunctionMenuType.OrderShare,
                show = isRideShareLoaded and (orderDetailInfo.orderType == 1),
            )
        )
        functionMenuList.add(
            ScheduleFunctionMenu(
                icon = R.drawable.module_order_ic_order_schedule_share,
                text = "行程分享",
                type = ScheduleFunctionMenuType.ScheduleShare,
                show = isAppointmentLoaded
            )
        )
        // A null changeAddr counts as allowed; only an explicit false disables the item.
        functionMenuList.add(
            ScheduleFunctionMenu(
                icon = R.drawable.module_order_ic_order_modify_address,
                text = "修改终点",
                type = ScheduleFunctionMenuType.ModifyAddress,
                show = isArrive,
                disable = !(orderDetailInfo.changeAddr ?: true)
            )
        )
        // The reward item is added only for non-enterprise orders at DRIVER_COMPLETED or
        // ORDER_LOADED. It relies on orderInfoModel already being set by renderOrderStatus.
        if (isNotEpOrder() && (orderDetailInfo.orderStatus == OrderStatus.DRIVER_COMPLETED.value
                    || orderDetailInfo.orderStatus == OrderStatus.ORDER_LOADED.value)
        ) {
            functionMenuList.add(
                ScheduleFunctionMenu(
                    icon = R.drawable.module_order_ic_reward_driver_coin,
                    text = if (orderInfoModel.isRideShareOrderModel()) "打赏车主" else "打赏司机",
                    type = ScheduleFunctionMenuType.RewardDriver,
                    show = true,
                    disable = orderDetailInfo.isThirdPartyFulfillment
                )
            )
        }
        functionMenuList.add(
            ScheduleFunctionMenu(
                icon = R.drawable.module_order_ic_order_contract_service,
                text = "联系客服",
                type = ScheduleFunctionMenuType.ContractService,
                show = true
            )
        )

    }

    /**
     * Returns false when no order is stored, so the reward item is never added without an order.
     */
    private fun isNotEpOrder() = orderInfoModel?.let { !it.isEpOrder() } ?: false

    /**
     * True when the A/B flag is on and pickup came within a threshold of payment. With pickUpTime
     * 20000 and payTime "8000", (20000-8000)/1000 = 12 s passes the rush-hour limit of 15 but not
     * the normal limit of 10. A missing pickUpTime counts as 0.
     */
    private fun OrderInfoModel.isFastResponse(): Boolean {
        return this.hitABTestFloat &&
                (((this.pickUpTime ?: 0L) - parseLongOrZero(this.payTime)) / 1000) <=
                if (this.hitRushHour) 15L
                else 10L
    }

    /**
     * Enterprise orders get the company variants of the tips background and icon; all others get
     * the default pair.
     */
    private fun chargeReminderStyle(orderDetailInfo: OrderInfoModel) {
        if (orderDetailInfo.isEpOrder()) {
            mBinding.llLineOrTips.background =
                ResUtil.getDrawable(R.drawable.module_order_progress_tips_bg_company)
            mBinding.ivTips.setImageResource(
                R.drawable.module_order_ic_order_notice_company
            )
        } else {
            mBinding.llLineOrTips.background =
                ResUtil.getDrawable(R.drawable.module_order_progress_tips_bg)
            mBinding.ivTips.setImageResource(
                R.drawable.module_order_ic_order_notice
            )
        }
    }

    /**
     * A null or false condition gives GONE, so ids missing from functionMenuMap are hidden.
     */
    private fun visibility(condition: () -> Boolean?) =
        if (condition() == true) VISIBLE else GONE


    /**
     * combos 连点数
     */
    private fun hurryUp(combos: Int) {
        if (combos < 2) {
            hurryUpIndex =
                if ((userUrgeModel?.invoke()?.num ?: 0) > hurryUpIndex) {
                    userUrgeModel?.invoke()?.num ?: 0
                } else {
                    hurryUpIndex
                }
            hurryUpIndex += 1
            if (hurryUpIndex < 5) {
                hurryUp?.invoke(hurryUpText, hurryUpIndex)
            }
            if (hurryUpIndex >= 4) {
                hurryUpIndex = 4
            }
            // After the clamp the index is 1 to 4, so the text list needs at least four entries.
            hurryUpText = (userUrgeModel?.invoke()?.text ?: defaultUserUrgeArray!!.toList())[
                hurryUpIndex - 1
            ]
        }
        // Runs for every tap, including later taps of a burst, so the view can show the growing
        // combo count with the current text.
        activityBinding?.hurryUpView?.update(hurryUpText, combos)
    }


    /**
     * The same list instance is passed to the menu view on initialize and refilled in place by
     * updateFunctionMenuMap.
     */
    private val functionMenuList = mutableListOf<ScheduleFunctionMenu>()

    /**
     * Single dispatcher for taps from both the inline menu row and the "more" dialog.
     */
    internal fun dealFunctionMenuClick(menu: ScheduleFunctionMenu) {
        when (menu.type) {
            ScheduleFunctionMenuType.Call110 -> {
                call110()
            }

            ScheduleFunctionMenuType.SendImMsg -> {
                // A disabled message item only warns for third-party fulfilment; any other
                // disabled case is silently ignored.
                if (!menu.disable) {
                    sendImMsg()
                } else if (orderInfoModel?.isThirdPartyFulfillment == true) {
                    // 三方履约单不支持发消息
                    showWarnMessage(context, "该平台司机暂不支持发消息，请电话联系")
                }
            }

            ScheduleFunctionMenuType.CallDriver -> {
                callDriver()
            }

            ScheduleFunctionMenuType.HurryUp -> {
                // Each tap adds one and pushes the reset back 1500 ms. Three taps 500 ms apart
                // give combos 1, 2 and 3, and only the first moves the urge index.
                menuHurryUpCombos++
                removeCallbacks(resetMenuCombos)
                postDelayed(resetMenuCombos, resetMenuCombosDelay)
                hurryUp(menuHurryUpCombos)
                orderInfoModel?.let {
                    // The click event is tracked with the combo count as a string and the order
                    // uuid.
                    OrderSensor().urgeClick(
                        menuHurryUpCombos.toString(),
                        it.orderUuid
                    )
                }
            }

            ScheduleFunctionMenuType.CancelOrder -> {
                cancelOrder()
            }

            ScheduleFunctionMenuType.ScheduleShare -> {
                scheduleShare()
            }

            ScheduleFunctionMenuType.ModifyAddress -> {
                modifyAddress(menu)
            }

            ScheduleFunctionMenuType.ContractService -> {
                contractService()
            }

            ScheduleFunctionMenuType.OrderShare -> {
                orderShare?.invoke()
            }

            // Like the message item, a disabled reward tap warns only for third-party orders.
            ScheduleFunctionMenuType.RewardDriver -> {
                if (!menu.disable) {
                    rewardDriver()
                } else if (orderInfoModel?.isThirdPartyFulfillment == true) {
                    // 三方履约单不支持打赏司机
                    showWarnMessage(context, "该车型不支持司机打赏哦～")
                }
            }

            else -> {}
        }
    }

    /**
     * The event is tracked even when no dialog appears. The dialog needs an AppCompatActivity that
     * is not finishing and an activity binding, whose root it is shown over.
     */
    internal fun moreFunctionMenuClick(menus: List<ScheduleFunctionMenu>) {
        OrderSensor().orderProcessEventCollect("更多", orderInfoModel)
        (context as? AppCompatActivity)?.let { activity ->
            if (activity.isActivityFinished()) {
                return@let
            }
            activityBinding?.apply {
                val dialog = ScheduleMoreFunctionDialog(activity, { dealFunctionMenuClick(it) })
                dialog.show(menus, root)
            }
        }
    }


    /**
     * 110报警
     */
    private fun call110() {
        if (SecInit.provider == null) {
            SecInit.initProvider(SecurityVM())
        }
        // Missing order or car data are passed as nulls; only the enterprise flag and epId fall
        // back to false and an empty string.
        SecInit.startCall110(
            context,
            Call110Model(
                orderInfoModel?.orderId,
                orderInfoModel?.orderStatus,
                carInfo?.licensePlate,
                carInfo?.vehicleColor,
                carInfo?.vehicleSubtype,
                orderInfoModel?.isEpOrder() ?: false,
                orderInfoModel?.epId ?: ""
            )
        )
        OrderSensor().orderProcessEventCollect("110报警", orderInfoModel)
    }

    /**
     * 发消息
     */
    private fun sendImMsg() {
        driverPhone?.let { phone ->
            if (phone.isEmpty()) {
                return@let
            }
            // A logged-in IM session goes straight to chat; otherwise login runs first and opens
            // the chat on success.
            if (XLImManager.isLogin()) {
                //已经登录，直接进入聊天
                gotoOrderDetail(phone)
            } else {
                //未登录，先登录
                loginAndGotoOrderDetail(phone)
            }
        }
        OrderSensor().orderProcessEventCollect("发消息", orderInfoModel)
    }

    /**
     * im登录跳转到im页面
     * @param phone
     */
    private fun loginAndGotoOrderDetail(phone: String) {
        XLImManager.login({
            gotoOrderDetail(phone)
        }, { _, _, _ ->
            showErrMsgDialog(ResUtil.getString(R.string.i18n_im_login_error))
        })
        IMSensor.imLogin(scene = ImLoginScene.SendIMMsg, orderStatus = orderInfoModel?.orderStatus?.toString())
    }


    /**
     * Chat errors with a null message are dropped; non-null messages appear in the error dialog.
     */
    private fun gotoOrderDetail(phone: String) {
        XLImManager.toChat(
            callPage = "订单详情页",
            toChatPhone = phone,
            error = {
                it?.let {
                    showErrMsgDialog(it)
                }
            }
        )
    }

    //打电话
    private fun callDriver() {
        val permissionMap = mapOf(
            "PHONE" to "需要获取您的电话权限，以获取手机卡数量"
        )
        XlPermissionUtil.requestCustomPermission(
            context,
            permissionMap,
            object : XlPermissionUtil.ReqPermissionResult {
                override fun callback(isSuccess: Boolean) {
                    orderInfoModel?.driverPhoneNo?.let {
                        val isDoubleSIM = isDoubleSIM()
                        createDialog(
                            it,
                            ResUtil.getString(R.string.i18n_platform_will_number_encryption),
                            ResUtil.getString(R.string.i18n_in_process_protecting_number),
                            isDoubleSIM
                        )
                    }
                    OrderSensor().orderProcessEventCollect("联系司机", orderInfoModel)
                }
            }
        )
    }

    /**
     * 是否可拨打电话
     */
    private fun isCanFixPhone(): Boolean {
        return OrderStatusManager.currentOrderStatus() == OrderStatus.ON_GOING
                || OrderStatusManager.currentOrderStatus() == OrderStatus.ON_GOING_RIDE_SHARE
                || OrderStatusManager.currentOrderStatus() == OrderStatus.LOADING
                || OrderStatusManager.currentOrderStatus() == OrderStatus.ORDER_LOADED
                || OrderStatusManager.currentOrderStatus() == OrderStatus.DRIVER_COMPLETED
    }

    /**
     * message becomes the dialog title and hint its body. The cancel and call buttons pick their
     * tracking popup name by whether hint contains the number-encryption string, which callDriver
     * always passes.
     */
    private fun createDialog(
        number: String,
        hint: String,
        message: String,
        isDoubleSIM: Boolean
    ) {
        if (context == null) {
            return
        }
        // A dual-SIM device with orderType 0 goes to netPhoneCallBack and gets no dialog.
        if (isDoubleSIM && orderInfoModel?.orderType == 0) {
            netPhoneCallBack?.invoke("")
        } else {
            SydaVexAlertDialogBuilder(context)
                .setTitle(message)
                .setMessage(hint)
                .setCancelable(false)
                .setNegativeButton("取消",
                    DialogInterface.OnClickListener { _, _ -> //点击取消 上传信息
                        if (hint.contains(ResUtil.getString(R.string.i18n_platform_will_number_encryption))) {
                            sensorService("取消", "联系司机弹窗")
                        } else {
                            sensorService("取消", "联系客服弹窗")
                        }
                    }
                )
                .setPositiveButton(ResUtil.getString(R.string.i18n_immediately_call)
                ) { _, _ ->
                    if (!isCanFixPhone()) {
                        showDelayMessage(
                            ResUtil.getString(
                                R.string.module_order_order_status_change_retry
                            )
                        )
                        return@setPositiveButton
                    }
                    if (hint.contains(ResUtil.getString(R.string.i18n_platform_will_number_encryption))) {
                        sensorService("立即拨打", "联系司机弹窗")
                    } else {
                        sensorService("立即拨打", "联系客服弹窗")
                    }
                    //点击立即拨打 上传信息
                    val callSuccess = PhoneUtil.callPhone(number)
                    if (number.isNotEmpty() && !callSuccess) {
                        showLong(R.string.lib_common_no_sim)
                    }
                }
                .show()
        }
        // For enterprise orders the positive button of the dialog held by PrivacyPolicyHelper, if
        // any, is restyled blue with white text.
        if (this.orderInfoModel?.isEpOrder() == true) {
            PrivacyPolicyHelper.dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
                setBackgroundResource(R.drawable.module_order_company_blue_btn_bg_radius_16_normal)
                setTextColor(Color.WHITE)
                val gradientButton = this as? GradientButton
                gradientButton?.setColor(ResUtil.getColor(R.color.c_FFFFFFFF))
            }
        }
    }


    /**
     * 判断是否双sim卡
     */
    private fun isDoubleSIM(): Boolean {
        var isDoubleSIM = false
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            //提供直接获取可用的接口
            if (ActivityCompat.checkSelfPermission(
                    context,
                    android.Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                if (SubscriptionManager.from(context).activeSubscriptionInfoCount == 2) {
                    isDoubleSIM = true
                }
            }
        }
        return isDoubleSIM
    }


    //埋点
    private fun sensorService(type: String, name: String) {
        HomeSensor.Builder()
            .putParams("popup_name", name)
            .putParams("module_name", type)
            .putParams("order_uuid", orderInfoModel?.orderId)
            .putParams("order_status", orderInfoModel?.orderStatus)
            .build("contact_popup_click")
            .track()
    }

    //取消订单
    private fun cancelOrder() {
        orderInfoModel?.let { info ->
            val link = getOrderCancel(
                info.orderId,
                info.orderStatus,
                info.orderUuid,
                info.orderFrom ?: 100,
                info.epId ?: "",
                if (info.hitComfortableCar) 1 else 0,
            )
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put("title", ResUtil.getString(R.string.i18n_record_cancel_order)).apply {
                    //第三方履约单追加履约平台参数
                    if (!info.fulfillmentPlatform.isNullOrBlank()) {
                        put(
                            "url", UrlUtil.appendParams(
                                link, mapOf(
                                    "fulfillment_platform" to info.fulfillmentPlatform
                                )
                            )
                        )
                    } else {
                        put("url", link)
                    }
                }.navigation(context)
        }
        OrderSensor().orderProcessEventCollect("取消订单", orderInfoModel)
    }

    //行程分享
    private fun scheduleShare() {
        val orderStatus = orderInfoModel?.orderStatus
        if (orderStatus == OrderStatus.ON_GOING.value
            || orderStatus == OrderStatus.ON_GOING_RIDE_SHARE.value
            || orderStatus == OrderStatus.LOADING.value
            || orderStatus == OrderStatus.ORDER_LOADED.value
        ) {
            // 直接分享
            shareClickListener?.onShare()
        } else {
            // 跳转至分享说明
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put("url",getOrderShareExplain())
                .navigation()
        }
        OrderSensor().orderProcessEventCollect("行程分享", orderInfoModel)
    }

    //修改终点
    private fun modifyAddress(menu: ScheduleFunctionMenu) {
        OrderSensor().orderProcessEventCollect("修改终点", orderInfoModel)
        menu.apply {
            if (disable) {
                showWarnMessage(
                    context,
                    orderInfoModel?.changeAddrFalseMsg
                        ?.takeIf { it.isNotEmpty() }
                        ?:"订单暂不支持修改终点哦"
                )
                if (orderInfoModel?.let { isUserBidEligible(it) } == true) {
                    OrderConfirmUserBid.trackBidExtremeToastExpo("3")
                }
                return@apply
            }
            onClickModifyAddr?.invoke(
                orderInfoModel?.orderUuid
            )
        }
    }



    //联系客服
    private fun contractService() {
        val info = orderInfoModel ?: return
        val params = mapOf(
            "order_display_id" to info.orderId,
            "order_type" to info.orderFrom
        )
        val contactUs = getContactUs(!info.isThirdPartyFulfillment)
        val contactUsUrl = UrlUtil.appendParams(
            contactUs ?: "",
            params
        )
        XlRouterProxy.newInstance("sydavex://webview/home")
            .put("url", contactUsUrl)
            .put("title", ResUtil.getString(R.string.i18n_contract_service))
            .navigation(context)
        OrderSensor().orderProcessEventCollect("联系客服", info)
    }

    /**
     * Waits 500 ms before showing the warning, so it appears after the dialog that triggered it
     * has closed.
     */
    private fun showDelayMessage(msg: String) {
        mBinding.root.postDelayed({
            showWarnMessage(context, msg)
        }, 500)
    }

    /**
     * 展示在线异常提示
     */
    internal fun showErrMsgDialog(msg: String?) {
        val dialog = CommonDialog2(
            context,
            "在线聊天系统异常",
            msg,
            ResUtil.getString(R.string.i18n_im_i_know),
            "",
            object : CommonDialog2.DialogListener {},
            true
        )
        dialog.show()
    }

    /**
     * Returns if the activity is no longer alive; otherwise shows a pop-up with the free waiting
     * time for passing points taken from general config.
     */
    private fun showTransitPointTip(activity: Activity) {
        if (!ActivityUtils.isActivityAlive(activity)) return
        CommonPopUpWindow(activity, "温馨提示", null, null,
            "途经点可免费等待${GeneralConfigManager.passingPositionWaitTime()}分钟，请合理安排行程"
        ).setPositiveButton("我知道了", {}).showPopup(mBinding.root)
    }

    /**
     * 打赏司机
     */
    private fun rewardDriver() {
        OrderSensor().orderProcessEventCollect(
            if (orderInfoModel.isRideShareOrderModel()) "打赏车主" else "打赏司机",
            orderInfoModel
        )
        val driverName = if (orderInfoModel.isRideShareOrderModel()) "车主" else "师傅"
        TheRouter.build("sydavex://order/rewardDriver")
            .withString("orderId", orderInfoModel?.orderId)
            .withString("cardNumber", carInfo?.licensePlate.toString())
            .withString("driverName", "${carInfo?.nameXing}$driverName")
            .withString("orderStatus", orderInfoModel?.orderStatus.toString())
            .withBoolean("isRideShareOrder", orderInfoModel.isRideShareOrderModel())
            .navigation()
    }

    /**
     * Implemented by the host to start a direct schedule share.
     */
    interface ShareClickListener{
        fun onShare()
    }

    companion object {
        const val USER_BOARD_TIMEOUT = "user_board_timeOut"
    }


}
