/*
 * Shows a live ride order over the lock screen: a map with pickup, route and car markers, a status
 * title, either the car details or an overtime-compensation card, and a clock. initData registers
 * the observers and MQTT subscriptions, reads the intent extras, builds the views and the map.
 * Setting orderUuid in the ViewModel starts the first order fetch, and each successful fetch goes
 * through getOrderDetailSuccess. That method branches on orderStatus to start or stop location
 * upload, set the map state and schedule the next poll. Timed work goes through mHandler codes 100
 * (order refresh), 102 (delayed progress), 103 (pickup total) and 104 (driver count), all cleared
 * in onDestroy. MQTT pushes trigger an immediate refresh, and a network loss or an unlocked, awake
 * screen closes the page.
 */
package com.bellarix.module_order.view.lockscreen

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.app.KeyguardManager
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.ellenia.wp.aerial.Aerial
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.google.gson.JsonObject
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellaria.zenverex.location.HLLLocationClientOption
import com.wellaria.zenverex.map.common.model.LatLng
import com.wellaria.zenverex.xlsctx.interfaces.IUserEventListener
import com.wellaria.zenverex.xlsctx.model.HllMarginModel
import com.wellaria.zenverex.xlsctx.model.HllOrderInfo
import com.wellaria.zenverex.xlsctx.model.HllSctxMapViewOptions
import com.wellaria.zenverex.xlsctx.model.HllTraceModel
import com.wellaria.zenverex.xlsctx.model.OrderState
import com.wellaria.zenverex.xlsctx.model.OrderType
import com.wellaria.zenverex.xlsctx.process.HllSCTXLocationProcess
import com.wellaria.zenverex.xlsctx.view.MarginEnum
import com.wellaria.zenverex.xlsctx.view.UserView
import com.sydavex.base.config.delayEnterOrderingTime
import com.sydavex.base.config.enableMapDestroyFix
import com.sydavex.base.config.isLockScreenOptimize
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.FulfillmentPlatform
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.lockscreen.LockScreenGlobalManager
import com.sydavex.base.mqtt.MqttPushMsg
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.sensor.LockScreenSensor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.loadImageByResId
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.parseLongOrZero
import com.sydavex.util.showErrorMessage
import com.bellarix.lib_common_base.model.CarInfoModel
import com.bellarix.lib_common_base.model.DriverNumResultModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OvertimeCompensationModel
import com.bellarix.lib_common_base.model.SCTXBizContent
import com.bellarix.lib_common_base.model.etaOrderParam
import com.bellarix.lib_common_base.model.isSFOfflineOrder
import com.bellarix.lib_common_base.model.toHll
import com.bellarix.lib_common_base.model.toHllWayPoint
import com.bellarix.llandroidutilcode.util.NetworkUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.llandroidutilcode.util.TimeUtils
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityLockScreenBinding
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.utils.UserMapUtil
import com.bellarix.module_order.view.new_order_detail.OrderConstant
import com.bellarix.module_order.view.orderDetail.PickUpTimeCountDown
import com.bellarix.module_order.view.orderDetail.getUserWaitHint
import com.bellarix.module_order.view.orderDetail.loadCarIconBitmap
import com.bellarix.module_order.view.orderDetail.optimizeEtaTime
import com.bellarix.module_order.view.orderDetail.toXlOrderInfo
import com.bellarix.module_order.view.orderDetail.userwait.UserWaitDriverNum
import com.bellarix.module_order.widget.OverTimeCompensationCard
import com.bellarix.sensors.core.XLSensors
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Implements IUserEventListener to receive map callbacks (destination change, end of the wait
 * countdown, ETA adjustment) and the network listener so that losing connectivity closes the page.
 */
class LockScreenActivity : BaseVmActivity<LockScreenViewModel, ActivityLockScreenBinding>(),
    IUserEventListener, NetworkUtils.OnNetworkStatusChangedListener {

    companion object {
        /**
         * Clock refresh period for initDate: 10 * 1000 = 10,000 ms, so the displayed minute can
         * lag the real one by up to 10 seconds.
         */
        const val DELAY_10000 = 10 * 1000L
        const val TAG = "LockScreenActivity"

    }

    /**
     * 司机+用户定位
     */
    private var hllSCTXLocationProcess: HllSCTXLocationProcess? = null

    /**
     * 轨迹相关
     */
    private var mUserMapUtil: UserMapUtil? = null

    /**
     * 地图View
     */
    private var mUserMapView: UserView? = null

    /**
     * 订单属性
     */
    var orderProperty: HllOrderInfo? = null

    /**
     * 标记起点图标是否已添加
     */
    private var isAddStartingMarker = false

    /**
     * 日期时间更新任务
     */
    private var timeJob: Job? = null

    /**
     * 第一次进来需要初始化视图
     */
    private var isFirstInitMap = true

    /**
     * 该订单是否已经获取到了车辆信息
     */
    private var isGetCarInfoSuccess = false

    /**
     * 存储订单数据
     */
    private var orderInfo: OrderInfoModel? = null

    /**
     * 接驾时间CountDown控制类
     */
    private var pickUpTimeCountDown: PickUpTimeCountDown? = null

    /**
     * 动效
     */
    private val userWaitDriverNum by lazy {
        // Built on first access, so the ViewModel and lifecycleScope are captured only when the
        // driver-count animation is first updated or cancelled.
        UserWaitDriverNum(mVM, lifecycleScope)
    }

    /**
     * 订单轮询、接驾时间、司机数等消息处理
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Codes: 100 re-fetches the order, 102 carries an OrderInfoModel in obj for a delayed
            // orderProgress, 103 re-requests the realtime pickup total, and 104 re-checks the
            // driver count. Each poll code first removes its other queued copies, so stacked
            // schedules collapse into one pending message once it fires.
            when (msg.what) {
                100 -> {
                    removeMessages(100)
                    requestOrderInfo(false)
                }
                102 -> {
                    (msg.obj as? OrderInfoModel)?.run {
                        orderProgress(this)
                    }
                }
                103 -> {
                    removeMessages(103)
                    reqRealtimePickUpTotal()
                }
                104 -> {
                    removeMessages(104)
                    mVM.checkDriverNum()
                }
            }
        }
    }

    /**
     * 补偿时长mqtt监听
     */
    private val compensationHitActivityMsg = object :
        MqttPushMsg("monitor.user.overtime.compensation.hitActivity") {
        // Forwards straight to handlerMqttMsg, which decides by bizTag and by matching orderId
        // whether the push applies to this order.
        override fun dispatchMessage(message: MqttMsg) {
            handlerMqttMsg(message)
        }
    }

    /**
     * 订单状态改变
     */
    private val orderStatusChangePushMsg = object :
        MqttPushMsg("monitor.user.all.order.status.change.push") {
        // Runs the base dispatch before the shared handler. Both subscriptions are added in
        // registerMqtt and removed in unregisterMqtt from onDestroy.
        override fun dispatchMessage(message: MqttMsg) {
            super.dispatchMessage(message)
            handlerMqttMsg(message)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lock_screen
    }

    override fun beforeLayout(savedInstanceState: Bundle?) {
        // Runs before the layout is set. The flags let this window appear above the keyguard and
        // ask the system to dismiss a non-secure keyguard.
        super.beforeLayout(savedInstanceState)
        //显示在锁屏上方
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED //显示在锁屏上面
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD //解除键盘锁
        )
    }


    override fun initData(savedInstanceState: Bundle?) {
        // Dark status-bar text and a hidden navigation bar for the full-screen lock page.
        ImmersionBar.`with`(this)
            .statusBarDarkFont(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .init()
        // initObserver runs before initExtraData sets orderUuid, so the uuid observer is already
        // in place for that first value, which starts the first round of fetches.
        initObserver()
        registerMqtt()
        initExtraData()
        initView()
        initDate()
        initAMap(savedInstanceState)
        // Created last. Every use elsewhere goes through a null-safe call, so the countdown checks
        // are simply skipped while it is null.
        pickUpTimeCountDown = PickUpTimeCountDown(mVM, lifecycleScope)
    }

    private fun initObserver() {
        // Each new uuid restarts the order fetch, the driver-count check and the pickup-total
        // poll. For a non-null uuid it also restarts the ETA optimisation request.
        mVM.orderUuid.observe(this) {
            requestOrderInfo(false)
            mVM.checkDriverNum()
            reqRealtimePickUpTotal()
            it?.let { uuid -> mVM.etaPickupTimeOptimize(uuid) }
        }

        //订单详情
        mVM.source.observe(this) {
            when (it.type) {
                // The previous and the new model are both passed to updateResetOrderInfo before
                // orderInfo is overwritten, so the ViewModel receives the old value.
                OrderRequestStatus.GET_ORDER_DETAIL_SUCC.ordinal -> {
                    mVM.userAbTestCommon()
                    mVM.updateResetOrderInfo(orderInfo, it.data as OrderInfoModel?)
                    orderInfo = it.data as OrderInfoModel?
                    orderInfo?.run {
                        mVM.overtimeCompensationQuery(this)
                        // The same uuid again would restart every fetch of the uuid observer.
                        if (mVM.orderUuid.value != this.orderUuid) mVM.setOrderUuid(this.orderUuid)
                        mVM.setOrderStatus(this.orderStatus)
                    }

                    // Rendering waits until both the driver-count check and the A/B request report
                    // finished. The initCountDownNum observer also renders the stored orderInfo
                    // once it turns true.
                    if (mVM.checkDriverNumFinished() and mVM.userAbTestFinished()) {
                        orderInfo?.let { getOrderDetailSuccess(it) }
                    }
                }
                OrderRequestStatus.GET_ORDER_DETAIL_FAIL.ordinal -> {
                    // A failed fetch is retried only through message 100 after
                    // ORDER_REFRESH_INTERVAL. On success, the retry is scheduled by the status
                    // branches instead.
                    mHandler.sendEmptyMessageDelayed(100, OrderConstant.ORDER_REFRESH_INTERVAL)
                }
                OrderRequestStatus.GET_CAR_INFO_SUCC.ordinal -> {
                    // A payload that is not a CarInfoModel shows an error message and returns
                    // without touching isGetCarInfoSuccess.
                    val model = it.data as? CarInfoModel ?: run {
                        showErrorMessage(this, "获取车辆信息失败")
                        return@observe
                    }
                    isGetCarInfoSuccess = true
                    renderCarInfo(model)
                }
                OrderRequestStatus.GET_CAR_INFO_FAIL.ordinal -> {
                    // Clearing the flag makes the next requestCarInfo fetch again, even for the
                    // same driver.
                    isGetCarInfoSuccess = false
                    XLSensors.logger().createOffline().d("LockScreenActivity", "DRIVER_FIND_LOCATION_FAIL")
                }
            }
        }
        //倒计时数据初始化完成
        mVM.initCountDownNum.observe(this) {
            // Only a true value proceeds. It stores a new random countdown when enabled and
            // re-renders the last loaded order.
            if (!it) {
                return@observe
            }
            initRandomJob()
            orderInfo?.run {
                getOrderDetailSuccess(this)
            }
        }

        //加补偿时长
        mVM.compensationModel.observe(this) {
            //根据有无补偿时长和车辆信息来判断哪一个显示和隐藏
            if (it == null) {
                // Null hides the card. Otherwise showOvertimeCompensation re-decides visibility
                // from the ViewModel's current order, which may also clear the model for
                // redispatched orders.
                mBinding.groupCompensation.visibility = View.GONE
            } else {
                mVM.getOrderInfoValue()?.run {
                    showOvertimeCompensation(this)
                }
            }
        }

        //动效监听
        mVM.driverNum.observe(this) {
            // Null driver-count results are dropped.
            it?.let {
                updateDriverNum(it)
            }
        }

        // The listener is removed in onDestroy. While registered, any disconnect closes the page
        // through onDisconnected.
        NetworkUtils.registerNetworkStatusChangedListener(this)
        // A logout event anywhere in the app closes this page.
        LiveEventBus
            .get("logout", Any::class.java)
            .observe(this) {
                finish()
            }
    }

    private fun initExtraData() {
        // Defaults when extras are absent: uuid "", status -1, flags false, epId "". The status -1
        // serves throughout the class as "no known status", for example in orderRedispatch and
        // onWaitPassengerCountDownFinish.
        mVM.setOrderUuid(intent.getStringExtra("orderUuid") ?: "")
        mVM.setOrderStatus(intent.getIntExtra("orderStatus", -1))
        mVM.isEpOrder = intent.getBooleanExtra("isEpOrder", false)
        mVM.epId = intent.getStringExtra("epId") ?: ""
        mVM.isMultiCategory = intent.getBooleanExtra("isMultiCategory", false)
        // Exposure is logged with the uuid just set above.
        LockScreenSensor.lockShowExpo(mVM.orderUuid.value)
    }

    private fun initAMap(savedInstanceState: Bundle?) {
        mUserMapView = mBinding.mapView
        // Reserves 80 dp on every side for the CONFIRM_ORDER_PAGE margin set; at a density of 3.0
        // that is 240 px per side.
        val options = HllSctxMapViewOptions()
        options.addMarginConfig(
            MarginEnum.CONFIRM_ORDER_PAGE, HllMarginModel(
                SizeUtils.dp2px(80f),
                SizeUtils.dp2px(80f),
                SizeUtils.dp2px(80f),
                SizeUtils.dp2px(80f)
            )
        )
        // Centres the map on UserMapUtil's cached position before any location fix arrives.
        options.setDefaultCenterPoint(UserMapUtil.getCachedLatLng())
        mUserMapView?.onCreate(savedInstanceState, options)

        hllSCTXLocationProcess = HllSCTXLocationProcess(Utils.getApp())
        hllSCTXLocationProcess?.run {
            val option = HLLLocationClientOption()
            // Requests a fix every 10,000 ms (10 s).
            option.setTimeInterval(10000)
            option.setLocScene("driver_input_user_loc")
            setLocationClientOption(option)
        }
        mUserMapView?.setUserEventListener(this)
        // The listener reads the order from the ViewModel at each fix, so it always follows the
        // latest fetch. Each accepted fix is uploaded over MQTT as upload_customer_location for
        // the current uuid and driverFid.
        hllSCTXLocationProcess?.registerLocationListener { location ->
            val fulfillmentPlatform: String = mVM.getOrderInfoValue()?.fulfillmentPlatform ?: ""
            val orderStatus: Int = mVM.getOrderInfoValue()?.orderStatus ?: -1
            // For orders whose platform isYg reports true, uploads happen only while the status is
            // ON_GOING or LOADING. For example, such an order in ORDER_LOADED returns here without
            // sending anything.
            if (FulfillmentPlatform.isYg(
                    FulfillmentPlatform.parse(
                        fulfillmentPlatform
                    )
                ) && !listOf(OrderStatus.ON_GOING.value, OrderStatus.LOADING.value)
                    .contains(orderStatus)
            ) {
                return@registerLocationListener
            }
            // Coordinates are sent as strings, together with the platform and Aerial.currentTime()
            // as the timestamp.
            val sctxBizContent = SCTXBizContent(
                location.longitude.toString(),
                location.latitude.toString(),
                fulfillmentPlatform,
                Aerial.currentTime()
            )
            // Substitute-call orders never upload the user's location.
            if (!mVM.isSubstituteCallOrder()) {
                MqttSingleManager.sIns.sendIm(
                    "upload_customer_location",
                    mVM.orderUuid.value ?: "",
                    GsonUtil.toJson(sctxBizContent),
                    mVM.driverFid
                )
            }
        }

        // Recentres the map on demand.
        mBinding.btnLocation.setOnClickListener {
            mUserMapView?.onResetMapToCenter()
        }
    }

    private fun initView() {
        // Sliding the layout away closes the page.
        mBinding.slidingFinishLayout.setOnSlidingFinishListener {
            finish()
        }
        // With the optimisation flag on, the background is decoded off the main thread and set
        // when ready. Otherwise setImageResource decodes it synchronously on the main thread.
        if (isLockScreenOptimize()) {
            lifecycleScope.launch {
                setDrawableToImageViewAsync(
                    this@LockScreenActivity,
                    mBinding.lockScreenImageFilterView,
                    R.drawable.module_order_bg_lock_screen
                )
            }
        } else {
            mBinding.lockScreenImageFilterView.setImageResource(R.drawable.module_order_bg_lock_screen)
        }
    }

    /**
     * 异步解码图片资源
     * @param context 上下文参数，用于获取资源
     * @param resourceId 图片资源的ID
     * @return 解码后的Bitmap图片，可能为null
     */
    private suspend fun decodeDrawableAsync(context: Context, resourceId: Int): Bitmap? {
        // The lookup and rasterising run on Dispatchers.IO, and the result resumes in the caller's
        // context (the main-thread lifecycleScope in initView). The result is null if the drawable
        // is missing or has no positive intrinsic size.
        return withContext(Dispatchers.IO) {
            ContextCompat.getDrawable(context, resourceId)?.toBitmap()
        }
    }

    /**
     * 扩展函数：将Drawable对象转换为Bitmap对象
     * @return 转换后的Bitmap对象，宽高不大于0时返回null
     */
    fun Drawable.toBitmap(): Bitmap? {
        // 检查Drawable的宽高是否大于0，如果大于0则进行转换
        if (this.intrinsicWidth > 0 && this.intrinsicHeight > 0) {
            // 按Drawable的宽高创建一个Bitmap对象，设置像素格式为RGB_565
            val bitmap =
                Bitmap.createBitmap(this.intrinsicWidth, this.intrinsicHeight, Bitmap.Config.RGB_565)
            // 使用创建的Bitmap创建一个Canvas画布，以便在Bitmap上绘制Drawable
            val canvas = bitmap?.let { Canvas(it) }
            // 设置Drawable的绘制边界，以画布的宽高为边界进行绘制
            this.setBounds(0, 0, canvas?.width ?: 0, canvas?.height ?: 0)
            // 在画布上绘制Drawable
            if (canvas != null) {
                // The bitmap uses RGB_565: 2 bytes per pixel and no alpha, half the size of
                // ARGB_8888. A 1080 x 1920 drawable needs 1080*1920*2 ≈ 4.1 MB, and any
                // transparent parts become opaque.
                this.draw(canvas)
            }
            // 返回转换后的Bitmap对象
            return bitmap
        } else {
            // 如果宽高为0，则返回null
            return null
        }
    }

    /**
     * 异步将Drawable设置到ImageView中
     * @param context 上下文对象，用于资源解码
     * @param imageView 目标ImageView，用于显示解码后的Bitmap
     * @param drawableId 资源ID，指定要解码的Drawable资源
     */
    private suspend fun setDrawableToImageViewAsync(
        context: Context, imageView: ImageFilterView, drawableId: Int
    ) {
        // A null decode leaves the image view unchanged, with no fallback to the resource.
        val decodeDrawableAsync = decodeDrawableAsync(context, drawableId)
            ?: run {
                return
            }
        imageView.setImageBitmap(decodeDrawableAsync)
    }

    private fun initDate() {
        // Prevents a second clock job if this is called while one is still running.
        if (timeJob?.isActive == true) {
            return
        }
        // The range only drives repetition. At one element per 10 s, its 2,147,483,647 steps last
        // about 680 years, so the job ends only through timeJob.cancel() in onDestroy or the end
        // of lifecycleScope.
        timeJob = (0..Int.MAX_VALUE).asFlow()
            .onEach {
                // Date line in the MM月dd日 pattern followed by the Chinese weekday. The time line
                // uses HH:mm.
                mBinding.tvDate.text = String.format(
                    "%s %s",
                    TimeUtils.getNowString(TimeUtils.getSafeDateFormat("MM月dd日")),
                    TimeUtils.getChineseWeek(
                        Date()
                    )
                )
                mBinding.tvTime.text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("HH:mm"))
            }
            .onEach {
                // The delay comes after the update, so the first render is immediate and the
                // following ones are 10 s apart.
                delay(DELAY_10000)
            }
            .cancellable()
            .launchIn(lifecycleScope)
    }

    private fun initRandomJob() {
        // Proceeds only when the common KV flag senSorWaitExpo is true; a null read also returns.
        // The random countdown is then stored for other readers under downcountNum.
        val senSorWaitExpo = XlNewKv.getCommon("senSorWaitExpo", false) ?: return
        if (!senSorWaitExpo) {
            return
        }
        val randomCountDownSeconds =
            randomCountDownSeconds(mVM.isTransportCapacity(), mVM.countDownBound())
        //倒计时随机数
        XlNewKv.putCommon("downcountNum", randomCountDownSeconds)
    }

    private fun reqRealtimePickUpTotal() {
        // The ViewModel hands the next delay in ms to the callback, which schedules 103. The
        // handler calls back here, forming a loop that ends when getOrderDetailSuccess or
        // onDestroy removes 103.
        mVM.reqRealtimePickUpTotal {
            mHandler.sendEmptyMessageDelayed(103, it)
        }
    }

    /**
     * 获取车辆信息
     */
    private fun requestCarInfo(orderInfo: OrderInfoModel) {
        // Fetches car info when the driver changed or the last fetch did not succeed, and only
        // when driverId parses to a positive number; "0" or text that does not parse skips the
        // fetch. driverId is stored in every case for the next comparison.
        if ((!TextUtils.equals(orderInfo.driverId, mVM.driverId) || !isGetCarInfoSuccess)
            && orderInfo.driverId.parseLongOrZero() > 0
        ) {
            isGetCarInfoSuccess = false
            mVM.getCarInfo()
        }
        mVM.driverId = orderInfo.driverId
    }

    /**
     * 展示车辆信息
     */
    private fun renderCarInfo(carInfoModel: CarInfoModel) {
        // Car details replace the compensation card inside the order group.
        mBinding.groupOrderInfo.visibility = View.VISIBLE
        mBinding.groupCarInfo.visibility = View.VISIBLE
        mBinding.groupCompensation.visibility = View.GONE

        mBinding.tvLicensePlate.text = carInfoModel.licensePlate
        // A blank colour drops the "·" separator. For example, colour "White", subtype "S" and
        // name "V" give "White·SV", while a blank colour gives just the subtype and name.
        mBinding.tvCarBrand.text = if (carInfoModel.vehicleColor.isBlank()){
            carInfoModel.vehicleColor + carInfoModel.vehicleSubtype + carInfoModel.physicsVehicleName
        }else{
            carInfoModel.vehicleColor + "·" + carInfoModel.vehicleSubtype + carInfoModel.physicsVehicleName
        }
        // Shows the remote car image with a bundled fallback. The map car icon is swapped once its
        // bitmap has loaded.
        mBinding.ivCar.loadImageByResId(carInfoModel.carShowUrl,R.drawable.module_order_ic_order_car)
        loadCarIconBitmap(this, carInfoModel) { bitmap, _ ->
            mUserMapView?.updateCarImage(bitmap)
        }
    }

    /**
     * 获取补偿时长
     */
    private fun showOvertimeCompensation(orderInfo: OrderInfoModel) {
        // Redispatched orders (lastDispatchType 1 or 2) clear the compensation model, and the
        // compensationModel observer then hides the card.
        if ((orderInfo.lastDispatchType == 1 || orderInfo.lastDispatchType == 2)) {
            mVM.updateOvertimeCompensation(null)
            return
        }
        // Shown only when the ViewModel reports a hit and holds a model. The card then takes the
        // place of the car details.
        if (mVM.isHitOvertimeCompensation()) {
            val model = mVM.compensationModel.value ?: return
            mBinding.groupOrderInfo.visibility = View.VISIBLE
            mBinding.groupCompensation.visibility = View.VISIBLE
            mBinding.groupCarInfo.visibility = View.GONE
            // 是否在补偿结束时间之前
            mBinding.tvCompensationTime.text =
                OverTimeCompensationCard.buildTimeOrDiscountText(
                    model,
                    Aerial.currentTime() < TimeUtils.string2Millis(model.endTime)
                )
            mBinding.tvCompensationTime1.text =
                OverTimeCompensationCard.getCompensationLabel(
                    model,
                    Aerial.currentTime() < TimeUtils.string2Millis(model.endTime)
                )
            mBinding.tvCompensationAmount.text =
                OverTimeCompensationCard.buildHighlightedInfo(
                    model,
                    Aerial.currentTime() < TimeUtils.string2Millis(model.endTime)
                )
        }
    }

    /**
     * 获取订单
     */
    private fun getOrderDetailSuccess(orderInfo: OrderInfoModel) {
        // The global manager gets every fetched order before any branching.
        LockScreenGlobalManager.updateOrderInfo(orderInfo)
        // Leaving matching stops the matching-only work: the pickup-total poll (103), the
        // countdown, the animation and the driver-count poll (104). It also clears the marker flag
        // so a return to matching redraws the pickup marker. While still matching, the car-info
        // flag is reset and the next orderProgress sets up the map again.
        val isMatchStatus = OrderStatusManager.isMatching(orderInfo.orderStatus)
        if (!isMatchStatus) {
            isAddStartingMarker = false
            //如果已经接驾
            mHandler.removeMessages(103)
            pickUpTimeCountDown?.destroy()
            //取消动画
            userWaitDriverNum.cancel()
            //取消司机接单数轮询
            mHandler.removeMessages(104)
        } else {
            isGetCarInfoSuccess = false
            isFirstInitMap = true
        }
        requestCarInfo(orderInfo)
        mVM.updateUserBoardTimeout(orderInfo.orderStatus)
        // Publishes the order to other observers of hll_lock_screen_order_status.
        LiveEventBus
            .get("hll_lock_screen_order_status", OrderInfoModel::class.java)
            .post(orderInfo)
        // ON_GOING, LOADING and ORDER_LOADED start location upload. MATCHING, DRIVER_COMPLETED,
        // SEND_BILL, COMPLETED and the cancel/timeout group stop it. SEND_BILL, COMPLETED and the
        // cancel group finish the page. A status not listed here schedules no refresh from this
        // method.
        when (orderInfo.orderStatus) {
            OrderStatus.MATCHING.value -> {
                destroyLocation()
                updateCarHunting(orderInfo)
                mHandler.sendEmptyMessageDelayed(100, OrderConstant.ORDER_REFRESH_INTERVAL)
            }
            OrderStatus.ON_GOING.value, OrderStatus.ON_GOING_RIDE_SHARE.value -> {
                initLockPageStatus()
                startLocation()
                // mVM.orderStatus still holds the previous status, because it is updated at the
                // end. This branch therefore covers the switch from matching to accepted, where
                // progress may be deferred by delayEnterOrderingTime through message 102.
                if (OrderStatusManager.isMatching(mVM.orderStatus.value ?: -1)) {
                    //加快接单
                    if (delayEnterOrderingTime() > 0) {
                        // Message.obtain reuses pooled messages. obj carries this order so the
                        // handler renders exactly this snapshot.
                        val message = Message.obtain()
                        message.what = 102
                        message.obj = orderInfo
                        mHandler.sendMessageDelayed(message, delayEnterOrderingTime())
                    } else {
                        orderProgress(orderInfo)
                    }
                    //标题
                    mBinding.tvTitle.text =
                        orderStatusTitle(orderInfo, mVM.userBoardTimeout())
                } else {
                    orderProgress(orderInfo)
                }
                // Reports the location right after acceptance, then the next refresh is queued.
                mUserMapUtil?.reportLocation()
                mHandler.sendEmptyMessageDelayed(100, OrderConstant.ORDER_REFRESH_INTERVAL)
                // SF offline orders use the SF pre-ongoing map states, with the unpaid variant
                // while billPayStatus is still pending.
                if (orderInfo.isSFOfflineOrder()) {
                    //顺丰已接驾未支付展示未支付样式
                    if (orderInfo.billPayStatus == BillPayStatus.PAY_PENDING.value) {
                        mUserMapView?.setOrderStatus(
                            orderInfo.toXlOrderInfo(mVM),
                            OrderState.SF_ORDER_STATUS_PRE_ONGOING_UNPAY
                        )
                    } else {
                        mUserMapView?.setOrderStatus(
                            orderInfo.toXlOrderInfo(mVM),
                            OrderState.SF_ORDER_STATUS_PRE_ONGOING
                        )
                    }
                } else {
                    mUserMapView?.setOrderStatus(
                        orderInfo.toXlOrderInfo(mVM),
                        OrderState.SCTX_ORDER_STATUS_PICKUPPASSENGER
                    )
                }
            }
            OrderStatus.LOADING.value -> {
                startLocation()
                orderProgress(orderInfo)
                mHandler.sendEmptyMessageDelayed(100, OrderConstant.ORDER_REFRESH_INTERVAL)
                mUserMapView?.setOrderStatus(
                    orderInfo.toXlOrderInfo(mVM),
                    OrderState.SCTX_ORDER_STATUS_WAITPASSENGER
                )
            }
            OrderStatus.ORDER_LOADED.value -> {
                startLocation()
                orderProgress(orderInfo)
                mHandler.sendEmptyMessageDelayed(100, OrderConstant.ORDER_REFRESH_INTERVAL)
                mUserMapView?.setOrderStatus(
                    orderInfo.toXlOrderInfo(mVM),
                    OrderState.SCTX_ORDER_STATUS_PASSENGERONBOARD
                )
            }
            OrderStatus.DRIVER_COMPLETED.value -> {
                destroyLocation()
                orderProgress(orderInfo)
                mHandler.sendEmptyMessageDelayed(100, OrderConstant.ORDER_REFRESH_INTERVAL)
                mUserMapView?.setOrderStatus(
                    orderInfo.toXlOrderInfo(mVM),
                    OrderState.SCTX_ORDER_STATUS_UNPAY
                )
            }
            OrderStatus.SEND_BILL.value -> {
                destroyLocation()
                orderProgress(orderInfo)
                mHandler.sendEmptyMessageDelayed(100, OrderConstant.ORDER_REFRESH_INTERVAL)
                mUserMapView?.setOrderStatus(
                    orderInfo.toXlOrderInfo(mVM),
                    OrderState.SCTX_ORDER_STATUS_UNPAY
                )
                // Finishes right after setting the unpaid map state. The refresh queued above is
                // removed in onDestroy.
                finish()
            }
            OrderStatus.COMPLETED.value -> {
                destroyLocation()
                orderFinished(orderInfo)
                mUserMapView?.setOrderStatus(
                    orderInfo.toXlOrderInfo(mVM),
                    OrderState.SCTX_ORDER_STATUS_ORDERCOMPLETE
                )
                finish()
            }
            OrderStatus.UNPAID_CANCELED.value,
            OrderStatus.ORDER_TIMEOUT.value, OrderStatus.DRIVER_REJECTED.value,
            OrderStatus.SERVICE_CANCELED.value, OrderStatus.USER_CANCELLED.value -> {
                destroyLocation()
                orderFinished(orderInfo,false)
                finish()
            }
        }
        // Stored last so the branches above can compare against the previous status.
        mVM.orderStatus.value = orderInfo.orderStatus
    }

    /**
     * 是否重新进入匹配
     */
    private fun isOrderRedispatch(model: OrderInfoModel): Boolean {
        // True only for dispatch types 1 or 2 whose editOrderStatusTime differs from the one
        // already handled. Each redispatch is therefore processed once: the next poll with the
        // same time returns false.
        return (model.lastDispatchType == 1 || model.lastDispatchType == 2) && model.editOrderStatusTime != mVM.editOrderStatusTime
    }

    private fun orderRedispatch(model: OrderInfoModel) {
        //重新进入匹配需要的参数变化
        if (isOrderRedispatch(model)) {
            // Recorded first, so a repeat of this order state is not treated as a new redispatch.
            mVM.editOrderStatusTime = model.editOrderStatusTime
            mBinding.groupOrderInfo.visibility = View.GONE
            // Resets the wait KV values and lock flags, then restarts the pickup-total and
            // driver-count polls.
            initWaitAnimation()
            initLockPageStatus()
            reqRealtimePickUpTotal()
            mHandler.sendEmptyMessage(104)
            if (model.lastDispatchType == 2) {
                val orderStatus: Int? = mVM.orderStatus.value
                // The map is rebuilt unless the previous status is exactly -1, the default when no
                // status extra was passed. A null status also rebuilds.
                if (orderStatus == null || orderStatus != -1) {
                    //重新构建地图效果
                    mUserMapView?.reset()
                    mUserMapUtil?.init(null, this)
                    mUserMapView?.setUserEventListener(this)
                    model.addrInfo.firstOrNull()?.let {
                        mUserMapView?.addWaitingPickUpMarker(
                            model.toXlOrderInfo(mVM), LatLng(
                                it.latLon.lat, it.latLon.lon
                            ), it.name
                        )
                    }
                }
            }
            // Marks the pickup marker as drawn so updateCarHunting does not add a second one.
            isAddStartingMarker = true
            driverReject(model)
        }
    }

    /**
     * 处理司机驳回订单逻辑
     */
    private fun driverReject(model: OrderInfoModel) {
        // For dispatch type 2, the page closes under the same status condition used for the map
        // rebuild, right after that rebuild.
        if (model.lastDispatchType == 2) {
            val orderStatus: Int? = mVM.orderStatus.value
            if (orderStatus == null || orderStatus != -1) {
                finish()
            }
        }
    }

    //叫车中效果
    private fun updateCarHunting(model: OrderInfoModel) {
        // Draws the pickup marker once per matching phase. With no addresses nothing is drawn, but
        // the flag is still set.
        if (!isAddStartingMarker) {
            // 起点地址
            model.addrInfo.firstOrNull()?.let {
                mUserMapView?.addWaitingPickUpMarker(
                    model.toXlOrderInfo(mVM), LatLng(
                        it.latLon.lat, it.latLon.lon
                    ), it.name
                )
            }
            isAddStartingMarker = true
        }
        // The redispatch check runs on every matching poll, before compensation is re-evaluated.
        orderRedispatch(model)
        showOvertimeCompensation(model)
        val estimatedTime = model.estimatePickUpTime != null
        // The title source is chosen in order: a finished pickup countdown (which also stops the
        // animation and 104), a running countdown, an unexpired estimate, then an expired estimate
        // (which also stops them). With no countdown hit and no estimatePickUpTime, the title is
        // left unchanged.
        if (pickUpTimeCountDown?.hit() == true && pickUpTimeCountDown?.isCompleted() == true) {
            updateUserWaitTitle(model)
            //已经得到了接驾时间，先把动画取消
            userWaitDriverNum.cancel()
            mHandler.removeMessages(104)
        } else if (pickUpTimeCountDown?.hit() == true && pickUpTimeCountDown?.isCompleted() != true) {
            updateUserWaitTitle(model)
        } else if (estimatedTime && !mVM.isEstimatedTimeExpired()) {
            updateUserWaitTitle(model)
        } else if (estimatedTime && mVM.isEstimatedTimeExpired()) {
            updateUserWaitTitle(model)
            //超时也把动画去掉
            userWaitDriverNum.cancel()
            mHandler.removeMessages(104)
        }
    }

    /**
     * 司机数量返回
     */
    private fun updateDriverNum(model: DriverNumResultModel) {
        //更新司机动画
        model.driverNum?.let {
            // A null hitDriverNum counts as false. The callback refreshes the title from the
            // current orderInfo, not from this model.
            userWaitDriverNum.update(model.hitDriverNum ?: false, it) {
                updateUserWaitTitle(orderInfo)
            }
        }
        // Re-polls after pollingNumMills only while hitDriverNum is true. A false or null value
        // ends the 104 loop.
        if (model.hitDriverNum == true) {
            mHandler.sendEmptyMessageDelayed(104, model.pollingNumMills)
        }
    }

    /**
     * 订单操作
     */
    private fun orderProgress(order: OrderInfoModel) {
        // After the first setup, the map order info is re-sent only when the ViewModel reports
        // that a reset is allowed, followed by updateResetOrderInfo(null, null, false).
        if (mVM.canResetOrderInfo(order) && !isFirstInitMap) {
            setMapOrderInfo(order)
            mVM.updateResetOrderInfo(null, null, false)
        }
        // The first call always sets the map; for LOADING it also calls updateResetOrderInfo(null,
        // null, false) so no extra reset follows.
        if (isFirstInitMap) {
            setMapOrderInfo(order)
            isFirstInitMap = false
            if (order.orderStatus == OrderStatus.LOADING.value) {
                mVM.updateResetOrderInfo(null, null, false)
            }
        }
        // The title is refreshed on every call, whichever map branch ran.
        mBinding.tvTitle.text =
            orderStatusTitle(order, mVM.userBoardTimeout())
    }

    /**
     * 订单完成
     * @param order 订单信息对象
     * @param isQueryTrace 是否查询轨迹，默认为true
     */
    private fun orderFinished(order: OrderInfoModel, isQueryTrace: Boolean = true) {
        // Cancel and timeout states pass false, so only COMPLETED queries the trace, and only when
        // at least a start and an end address exist.
        if (isQueryTrace) {
            mUserMapUtil?.setLatLngBoundsRect()
            if (order.addrInfo.size >= 2) {
                mUserMapView?.doQueryTrace(order.toXlOrderInfo(mVM),
                    HllTraceModel().run {
                        orderId = order.orderId
                        // Missing or non-numeric times become 0 through parseLongOrZero.
                        startTime = order.loadingTime.parseLongOrZero()
                        endTime = order.orderStatusFinishTime.parseLongOrZero()
                        startPoi = order.addrInfo.firstOrNull()?.toHll()
                        endPoi = order.addrInfo.lastOrNull()?.toHll()
                        // A null passing list becomes an empty way-point list.
                        wayPoint = order.passingAddrInfo?.map {
                            it.toHllWayPoint()
                        } ?: emptyList()
                        this
                    }
                )
            }
        }
    }


    private fun startLocation() {
        // hasStartLocation stops each poll from restarting the location client. destroyLocation
        // clears it so the next ON_GOING, LOADING or ORDER_LOADED fetch starts it again.
        if (mVM.hasStartLocation.value == true) {
            return
        }
        mVM.hasStartLocation.value = true
        hllSCTXLocationProcess?.startLocation()
    }

    private fun destroyLocation() {
        // Safe to repeat: stopping also runs for every closing status and again in onDestroy.
        mVM.hasStartLocation.value = false
        hllSCTXLocationProcess?.stopLocation()
    }


    //锁屏页推荐方案设置参数及初始化
    private fun initLockPageStatus() {
        // Both flags return to false whenever the order is accepted or redispatched.
        XlNewKv.putCommon("lockStatusSuccess", false)
        XlNewKv.putCommon("lockStatusFail", false)
    }

    //初始化数据
    private fun initWaitAnimation() {
        //默认动画是5个
        XlNewKv.putCommon("driverNum", 5)
        // Stores a fresh random countdown and, in downCountMills, the moment it was taken.
        val randomCountDownSeconds =
            randomCountDownSeconds(mVM.isTransportCapacity(), mVM.countDownBound())
        //倒计时随机数
        XlNewKv.putCommon("downcountNum", randomCountDownSeconds)
        // 当前时间
        XlNewKv.putCommon("downCountMills", Aerial.currentTime())
    }


    /**
     * 更新用户等待标题
     */
    private fun updateUserWaitTitle(orderInfo: OrderInfoModel?) {
        // The title comes from getUserWaitHint using the ViewModel, the given order (possibly
        // null) and the countdown.
        val title = getUserWaitHint(mVM, orderInfo, pickUpTimeCountDown)
        mBinding.tvTitle.text = title
        XLSensors.logger().Offline().d("UserWait", "updateUserWaitTitle title = $title")
    }

    /**
     * 设置订单状态
     */
    private fun setMapOrderInfo(orderInfo: OrderInfoModel) {
        // Needs at least two addresses: index 0 is the start and index 1 the end. With fewer,
        // orderProperty and the map stay unchanged, and addresses after index 1 are not used as
        // the end.
        if (orderInfo.addrInfo.size >= 2) {
            orderProperty = HllOrderInfo().run {
                orderType =
                    if (orderInfo.isSFOfflineOrder()) OrderType.ORDER_TYPE_SF else OrderType.ORDER_TYPE_ONLINE_RIDE
                orderId = orderInfo.orderId
                startLatLng = LatLng(
                    orderInfo.addrInfo[0].latLon.lat,
                    orderInfo.addrInfo[0].latLon.lon
                )
                endLatLng = LatLng(
                    orderInfo.addrInfo[1].latLon.lat,
                    orderInfo.addrInfo[1].latLon.lon
                )
                startAddress = orderInfo.addrInfo[0].name
                endAddress = orderInfo.addrInfo[1].name
                // Both countdown values come from the ViewModel for this order.
                totalCountDownTime = mVM.waitTotalCountDownTime(orderInfo)
                remainCountDownTime = mVM.waitPassengerTotal(orderInfo)
                driverId = orderInfo.driverId
                wayPoints = orderInfo.passingAddrInfo?.map {
                    it.toHllWayPoint()
                } ?: emptyList()
                this
            }
            // Any exception from the map is printed and swallowed, so a bad order cannot crash the
            // page.
            try {
                mUserMapView?.setOrderInfo(orderInfo.toXlOrderInfo(mVM), orderProperty)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mUserMapView?.onResume()
        // onPause removed pending 100 messages, so resuming during an active status refreshes the
        // order immediately.
        if (listOf(
                OrderStatus.MATCHING.value, OrderStatus.ON_GOING.value,
                OrderStatus.ON_GOING_RIDE_SHARE.value, OrderStatus.ORDER_LOADED.value,
                OrderStatus.DRIVER_COMPLETED.value, OrderStatus.LOADING.value
            ).contains(mVM.orderStatus.value)
        ) {
            mHandler.sendEmptyMessage(100)
        }
        // With the optimisation flag on, the system-service checks run on Dispatchers.IO.
        if (isLockScreenOptimize()) {
            lifecycleScope.launch {
                //在子线程中检查是否需要关闭锁屏页
                withContext(Dispatchers.IO) {
                    finishLockScreenActivity()
                }
            }
        } else {
            finishLockScreenActivity()
        }
    }

    /**
     * 设备唤醒,屏幕亮,无锁屏页面时进行关闭
     */
    fun finishLockScreenActivity() {
        // The page closes only when the screen is interactive and the keyguard is not locked,
        // meaning the user has unlocked the device.
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        val screenOn = powerManager.isInteractive
        val isLocked = keyguardManager.isKeyguardLocked
        //设备唤醒,屏幕亮,无锁屏页面时进行关闭
        if (screenOn && !isLocked) {
            // Launching on Main makes finish run on the main thread even when this check was
            // called from IO.
            lifecycleScope.launch {
                //切回主线程关闭页面
                withContext(Dispatchers.Main) {
                    finish()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mUserMapView?.onPause()
        // Only the order poll stops while paused. Polls 103 and 104 keep running until cleared.
        mHandler.removeMessages(100)
    }

    override fun onStop() {
        super.onStop()
        mUserMapView?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Location is stopped before the process object is destroyed.
        destroyLocation()
        hllSCTXLocationProcess?.destroy()
        // With the fix flag on, the map is destroyed on a background thread. If that throws, the
        // error is logged, a map_destroy_fail_track event is sent, and destruction is retried on
        // the UI thread.
        if (enableMapDestroyFix()) {
            Thread {
                try {
                    mUserMapView?.onDestroy()
                } catch (e: Exception) {
                    XLSensors.logger().createOffline().e("LockScreenActivity", "mUserMapView 子线程销毁失败")
                    mapDestroyFail("锁屏页",e.message ?: "$e")
                    runOnUiThread {
                        mUserMapView?.onDestroy()
                    }
                }
            }.start()
        } else {
            mUserMapView?.onDestroy()
        }
        mUserMapUtil?.onDestroy()
        mUserMapUtil = null

        // Cancels the clock, clears all handler messages and unsubscribes, so no poll or push
        // reaches the destroyed activity.
        timeJob?.cancel()
        mHandler.removeCallbacksAndMessages(null)
        unregisterMqtt()
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        pickUpTimeCountDown?.destroy()
    }

    private fun mapDestroyFail(pageName: String, error: String) {
        // Sends the map_destroy_fail_track event with the page name and the error message.
        OrderSensor.Builder()
            .putParams("page_name", pageName)
            .putParams("error_msg", error)
            .build("map_destroy_fail_track")
            .trace()
    }

    override fun onReceiveDriverModifyDestination() {
        XLSensors.logger().createOffline().e("LockScreenActivity",
            "onReceiveDriverModifyDestination修改地址接收到地图修改确认回调 "
        )
        val orderStatus: Int? = mVM.orderStatus.value
        // Applies only in ORDER_LOADED. The new stop from LockScreenGlobalManager updates
        // orderProperty and the map, then is cleared so it is used once; in other states it is
        // left in place.
        if (orderStatus != null && orderStatus == OrderStatus.ORDER_LOADED.value) {
            LockScreenGlobalManager.getNewDestStop()?.let {
                orderProperty?.endLatLng =
                    LatLng(it.latLonGcj.latitude, it.latLonGcj.longitude)
                orderProperty?.endAddress = it.name
                mVM.getOrderInfoValue()?.let { orderInfo ->
                    //更新终点位置
                    mUserMapView?.changeDestination(
                        orderInfo.toXlOrderInfo(mVM),
                        orderProperty,
                        null
                    )
                }
            }
            LockScreenGlobalManager.setNewDestStop(null)
        }
    }

    override fun onWaitPassengerCountDownFinish() {
        //当前订单状态
        mVM.updateUserBoardTimeout(mVM.orderStatus.value ?: -1, true)
        orderInfo?.run {
            //等待倒计时结束后刷新标题
            mBinding.tvTitle.text = orderStatusTitle(this, mVM.userBoardTimeout())
        }
    }

    override fun optimizeEta(distance: Float, realEtaTime: Long): Long {

        // With no order loaded, the status defaults to -1 and the uuid to "". The real adjustment
        // is done by optimizeEtaTime with the ViewModel's ETA model.
        val orderStatus = orderInfo?.orderStatus ?: -1
        val orderUuid = orderInfo?.orderUuid ?: ""
        return optimizeEtaTime(
            orderStatus, orderUuid,
            etaOrderParam(orderInfo),
            mVM.etaOptimizeModel.value, distance, realEtaTime
        )
    }

    /**
     * 请求订单
     */
    private fun requestOrderInfo(showLoading: Boolean) {
        // Multi-category orders still matching use orderDetailMulti, and only when a uuid value is
        // set. Every other case uses getOrderInfo.
        if (OrderStatusManager.isMatching(mVM.orderStatus.value) && mVM.isMultiCategory) {
            if (mVM.orderUuid.value != null) {
                mVM.orderDetailMulti(showLoading)
            }
        } else {
            mVM.getOrderInfo(showLoading)
        }
    }

    /**
     * 注册mqtt
     */
    private fun registerMqtt() {
        // Subscribed once in initData and removed in onDestroy.
        MqttSingleManager.sIns.subscribePush(compensationHitActivityMsg)
        MqttSingleManager.sIns.subscribePush(orderStatusChangePushMsg)
    }

    /**
     * 反注册mqtt
     */
    private fun unregisterMqtt() {
        MqttSingleManager.sIns.unSubscribePush(compensationHitActivityMsg)
        MqttSingleManager.sIns.unSubscribePush(orderStatusChangePushMsg)
    }

    /**
     * 处理mqtt推送消息
     */
    fun handlerMqttMsg(message: MqttMsg) {
        // Every push is logged online with the loaded order's uuid and status before any
        // filtering.
        XLSensors.logger().createOnline()
            .d(
                "lock_screen_mqtt",
                "orderId:" + orderInfo?.orderUuid + " , orderStatus:" + orderInfo?.orderStatus + " , bizTag:" +
                        message.bizTag + " , bizContent:" + message.bizContent
            )
        // A null orderInfo counts as not finished, because contains(null) is false. This gate
        // applies only to compensation pushes.
        val isFinish = listOf(
            OrderStatus.COMPLETED.value,
            OrderStatus.DRIVER_REJECTED.value,
            OrderStatus.ORDER_TIMEOUT.value,
            OrderStatus.DRIVER_COMPLETED.value,
            OrderStatus.SEND_BILL.value
        ).contains(orderInfo?.orderStatus)

        when (message.bizTag) {
            "monitor.user.overtime.compensation.hitActivity" -> {
                if (isFinish) {
                    return
                }
                val model =
                    GsonUtil.fromJson(message.bizContent, OvertimeCompensationModel::class.java)
                model?.run {
                    // isHit is set before the id check, but the model reaches the ViewModel only
                    // when its orderId matches the loaded order.
                    isHit = true
                    //显示补偿时长
                    if (model.orderId == orderInfo?.orderId) {
                        mVM.updateOvertimeCompensation(model)
                    }
                }
            }
            "monitor.user.all.order.status.change.push" -> {
                // A missing orderStatus defaults to -1. A refresh follows only for a listed status
                // and an orderId equal to the loaded order's.
                val jsonObject = GsonUtil.fromJson(message.bizContent, JsonObject::class.java)
                val orderId = jsonObject?.get("orderId")?.asString ?: ""
                val orderStatus = jsonObject?.get("orderStatus")?.asInt ?: -1
                val orderStatusList = listOf(
                    OrderStatus.COMPLETED.value,
                    OrderStatus.DRIVER_REJECTED.value,
                    OrderStatus.ORDER_TIMEOUT.value,
                    OrderStatus.ORDER_LOADED.value,
                    OrderStatus.DRIVER_COMPLETED.value,
                    OrderStatus.SEND_BILL.value,
                    OrderStatus.LOADING.value,
                    OrderStatus.ON_GOING.value,
                    OrderStatus.ON_GOING_RIDE_SHARE.value,
                    OrderStatus.MATCHING.value
                )
                XLSensors.logger().createOnline()
                    .d("orderStatusChangePush", "订单状态改变mqtt推送消息：$jsonObject")
                // The immediate request can leave two pending 100 messages after its result
                // arrives. The handler's removeMessages(100) merges them when the first one fires.
                if (orderStatusList.contains(orderStatus) && orderId == orderInfo?.orderId) {
                    //立刻请求一次订单状态
                    requestOrderInfo(false)
                }
            }
        }
    }

    override fun onDisconnected() {
        // Any network loss closes the page; there is no reconnect handling here.
        finish()
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        //没有进行操作
    }

    override fun mapStateChange(state: Int) {
        //没有进行操作
    }

    override fun onRouteStatusChange(percent: Float, millsLeft: Long) {
        //没有进行操作
    }


}
