/*
 * Shows the elder-mode waiting screen while an order is being matched. The order uuid from the
 * intent triggers the first order-detail fetch through the view model, and every result comes back
 * on mVM.source. While the status is MATCHING, each successful result restarts the elapsed-time
 * counter in waitTimeTv and schedules the next poll through mHandler. An MQTT push and the cancel
 * dialog feed requests into the same result path, and other listed statuses send the user to the
 * order detail page. Polling and the push subscription are torn down in onDestroy.
 */
package com.bellarix.module_order.view.elder.elder_waiting

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.ellenia.wp.aerial.Aerial
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.mqtt.MqttPushMsg
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.sensor.OlderSensor
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityElderWaitingBinding
import com.bellarix.module_order.dialog.OrderCancelElderWaitingDialog
import com.bellarix.module_order.view.new_order_detail.OrderConstant
import com.bellarix.sensors.core.XLSensors
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * 关怀版等待界面
 */
class ElderWaitingActivity : BaseVmActivity<ElderWaitingViewModel, ActivityElderWaitingBinding>() {

    /**
     * Cold flow, so each collect starts its own count and waits one second before each value. The
     * first tick therefore appears one second after collection starts, and the emitted numbers
     * themselves are never read.
     */
    private val timer = (0..Int.MAX_VALUE).asSequence().asFlow().onEach { delay(1000) }
    /**
     * updateWaitTime cancels the previous job before launching a new one, so at most one counter
     * writes to waitTimeTv at a time.
     */
    private var carHuntingJob: Job? = null
    private var orderInfo:OrderInfoModel? =null
    private var orderCancelDialog:OrderCancelElderWaitingDialog?=null
    private var orderStatus = 0
    private val tag = ElderWaitingActivity::class.java.name
    private var lastOrderStatus: Int = OrderStatus.NONE.value
    private var lastStatus: Int = OrderStatus.COMPLETED.value
    override fun getLayoutId(): Int {
        return R.layout.module_order_elder_order_waiting_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.xl_white)
            .init()
        val statusHeight = ImmersionBar.getStatusBarHeight(this)
        // Moves the back button below the status bar by setting its top margin to the bar height
        // plus 16, in pixels.
        val layoutParam = mBinding.backIv.layoutParams as ConstraintLayout.LayoutParams
        layoutParam.setMargins(0,statusHeight+16,0,0)

        // Must run before initObserver, so the uuid is already set when its observer becomes
        // active. An empty uuid means no fetch, which also means no polling ever starts.
        initExtraData()
        initView()

        initObserver()

        initListener()
    }

    private fun initView() {
        val typeface = Typeface.createFromAsset(this.assets, "fonts/TG-TYPE-Bold.otf")
        if (typeface != null) {
            mBinding.waitTimeTv.setTypeface(typeface)
        }
    }

    private fun initExtraData() {
        mVM.orderUuid.value = intent.getStringExtra("orderUuid").orEmpty()
        mVM.needFeeDetail.value = intent.getIntExtra("needFeeDetail", 0)
        XLSensors.logger().printer()
            .e("ElderWaitingActivity", "initExtraData orderUuid =" + intent.getStringExtra("orderUuid"))

        OlderSensor.oldPageWaitExpo { intent.getStringExtra("orderUuid").orEmpty() }
    }

    private fun initObserver() {
        mVM.orderUuid.observe(this) {
            if (it.isNullOrEmpty()) {
                return@observe
            }
            //获取订单详情
            mVM.getOrderInfo()
        }
        mVM.source.observe(this) {
                when (it.type) {
                    OrderRequestStatus.GET_ORDER_DETAIL_SUCC.ordinal -> {
                        getOrderDetailSuccess(it)
                    }
                    // Shows the failure text and retries after ORDER_REFRESH_INTERVAL. The !! cast
                    // throws if data is null or not a String.
                    OrderRequestStatus.GET_ORDER_DETAIL_FAIL.ordinal-> {
                        showWarnMessage(this,(it.data as String?)!!)
                        mHandler.sendEmptyMessageDelayed(100, OrderConstant.ORDER_REFRESH_INTERVAL)

                    }
                    OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal -> {
                        showWarnMessage(this,"订单已取消")

                        // Stops the counter before leaving, because a cancelled order never
                        // reaches the MATCHING branch that would replace it.
                        carHuntingJob?.cancel()
                        jumpToOrderDetail()
                    }
                    OrderRequestStatus.ORDER_CANCEL_FAIL.ordinal -> {
                        if (it.data is String) {
                            showWarnMessage(this,it.data as String)
                        }
                        // The dialog's onCancel cleared all pending polls, so a failed cancel has
                        // to restart polling here.
                        mHandler.sendEmptyMessageDelayed(100, OrderConstant.ORDER_REFRESH_INTERVAL)
                    }

                    else -> {}
                }
        }
        // Any push on this key triggers a silent refresh that goes through the same source
        // observer.
        MqttSingleManager.getInstance().subscribePush(orderReceiveMqttPushMsg)
    }


    private fun getOrderDetailSuccess(it: WrapperHttpRs) {
        orderInfo = it.data as OrderInfoModel
        // The counter runs only while the order is matching, so every other status stops it.
        if (orderInfo?.orderStatus != OrderStatus.MATCHING.value) {
            carHuntingJob?.cancel()
        }
        XLSensors.logger().printer().i(tag, "获取订单详情成功,详情为:${GsonUtil.toJson(it.data)}")
        val newStatus = (it.data as OrderInfoModel).orderStatus
        // Only logs the change. The 0 until 16 check limits which statuses are logged and affects
        // nothing else.
        if (newStatus != mVM.orderStatus.value) {
            if (newStatus in 0 until 16) {
                DevLog.log("<- 订单状态变化 newStatus:${newStatus}|curStatus:${mVM.orderStatus.value}")
            }
        }
        orderStatus = newStatus

        // This is the only success branch that schedules another poll. If a status lands in any
        // other branch, or in none, polling stops unless an MQTT push or a failure restarts it.
        if (newStatus == OrderStatus.MATCHING.value) {
            updateCarHunting(it.data as OrderInfoModel)
            mHandler.sendEmptyMessageDelayed(100, OrderConstant.ORDER_REFRESH_INTERVAL)
        } else if (newStatus == OrderStatus.ON_GOING.value || newStatus == OrderStatus.ON_GOING_RIDE_SHARE.value) {
            //订单行程中, 直接跳转到下个页面去
            jumpToOrderDetail()
        } else if (newStatus == OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal) {
            //订单取消
            showWarnMessage(this,"订单已取消")
            // Posts the cancelled message and leaves, as the ORDER_CANCEL_SUCC result does.
            jumpToOrderDetail()
        } else if (newStatus == OrderRequestStatus.ORDER_CANCEL_FAIL.ordinal) {
            if(it.data is String){
                showWarnMessage(this,it.data as String)
            }
        } else if (newStatus == OrderStatus.UNPAID_CANCELED.value || newStatus == OrderStatus.ORDER_TIMEOUT.value
            || newStatus == OrderStatus.DRIVER_REJECTED.value || newStatus == OrderStatus.SERVICE_CANCELED.value
            || newStatus == OrderStatus.USER_CANCELLED.value
        ) {
            // Terminal cancel and timeout statuses also go to the order detail page. Any status
            // not listed stays on this screen without scheduling a further poll.
            jumpToOrderDetail()
        }

        // Written after the branches, so the comparison above always sees the previous status.
        mVM.orderStatus.value = newStatus
        lastStatus = (it.data as OrderInfoModel).orderStatus
        lastOrderStatus = newStatus
    }

    /**
     * 跳转到订单详情页
     */
    private fun jumpToOrderDetail() {


        // Opens the order detail with needFeeDetail forced to 1. downgrade is true unless
        // isHitAggregationABTest is exactly true, so a null flag or a missing orderInfo also
        // counts as downgrade.
        XlRouterProxy.newInstance("sydavex://order/orderDetail")
            .put("orderUuid", mVM.orderUuid.value)
            .put("needFeeDetail", 1)
            .put("page_from", 10000)
            .put(
                "downgrade",
                orderInfo?.isHitAggregationABTest != true
            )
            .navigation()

        // The finish comes 2000 ms after navigation starts, so this screen stays alive, with any
        // pending handler message, for that time.
        mBinding.root.postDelayed({
            finish()
        }, 2000)
    }



    private fun updateCarHunting(orderInfoModel: OrderInfoModel) {
        updateWaitTime(orderInfoModel)
    }

    private fun updateWaitTime(orderInfoModel: OrderInfoModel) {//更新等待时间
        carHuntingJob?.cancel()
        carHuntingJob = lifecycleScope.launch {
            timer.collect {
                //beginTime数据为payTime赋值, 可能出现为空的情况
                val beginTime = if (orderInfoModel.lastDispatchType == 1 || orderInfoModel.lastDispatchType == 2) {
                    if (orderInfoModel.editOrderStatusTime.isEmpty()) {
                        orderInfoModel.createTime
                    } else {
                        orderInfoModel.editOrderStatusTime
                    }
                } else {
                    if (orderInfoModel.payTime.isEmpty()) {
                        orderInfoModel.createTime
                    } else {
                        orderInfoModel.payTime
                    }
                }
                // Elapsed whole seconds. Example: now minus begin is 125000 ms, so duration is
                // 125, minute is 2 and second is 5, which shows 02:05. Minutes are not capped:
                // 3725 seconds shows 62:05.
                val duration = ((Aerial.currentTime()  - beginTime.toLong()) / 1000)
                val second = (duration % 60)
                val minute = duration / 60
                val sTime = if (second < 10) "0$second" else second.toString()
                val mTime = if (minute < 10) "0$minute" else minute.toString()
                mBinding.waitTimeTv.text = "$mTime:$sTime"
            }
        }
    }

    private fun initListener() {
        mBinding.cancelOrderTv.setOnClickListener {
            showOrderCancelDialog()
            OlderSensor.oldPageWaitClick({"取消订单"},{mVM.orderUuid.value?:""})
        }
        mBinding.backIv.setOnClickListener {
            onBackPressed()
            OlderSensor.oldPageWaitClick({"关闭"},{mVM.orderUuid.value?:""})

        }
    }

    private fun showOrderCancelDialog() {
        // A new dialog is built on every tap, replacing the reference to the earlier one.
        orderCancelDialog = OrderCancelElderWaitingDialog(this)
        orderCancelDialog?.setClickListener(object :OrderCancelElderWaitingDialog.OnClickListener{
            override fun onConfirm() {
                OlderSensor.oldPageWaitCancel({"继续叫车"},{mVM.orderUuid.value?:""})
            }

            override fun onCancel() {
                // Drops every pending poll before the cancel request. The cancel result then
                // either leaves the screen or, on failure, schedules polling again.
                mHandler.removeCallbacksAndMessages(null)
                mVM.orderCancel()
                OlderSensor.oldPageWaitCancel({"确认取消"},{mVM.orderUuid.value?:""})
            }

            override fun onClose() {}
        })
        orderCancelDialog?.show()
    }



    /**
     * 订单状态拉取定时器
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                100 -> {
                    // Clears other queued polls, so refreshes scheduled by several paths in the
                    // meantime collapse into this one request.
                    removeMessages(100)

                    // The result comes back through mVM.source, where a MATCHING status queues the
                    // next message.
                    mVM.getOrderInfo(false)
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Only handler messages and the MQTT subscription are released here. The counter job lives
        // in lifecycleScope, which cancels it when the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        MqttSingleManager.getInstance().unSubscribePush(orderReceiveMqttPushMsg)
    }
    private val mqttOrderReceiveKey = "monitor.user.change.receive"
    private val orderReceiveMqttPushMsg = object : MqttPushMsg(mqttOrderReceiveKey) {
        override fun dispatchMessage(msg: MqttMsg) {
            // The push body is not read. Every message on this key just triggers a refresh, and
            // that refresh decides what happens next.
            mVM.getOrderInfo(false)
            XLSensors.logger().printer().e("order_status", "司机成功接单")
        }
    }
}
