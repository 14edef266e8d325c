/*
 * Shows a ride-share order that is waiting for payment, with its route, departure time, seat type,
 * unpaid price, a payment countdown and the assigned car. The host calls renderOrderInfoUi, which
 * may be called again to refresh the view, and renderCarInfoUi; both store their models in fields
 * that the menu actions read later. The countdown is guarded by isStartCountDown and mTimer so a
 * refresh never starts a second timer. When the countdown runs out while the bill is still
 * pending, the listener set through setAutoCancelListener is called. The message and call menu
 * entries lead to IM chat and to a call dialog.
 */
package com.bellarix.module_order.widget

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.CountDownTimer
import android.telephony.SubscriptionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.config.getOrderCancel
import com.sydavex.base.config.im
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.im.ImLoginScene
import com.sydavex.base.im.XLImManager
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.sensor.IMSensor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.sensor.carownerInviteClick
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.foundation.ui.dialog.CommonDialog2
import com.sydavex.permission.XlPermissionUtil
import com.sydavex.util.DevLog
import com.sydavex.util.PhoneUtil
import com.sydavex.util.ResUtil
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.model.CarInfoModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.ScheduleFunctionMenu
import com.bellarix.lib_common_base.model.ScheduleFunctionMenuType
import com.bellarix.lib_common_base.model.isCarpoolOrder
import com.bellarix.lib_common_base.model.orderSensorParams
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderRideshareUnpayStatusBinding
import com.bellarix.module_order.utils.getRideShareShowTime
import com.bellarix.toast.user.showLong

/**
 * Compound view inflated from its own layout; every label and button it fills lives in mBinding.
 */
class RideShareUnPayStatusLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Attached to this layout at construction, so the child views exist before any render call.
     */
    val mBinding: ModuleOrderRideshareUnpayStatusBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.module_order_rideshare_unpay_status, this, true
    )

    /**
     * Set when a countdown starts and cleared by countDownCancel, so later renders do not restart
     * a running timer.
     */
    private var isStartCountDown: Boolean = false

    private var mTimer: CountDownTimer? = null

    private var carInfoModel: CarInfoModel? = null

    private var orderInfo: OrderInfoModel? = null

    fun renderOrderInfoUi(
        orderInfo: OrderInfoModel,
        onCancel: () -> Unit,
        onPay: () -> Unit,
    ) {
        this.orderInfo = orderInfo
        mBinding.apply {
            // The first address entry is the start and the last is the end, so a one-entry list
            // shows the same name twice.
            startAddr.text = orderInfo.addrInfo.firstOrNull()?.name.toString()
            endAddr.text = orderInfo.addrInfo.lastOrNull()?.name.toString()
            // Left null when reserveType is null; the time-window text is built only while
            // reserveTime is still in the future, and a missing or unparsable reserveTime counts
            // as 0, which is always in the past.
            val reserveTimeString = orderInfo.reserveType?.let {
                if (Aerial.currentTime() > (orderInfo.reserveTime?.toLongOrNull() ?: 0)) {
                    "尽快"
                } else {
                    getRideShareShowTime(
                        it, orderInfo.reserveStartTime?.toLongOrNull() ?: 0,
                        orderInfo.reserveTime?.toLongOrNull() ?: 0
                    )
                }
            }
            // The count segment appears only when passengerNum is set and does not parse to 0,
            // e.g. "3" gives " ｜ 3人 " while "0" or null gives " ｜ ". The seat-type label from
            // isCarpoolOrder is then appended.
            var reserveStr = (orderInfo.passengerNum?.takeIf {
                it.toIntOrNull() != 0
            }?.let {
                " ｜ ${it}人 "
            } ?: " ｜ ") + if (orderInfo.isCarpoolOrder()) "拼座" else "独享"
            startTimeAndPrice.text = "${reserveTimeString}出发" +
                    reserveStr +
                    " ｜ ${orderInfo.billDetail?.totalUnpaidPriceFen?.fen2YuanPrice()}元"
            xlUserButtonSure.setupText("确认并支付${orderInfo.billDetail?.totalUnpaidPriceFen?.fen2YuanPrice()}元")
            // endTime is an absolute timestamp compared with Aerial.currentTime(), so diffTimer is
            // the remaining milliseconds, e.g. 1,060,000 − 1,000,000 = 60,000 ms for one minute.
            orderInfo.advanceFulfillmentPayTimeout?.toLongOrNull()?.let { endTime ->
                if (!isStartCountDown) {
                    var diffTimer = endTime - Aerial.currentTime()
                    if (diffTimer > 0) {
                        DevLog.log("RideShareUnPayStatusLayout", "diff:$diffTimer")
                        isStartCountDown = true
                        startCountDown(diffTimer, {
                            // The tick value is whole seconds, e.g. 125 is shown as "02" and "05".
                            val (minutes, seconds) = secondsToMinutesAndSeconds(it.toInt())
                            mBinding.countDownMinutes.text = minutes
                            mBinding.countDownSeconds.text = seconds
                        }, {
                            //倒计时结束后，仍待支付则触发自动取消
                            if (this@RideShareUnPayStatusLayout.orderInfo?.billPayStatus == BillPayStatus.PAY_PENDING.value) {
                                autoCancelListener?.invoke()
                            }
                            // Clears the flag so a later render can start a fresh countdown.
                            countDownCancel()
                        })
                    } else {
                        // The deadline has already passed, so the countdown state is reset and no
                        // timer runs.
                        countDownCancel()
                    }
                }
            }

            // Listeners are replaced on each render, so they always report the orderInfo from the
            // latest call.
            xlUserButtonSure.setClickListener {
                orderInfo.orderId.carownerInviteClick("确认并支付", orderInfo.orderSensorParams())
                onPay()
            }
            cancelButton.setClickListener {
                orderInfo.orderId.carownerInviteClick("婉拒车主", orderInfo.orderSensorParams())
                onCancel()
            }

            // Rebuilt from scratch each render so repeated calls do not stack duplicate entries.
            functionMenuList.clear()
            // Carries the current imBadgeNum so a badge set by setRedDot survives a re-render.
            functionMenuList.add(
                ScheduleFunctionMenu(
                    R.drawable.module_order_ic_order_send_im_msg, "发消息", ScheduleFunctionMenuType.SendImMsg,
                    im(), imBadgeNum
                )
            )
            functionMenuList.add(
                ScheduleFunctionMenu(
                    R.drawable.module_order_ic_order_call_driver, "打电话", ScheduleFunctionMenuType.CallDriver, true
                )
            )

            mBinding.scheduleFunctionMenuView.apply {
                initialize(
                    functionMenuList,
                    orderInfo.orderStatus,
                    { menu ->
                        dealFunctionMenuClick(menu)
                    },
                    {

                    })
            }

            // Opens the web cancel page with a URL built from the order. A missing orderFrom falls
            // back to 100, a missing epId to an empty string, and hitComfortableCar is passed as 1
            // or 0.
            cancelOrder.setOnClickListener {
                XlRouterProxy.newInstance("sydavex://webview/home")
                    .put("title", ResUtil.getString(R.string.i18n_record_cancel_order))
                    .put(
                        "url",
                        getOrderCancel(
                            orderInfo.orderId,
                            orderInfo.orderStatus,
                            orderInfo.orderUuid,
                            orderInfo.orderFrom ?: 100,
                            orderInfo.epId ?: "",
                            if (orderInfo.hitComfortableCar) 1 else 0,
                        )
                    )
                    .navigation(context)
                orderInfo.orderId.carownerInviteClick("取消订单", orderInfo.orderSensorParams())
                OrderSensor().orderProcessEventCollect("取消订单", orderInfo)
            }
        }

    }

    /*处理功能菜单点击*/
    private fun dealFunctionMenuClick(menu: ScheduleFunctionMenu) {
        when (menu.type) {
            ScheduleFunctionMenuType.SendImMsg -> { //发消息
                sendImMsg()
            }

            ScheduleFunctionMenuType.CallDriver -> { //打电话
                callDriver()
            }

            else -> {}
        }
    }

    /**
     * The chat opens only after renderCarInfoUi has supplied a non-empty phoneNo; the tracking
     * calls below run either way.
     */
    private fun sendImMsg() {
        carInfoModel?.phoneNo?.let {
            if (it.isNotEmpty()) {
                if (XLImManager.isLogin()) {
                    gotoOrderDetail(it)
                } else {
                    loginAndGotoOrderDetail(it)
                }
            }
        }

        orderInfo?.orderId.orEmpty().carownerInviteClick("发消息", orderInfo?.orderSensorParams())
        OrderSensor().orderProcessEventCollect("发消息", orderInfo)
    }

    //登录并且跳转到ｉｍ聊天
    private fun loginAndGotoOrderDetail(phone_no: String) {
        // On a successful login it opens the chat, and errors from toChat are shown in the dialog.
        // A failed login ignores the returned message and shows a generic string instead.
        XLImManager.login({
            XLImManager.toChat("订单详情页", phone_no, { mesaage ->
                mesaage?.let {
                    showErrMsgDialog(it)
                }
            })

        }) { mesaage, _, _ ->
            showErrMsgDialog(ResUtil.getString(R.string.i18n_im_login_error))
        }

        // Logged as soon as login is requested, before its result is known.
        IMSensor.imLogin(ImLoginScene.SendIMMsg, orderInfo?.orderStatus?.toString())
    }

    //跳转到ｉｍ聊天
    private fun gotoOrderDetail(phone_no: String) {
        XLImManager.toChat("订单详情页", phone_no, { mesaage ->
            mesaage?.let {
                showErrMsgDialog(it)
            }
        })
    }

    //显示异常弹窗
    private fun showErrMsgDialog(msg: String) {
        // Only the positive button dismisses; the negative button has empty text and does nothing.
        CommonDialog2(
            context, "在线聊天系统异常", msg, ResUtil.getString(R.string.i18n_im_i_know), "",
            object : CommonDialog2.DialogListener {
                override fun onPositiveClick(dialog: Dialog?) {
                    dialog?.dismiss()
                }

                override fun onNegativeClick(dialog: Dialog?) {

                }
            }, true
        ).show()
    }

    /**
     * Called with an empty string when a call on a dual-SIM device is handed off to the host
     * instead of the dialog.
     */
    var netPhoneCallBack: ((String) -> Unit)? = null

    /**
     * Short-circuit order means SubscriptionManager is queried only on API 22+ with
     * READ_PHONE_STATE granted. The result is true only for exactly two active subscriptions.
     */
    private fun isDoubleSIM(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                && ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED
                && SubscriptionManager.from(context).activeSubscriptionInfoCount == 2


    }

    /**
     * The permission result is ignored, so the dialog still appears when permission is refused;
     * isDoubleSIM then returns false.
     */
    private fun callDriver() {
        orderInfo?.orderId.orEmpty().carownerInviteClick("打电话", orderInfo?.orderSensorParams())
        XlPermissionUtil.requestCustomPermission(
            this.context,
            mapOf("PHONE" to "需要获取您的电话权限，以获取手机卡数量"),
            object : XlPermissionUtil.ReqPermissionResult {
                override fun callback(result: Boolean) {
                    orderInfo?.driverPhoneNo?.let {
                        createDialog(
                            it, ResUtil.getString(R.string.i18n_platform_will_number_encryption),
                            ResUtil.getString(R.string.i18n_in_process_protecting_number),
                            isDoubleSIM()
                        )
                    }
                    OrderSensor().orderProcessEventCollect("联系司机", orderInfo)
                }
            })

    }

    /**
     * If a timer already exists, its original duration and callbacks are kept and start() restarts
     * it; the new arguments apply only when mTimer is null.
     */
    private fun startCountDown(
        totalTime: Long,
        tickTockCb: (time: Long) -> Unit,
        finishCb: () -> Unit
    ) {
        if (mTimer == null) {
            mTimer = object : CountDownTimer(totalTime, 1000L) {
                override fun onTick(tick: Long) {
                    // Integer division floors the value, e.g. 59,999 ms remaining reports 59
                    // seconds.
                    tickTockCb(tick / 1000L)
                }

                override fun onFinish() {
                    finishCb()
                }
            }
        }
        mTimer?.start()
    }

    private var imBadgeNum = 0

    /**
     * Stores the count for the next menu rebuild and updates the visible badge right away.
     */
    fun setRedDot(num: Int) {
        imBadgeNum = num
        mBinding.scheduleFunctionMenuView.updateBadge(ScheduleFunctionMenuType.SendImMsg, num)
    }


    /**
     * Public so the host can stop the countdown; it also resets the flag that guards
     * renderOrderInfoUi.
     */
    fun countDownCancel() {
        mTimer?.cancel()
        mTimer = null
        isStartCountDown = false
    }

    /**
     * Stops the timer so its tick and finish callbacks do not fire, and the auto-cancel does not
     * trigger, after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownCancel()
    }

    /**
     * Minutes are not capped at 59, e.g. 605 gives ("10","05") and 3725 gives ("62","05").
     */
    private fun secondsToMinutesAndSeconds(seconds: Int): Pair<String, String> {
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return Pair(String.format("%02d", minutes), String.format("%02d", remainingSeconds))
    }

    /**
     * Produces two lines: the plate, then color·subtype+name, with the color and dot left out when
     * the color is blank.
     */
    fun renderCarInfoUi(carInfoModel: CarInfoModel) {
        this.carInfoModel = carInfoModel
        mBinding.carInfo.text = StringBuilder().apply {
            append(carInfoModel.licensePlate)
            append("\n") // 换行
            val carInfo = if (carInfoModel.vehicleColor.isBlank()) {
                carInfoModel.vehicleSubtype + carInfoModel.physicsVehicleName
            } else {
                carInfoModel.vehicleColor + "·" + carInfoModel.vehicleSubtype + carInfoModel.physicsVehicleName
            }
            append(carInfo)
        }.toString()
    }

    //创建dialog
    private fun createDialog(
        number: String,
        hint: String,
        message: String? = "",
        isDoubleSIM: Boolean
    ) {
        // A dual-SIM device on orderType 0 skips the dialog and defers to netPhoneCallBack.
        if (isDoubleSIM && orderInfo?.orderType == 0) {
            netPhoneCallBack?.invoke("")
            return
        }

        context?.let {
            SydaVexAlertDialogBuilder(it)
                .setTitle(message.orEmpty())
                .setMessage(hint)
                .setCancelable(false)
                .setNegativeButton("取消") { _, _ ->
                    if (hint.contains(ResUtil.getString(R.string.i18n_platform_will_number_encryption))) {
                        sensorService("取消", "联系司机弹窗")
                    } else {
                        sensorService("取消", "联系客服弹窗")
                    }
                }
                .setPositiveButton(
                    (ResUtil.getString(R.string.i18n_immediately_call))
                ) { _, _ ->
                    if (hint.contains(ResUtil.getString(R.string.i18n_platform_will_number_encryption))) {
                        sensorService("立即拨打", "联系司机弹窗")
                    } else {
                        sensorService("立即拨打", "联系客服弹窗")
                    }
                    // The no-SIM toast appears only when a non-empty number could not be dialed.
                    val flag = PhoneUtil.callPhone(number)
                    if (number.isNotEmpty() && !flag) {
                        showLong(R.string.lib_common_no_sim)
                    }
                }
                .show()
        }
    }

    /**
     * Set by the host and called only from the countdown finish when the bill is still pending.
     */
    private var autoCancelListener: (() -> Unit)? = null

    fun setAutoCancelListener(autoCancelListener: () -> Unit) {
        this.autoCancelListener = autoCancelListener
    }

    /**
     * Sends one contact-popup click event tagged with the button, the popup and the current order.
     */
    private fun sensorService(type: String, name: String) {
        HomeSensor.Builder()
            .putParams("popup_name", name)
            .putParams("module_name", type)
            .putParams("order_uuid", orderInfo?.orderId)
            .putParams("order_status", orderInfo?.orderStatus)
            .build("contact_popup_click")
            .track()
    }

    /**
     * Filled only inside renderOrderInfoUi and passed to the function menu view.
     */
    private val functionMenuList = mutableListOf<ScheduleFunctionMenu>()
}

// The owner-invite click event in the receiver form this layout calls it with.
private fun String?.carownerInviteClick(moduleName: String, productName: String?) {
    // A null receiver becomes an empty string before the call is forwarded to the imported
    // three-argument tracker.
    carownerInviteClick(orEmpty(), moduleName, productName)
}
