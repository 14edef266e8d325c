/*
 * Runs the order detail screen's refresh loop. It watches the view model's request results, and on
 * a successful detail load it keeps the new order, pushes it through several view-model updates
 * and hands it to the strategies. While the status is still in progress, it schedules the next
 * poll as message 100 on a main-thread handler. A failed load shows a warning and still schedules
 * a poll. As a lifecycle observer it refreshes on resume for active statuses, drops the pending
 * poll on stop and clears the handler on destroy. These callbacks fire only after addObservers has
 * registered it.
 */
package com.bellarix.module_order.view.new_order_detail

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.config.userNewOrderLooperStrategy
import com.sydavex.base.constant.enums.ExpandUserActivityPosition
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.lockscreen.LockScreenGlobalManager
import com.sydavex.base.strategy.AbsStrategyManager
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.new_order_detail.strategys.OrderServiceStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.SecurityCenterStrategy
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel
import com.bellarix.sensors.core.XLSensors

class OrderManager constructor(
        private val strategyManager: AbsStrategyManager,
        private val delegate: IOrderDetailDelegate) : DefaultLifecycleObserver {

    /**
     * 最新的订单详情
     */
    private var orderInfo: OrderInfoModel? = null

    /**
     * The single handler that the response observer, refreshOrder, onStop and recycle all work on;
     * every poll is message 100 on this handler.
     */
    val handle = OrderHandle()

    // 消息 100：轮询刷新订单详情
    inner class OrderHandle : Handler(Looper.getMainLooper()) {
        // A poll runs only while the activity is at least STARTED. A message that arrives while
        // stopped is dropped without queueing a new one, so polling starts again only when
        // onResume calls refreshOrder.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 100) {
                if (delegate.activity().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    removeMessages(100)
                    refreshOrder(false)
                }
            }
        }
    }

    init {
        // Bound to the activity's lifecycle; the same source carries success and failure results,
        // told apart by the type ordinal.
        delegate.vm().source.observe(delegate.activity()) {
                    if (it.type == OrderRequestStatus.GET_ORDER_DETAIL_SUCC.ordinal) {
                        // 获取订单详情成功
                        (it.data as? OrderInfoModel)?.let { info ->
                            delegate.activity().vm().setOrderUuid(info.orderUuid)
                            //更新用户AB K值
                            delegate.activity().vm().userAbTestCommon()
                            (delegate.activity().vm() as OrderDetailViewModel).updateResetOrderInfo(orderInfo, info)
                            orderInfo = info
                            delegate.activity().vm().expandPushUser(false, info.orderStatus,
                                ExpandUserActivityPosition.GOOD_EVALUATION
                            )
                            delegate.activity().vm().overtimeCompensationQuery(info)
                            // This must run before isMultiCategoryOrderCancelled, which reads both
                            // the last and the current status from OrderStatusManager.
                            OrderStatusManager.update(info.orderStatus)
                            // When a multi-category order has gone from matching to cancelled, the
                            // detail is requested again and the security center strategy handles
                            // the order. The lock-screen update, strategy notification and polling
                            // below are all skipped.
                            if (isMultiCategoryOrderCancelled()) {
                                (delegate.vm() as OrderDetailViewModel).getOrderInfo(false)
                                securityCenterStrategy?.handleOrder(info)
                                return@observe
                            }
                            LockScreenGlobalManager.updateOrderInfo(info)
                            (delegate.vm() as OrderDetailViewModel).updateUserBoardTimeout(info.orderStatus)
                            // Strategies and the orderStatus LiveData see this order only once
                            // both the driver-count check and the AB test have finished. Polling
                            // below is still scheduled either way.
                            if (delegate.vm().checkDriverNumFinished() and delegate.vm().userAbTestFinished()) {
                                notify(info)
                                delegate.activity().vm().orderStatus.value = info.orderStatus
                            }
                            // For example, status ON_GOING queues the next poll after
                            // ORDER_REFRESH_INTERVAL. ORDER_LOADED is handled separately below,
                            // and any status in neither place ends polling.
                            if (listOf(
                                    OrderStatus.MATCHING.value,
                                    OrderStatus.ON_GOING.value,
                                    OrderStatus.ON_GOING_RIDE_SHARE.value,
                                    OrderStatus.DRIVER_COMPLETED.value,
                                    OrderStatus.LOADING.value
                                ).contains(info.orderStatus)) {
                                handle.sendEmptyMessageDelayed(
                                    100,
                                    OrderConstant.ORDER_REFRESH_INTERVAL
                                )
                            }
                            if (info.orderStatus == OrderStatus.ORDER_LOADED.value) {
                                // Under the new strategy, polling continues only if
                                // OrderServiceStrategy reports isLooperRequestOrderDetail; a
                                // missing strategy counts as false.
                                if (userNewOrderLooperStrategy()) {
                                    strategyManager.obtainSpecific(OrderServiceStrategy::class.java)
                                        .run {
                                            val isLooperRequestOrderDetail = this?.isLooperRequestOrderDetail ?: false
                                            offline("用户已上车 使用的新的轮询策略 是否轮询looper:$isLooperRequestOrderDetail")
                                            if (isLooperRequestOrderDetail) handle.sendEmptyMessageDelayed(
                                                100,
                                                OrderConstant.ORDER_REFRESH_INTERVAL
                                            )
                                        }
                                }else {
                                    offline("用户已上车 使用的旧的轮询策略")
                                    handle.sendEmptyMessageDelayed(
                                        100,
                                        OrderConstant.ORDER_REFRESH_INTERVAL
                                    )
                                }
                            }
                        }
                    } else if (it.type == OrderRequestStatus.GET_ORDER_DETAIL_FAIL.ordinal ){
                        // 获取详情过程中的问题，仅进行提醒，不阻断正常使用
                        if ((it.data as? String)?.isNotEmpty() == true) {
                            delegate.activity().showWarnMessage(msg = it.data as String)
                        }
                        // Failures queue a retry whatever the current status is.
                        handle.sendEmptyMessageDelayed(100, OrderConstant.ORDER_REFRESH_INTERVAL)
                    }
                }
    }

    /**
     * Looked up on every access through the activity's strategy manager, not the one passed to the
     * constructor. The result may be null, hence the safe call.
     */
    private val securityCenterStrategy
        get() = delegate.activity().strategyManager.obtainSpecific(SecurityCenterStrategy::class.java)

    /**
     * Each registered strategy that implements OrderObserver gets exactly one of handleOrder or
     * handleOtherStatus, in list order; other strategies are skipped. For example, a target list
     * [x] with an order in status x gets handleOrder, and a list whose first element is 10000 gets
     * handleOrder for any status.
     */
    fun notify(orderInfo: OrderInfoModel) {
        strategyManager.strategy.forEach { strategy ->
            if (strategy is OrderObserver) {
                (strategy.targetStatus().contains(orderInfo.orderStatus) || (strategy.targetStatus().firstOrNull() == 10000)).run {
                    if(this) {
                        strategy.handleOrder(orderInfo)
                    } else {
                        strategy.handleOtherStatus(orderInfo)
                    }
                }
            }
        }
    }

    //  处理多品拼单中的其他结束情况
    fun isMultiCategoryOrderCancelled(): Boolean {
        // True only when the order is multi-category, the previous status was matching and the
        // current one is cancelled, both as recorded by the latest OrderStatusManager.update.
        val multiCategory = delegate.vm().isMultiCategory
        val matching = OrderStatusManager.isMatching(OrderStatusManager.lastUpdateStatus().value)
        val cancelled = OrderStatusManager.isCancelled(OrderStatusManager.currentOrderStatus().value)
        return multiCategory && matching && cancelled
    }


    /**
     * Removes the queued poll before requesting, so a manual refresh and a pending poll don't both
     * fire.
     */
    fun refreshOrder(showLoading: Boolean) {
        handle.removeMessages(100)
        startRequestOrderInfo(showLoading)
    }

    /**
     * The multi endpoint is used only when the order is matching, multi-category and downgraded,
     * and has an orderUuid. With a null uuid, nothing is requested in this pass.
     */
    fun startRequestOrderInfo(showLoading: Boolean) {
        // 多品且降级时请求多品接口，否则还是原来的接口
        if (OrderStatusManager.isMatching(delegate.vm().orderStatus.value) && delegate.vm().isMultiCategory) {
            if (delegate.vm().isDowngrade()) {
                // 降级的请求多品接口
                if (delegate.vm().orderUuid.value != null) {
                    delegate.vm().orderDetailMulti(showLoading)
                }
            }else {
                // 没有降级
                (delegate.vm() as OrderDetailViewModel).getOrderInfo(showLoading)
            }
        }else {
            // 不是多品
            (delegate.vm() as OrderDetailViewModel).getOrderInfo(showLoading)
        }
    }

    /**
     * Clears every callback and message on the handler, not only message 100.
     */
    fun recycle() {
        handle.removeCallbacksAndMessages(null)
    }

    /**
     * Restarts polling that onStop cut off, but only for the listed statuses; any other status
     * gets no refresh on resume.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (listOf(
                OrderStatus.NONE.value,
                OrderStatus.MATCHING.value,
                OrderStatus.ON_GOING.value,
                OrderStatus.ON_GOING_RIDE_SHARE.value,
                OrderStatus.LOADING.value,
                OrderStatus.ORDER_LOADED.value,
                OrderStatus.DRIVER_COMPLETED.value,
                OrderStatus.SEND_BILL.value
            ).contains(delegate.vm().orderStatus.value)) {
            refreshOrder(false)
        }
    }

    /**
     * Drops the queued poll; the STARTED check in handleMessage covers a message already being
     * dispatched.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        handle.removeMessages(100)
    }

    /**
     * Must be called for the resume, stop and destroy callbacks to run; despite its name the
     * parameter is a Lifecycle.
     */
    fun addObservers(owner: Lifecycle) {
        owner.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Unregisters first, then clears the handler so no delayed poll runs after destroy.
        owner.lifecycle.removeObserver(this)
        recycle()
    }

    /**
     * Both log helpers tag their entries with this class's simple name, offline at debug level and
     * online at info level.
     */
    fun offline(msg: String) {
        XLSensors.logger().Offline().d("NewOrderDetailActivity:${this.javaClass.simpleName}", msg)
    }

    fun online(msg: String) {
        XLSensors.logger().createOnline().i("NewOrderDetailActivity:${this.javaClass.simpleName}", msg)
    }
}
