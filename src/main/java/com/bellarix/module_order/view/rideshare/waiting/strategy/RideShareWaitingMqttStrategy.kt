/*
 * Turns three MQTT push topics into actions on the ride-share waiting page. onCreate subscribes
 * the three handlers and onDestroy unsubscribes them. Each handler forwards to handlerMqttMsg,
 * which routes by bizTag. Messages are matched against the VM's current order id. Lock and receive
 * messages are dropped once the order is in a finished status. A message can end in a detail
 * refresh, a navigation to order detail, or a single vibration on the first lock.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import androidx.lifecycle.LifecycleOwner
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.google.gson.JsonObject
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.mqtt.MqttPushMsg
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.OrderStatusQueryResultModel
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.VibrateUtils
import com.bellarix.module_order.databinding.ActivityRideShareWaitingBinding
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingDelegate
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingStrategy
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingVM

class RideShareWaitingMqttStrategy(val delegate: IRideShareWaitingDelegate) :
    IRideShareWaitingStrategy() {
    override val phase: MainPhase
        get() = MainPhase.INIT
    override val mVM: RideShareWaitingVM
        get() = delegate.vm()
    override val mBinding: ActivityRideShareWaitingBinding
        get() = delegate.binding()
    override val activity: RideShareWaitingActivity
        get() = delegate.activity()
    /**
     * Read from the VM on each access, so comparisons use the current order rather than a value
     * captured at creation.
     */
    private val orderUuid: String?
        get() = mVM.orderUuid.value
    private val orderStatus: Int?
        get() = mVM.orderInfoValue()?.orderStatus
    /**
     * Cleared by the first qualifying lock message, so the vibration plays at most once per
     * strategy instance.
     */
    private var firstOrderLocked = true
    /**
     * Statuses treated as finished; handlerMqttMsg skips lock and receive messages for these but
     * still handles status changes.
     */
    private val orderCompletedStatus = listOf(
        OrderStatus.COMPLETED.value,
        OrderStatus.DRIVER_REJECTED.value,
        OrderStatus.ORDER_TIMEOUT.value,
        OrderStatus.DRIVER_COMPLETED.value,
        OrderStatus.SEND_BILL.value
    )

    override fun handle(vararg data: Any?) {
    }

    // 订单锁定的mqtt消息
    private val orderLockedMqttPushMsg = object : MqttPushMsg("user.order.locked") {
        override fun dispatchMessage(message: MqttMsg) {
            handlerMqttMsg(message)
        }
    }

    // 订单状态变化的mqtt消息
    private val orderStatusChangePushMsg =
        object : MqttPushMsg("monitor.user.all.order.status.change.push") {
            override fun dispatchMessage(message: MqttMsg) {
                // Unlike the other two handlers, this one also runs the base dispatchMessage
                // before routing.
                super.dispatchMessage(message)
                handlerMqttMsg(message)
            }
        }

    // 司机接单的mqtt消息
    private val orderReceiveMqttPushMsg =
        object : MqttPushMsg("monitor.user.change.receive") {
            override fun dispatchMessage(message: MqttMsg) {
                this@RideShareWaitingMqttStrategy.handlerMqttMsg(message)
            }
        }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        MqttSingleManager.getInstance().subscribePush(orderLockedMqttPushMsg)
        MqttSingleManager.getInstance().subscribePush(orderStatusChangePushMsg)
        MqttSingleManager.getInstance().subscribePush(orderReceiveMqttPushMsg)
    }

    private fun handlerMqttMsg(message: MqttMsg) {
        online("handlerMqttMsg,orderId:$orderUuid , orderStatus:$orderStatus , bizTag:${message.bizTag} , bizContent:${message.bizContent}")
        // A null status is not in the list, so an order whose info has not loaded yet counts as
        // not finished.
        val completed = orderCompletedStatus.contains(orderStatus)
        when (message.bizTag) {
            "user.order.locked" -> {
                if (completed) return
                orderLocked(message)
            }

            "monitor.user.all.order.status.change.push" -> {
                orderStatusChanged(message)
            }

            "monitor.user.change.receive" -> {
                if (completed) return
                orderReceive(message)
            }

            else -> {}
        }
    }

    // 司机接单的mqtt消息
    private fun orderReceive(message: MqttMsg) {
        online("orderReceive, ${message.bizContent}")
        // Always refreshes with 0L whatever the payload holds; bizContent is only logged.
        activity.getOrderDetail(0L)
    }

    // 订单状态变化的mqtt消息
    private fun orderStatusChanged(message: MqttMsg) {
        online("orderStatusChanged, ${message.bizContent}")
        val jsonObject = GsonUtil.fromJson(message.bizContent, JsonObject::class.java)
        val orderId = jsonObject?.get("orderId")?.asString ?: ""
        val status = jsonObject?.get("orderStatus")?.asInt
        // Status changes for a different order are ignored.
        if (orderId != orderUuid) return
        // A missing status or MATCHING only refreshes the detail. Any other status leaves the
        // page, but only while the app is in the foreground, so changes received in the background
        // cause no navigation.
        if (status == null || status == OrderStatus.MATCHING.value) {
            activity.getOrderDetail(0L)
        } else {
            if (AppUtils.isAppForeground()) {
                // While mVM.isExpressTrainChangePayIng() is true, USER_CANCELLED does not navigate
                // away.
                if (mVM.isExpressTrainChangePayIng && status == OrderStatus.USER_CANCELLED.value) {
                    return
                }
                activity.navigateToOrderDetail()
            }
        }
    }

    private fun orderLocked(message: MqttMsg) {
        online("orderLocked, ${message.bizContent}")
        // 订单锁定
        val itemInfo =
            GsonUtil.fromJson(message.bizContent, OrderStatusQueryResultModel::class.java)
        // Returns for a lock on another order, and also when parsing yields null while orderUuid
        // is non-null.
        if (itemInfo?.orderId != orderUuid) {
            return
        }
        // Only msgType 1 can trigger the vibration; other types are only logged.
        if (itemInfo?.msgType == 1) {
            if (firstOrderLocked) {
                firstOrderLocked = false
                // The pattern alternates off and on durations in milliseconds, and -1 as the
                // repeat index plays it once without looping.
                VibrateUtils.vibrate(longArrayOf(500, 300, 500, 300, 500, 300), -1)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Unsubscribes the same objects that onCreate subscribed, so the handlers stop receiving
        // messages before the base teardown runs.
        MqttSingleManager.getInstance().unSubscribePush(orderLockedMqttPushMsg)
        MqttSingleManager.getInstance().unSubscribePush(orderStatusChangePushMsg)
        MqttSingleManager.getInstance().unSubscribePush(orderReceiveMqttPushMsg)
        super.onDestroy(owner)
    }
}
