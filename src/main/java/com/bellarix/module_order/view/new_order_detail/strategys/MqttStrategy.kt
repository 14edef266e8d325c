/*
 * Subscribes a fixed set of MQTT push and IM topics for the order detail screen and routes every
 * incoming message through one dispatcher, handlerMqttMsg, which switches on bizTag. Most handlers
 * parse bizContent with GsonUtil, build an id with orderOnlyId from requestBasicNo and an order
 * id, and act only when isOrderIdMatched ties it to the displayed order. The usual action is
 * refreshOrder(false) or handing the message to a sibling strategy from the activity's strategy
 * manager. The same thirteen subscriber objects are registered in onCreate and removed in
 * onDestroy. Two timestamps shared by the status and navigation handlers let the gap between the
 * first ongoing status and the first route upload be tracked once per order.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import androidx.lifecycle.LifecycleOwner
import com.ellenia.wp.aerial.Aerial
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.google.gson.JsonObject
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.onlyId
import com.sydavex.base.extendkt.orderOnlyId
import com.sydavex.base.mqtt.MqttImMsg
import com.sydavex.base.mqtt.MqttPushMsg
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.strategy.AbsStrategyManager
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.QuickResponseManager
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.showNormalMessage
import com.bellarix.lib_common_base.model.OrderDetailResultModel
import com.bellarix.lib_common_base.model.OrderStatusQueryResultModel
import com.bellarix.lib_common_base.model.OvertimeCompensationModel
import com.bellarix.lib_common_base.model.isDriverAssigned
import com.bellarix.lib_common_base.model.orderIdList
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.trackLockOrderStatusMqtt
import com.bellarix.module_order.view.new_order_detail.trackTimeDifference

class MqttStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy() {

    /**
     * Re-read on every access rather than cached; the cast throws ClassCastException if the
     * activity's manager is not an AbsStrategyManager.
     */
    private val strategyManager: AbsStrategyManager
        get() = delegate.activity().strategyManager as AbsStrategyManager

    /**
     * Null when no DialogManagerStrategy is registered, so callers must use safe calls.
     */
    private val dialogManagerStrategy: DialogManagerStrategy?
        get() = strategyManager.obtainSpecific(DialogManagerStrategy::class.java)

    /**
     * Each subscriber's tag string must equal a branch label in handlerMqttMsg; a tag with no
     * branch is silently dropped there.
     */
    private val addrMqttPushMsg = object : MqttPushMsg("monitor.user.change.address") {
        override fun dispatchMessage(message: MqttMsg) {
            handlerMqttMsg(message)
        }
    }

    private val exceptionRemainPushMsg = object : MqttPushMsg("abnormal.stay.strategy.reload") {
        override fun dispatchMessage(message: MqttMsg) {
            handlerMqttMsg(message)
        }
    }

    private val orderLockedMqttPushMsg = object : MqttPushMsg("user.order.locked") {
        override fun dispatchMessage(msg: MqttMsg) {
            handlerMqttMsg(msg)
        }
    }

    private val compensationHitActivityMsg =
        object : MqttPushMsg("monitor.user.overtime.compensation.hitActivity") {
            override fun dispatchMessage(message: MqttMsg) {
                handlerMqttMsg(message)
            }
        }

    /**
     * Unlike the first four subscribers, this one and the later push subscribers call
     * super.dispatchMessage before forwarding.
     */
    private val orderStatusChangePushMsg =
        object : MqttPushMsg("monitor.user.all.order.status.change.push") {
            override fun dispatchMessage(message: MqttMsg) {
                super.dispatchMessage(message)
                handlerMqttMsg(message)
            }
        }

    /**
     * 接单推送
     */
    private val orderReceiveMqttPushMsg = object : MqttPushMsg("monitor.user.change.receive") {
        override fun dispatchMessage(msg: MqttMsg) {
            handlerMqttMsg(msg)
        }
    }

    /**
     * 导航上传
     */
    private val uploadNavigationRoute = object : MqttImMsg("upload_navigation_route") {
        override fun dispatchMessage(msg: MqttMsg) {
            handlerMqttMsg(msg)
        }
    }

    /**
     * 动态补贴
     */
    private val dynamicTr = object : MqttPushMsg("monitor.dynamic_tr_amount_modify") {
        override fun dispatchMessage(message: MqttMsg) {
            super.dispatchMessage(message)
            handlerMqttMsg(message)
        }
    }


    /**
     * 司机议价
     */
    private val driverConsult = object : MqttPushMsg("monitor.driver.consult.status.event") {
        override fun dispatchMessage(message: MqttMsg) {
            super.dispatchMessage(message)
            handlerMqttMsg(message)
        }
    }

    /**
     * 到达途经点
     * */
    private val transitPointArrival =
        object : MqttPushMsg("monitor.user.order.arrival.transit.point") {
            override fun dispatchMessage(message: MqttMsg) {
                super.dispatchMessage(message)
                handlerMqttMsg(message)
            }

        }

    /**
     * 站点信息
     */
    private val stationMsgUpdate = object : MqttPushMsg("station.vehicle.location.change.push") {
        override fun dispatchMessage(message: MqttMsg) {
            super.dispatchMessage(message)
            handlerMqttMsg(message)
        }
    }

    /**
     * 拼车状态流转
     */
    private val riderShareCarpoolMsg =
        object : MqttPushMsg("monitor.other.carpool.order.status.change.push") {
            override fun dispatchMessage(message: MqttMsg) {
                super.dispatchMessage(message)
                handlerMqttMsg(message)
            }

        }

    private val xlOrderInfoShare = object : MqttPushMsg("xl_order_info_share") {
        override fun dispatchMessage(message: MqttMsg) {
            super.dispatchMessage(message)
            handlerMqttMsg(message)
        }
    }

    /**
     * Statuses treated as finished; several dispatcher branches return early when the current
     * order is in one of these.
     */
    private val orderCompletedStatus = listOf<Int>(
        OrderStatus.COMPLETED.value,
        OrderStatus.DRIVER_REJECTED.value,
        OrderStatus.ORDER_TIMEOUT.value,
        OrderStatus.DRIVER_COMPLETED.value,
        OrderStatus.SEND_BILL.value
    )

    /**
     * Superset of orderCompletedStatus plus loading, loaded, ongoing, ride-share and matching;
     * only a status-change push carrying one of these triggers a refresh.
     */
    private val orderChangedStatus = listOf<Int>(
        OrderStatus.COMPLETED.value,
        OrderStatus.DRIVER_REJECTED.value,
        OrderStatus.ORDER_TIMEOUT.value,
        OrderStatus.ORDER_LOADED.value,
        OrderStatus.DRIVER_COMPLETED.value,
        OrderStatus.SEND_BILL.value,
        OrderStatus.LOADING.value,
        OrderStatus.ON_GOING.value,
        OrderStatus.ON_GOING_RIDE_SHARE.value,
        OrderStatus.MATCHING.value,
    )

    /**
     * Zero means no ongoing status push has been seen yet; set once, never reset, and only read by
     * sensorSctxTimeDifference.
     */
    private var firstOnGoingTime: Long = 0L
    /**
     * Zero means no route upload during an ongoing status has been seen; set at most once per
     * strategy instance.
     */
    private var firstUploadNavRouteTime: Long = 0L

    /**
     * Logs every message, then dispatches on bizTag. isCompletedStatus is false when
     * orderInfoValue is null, because contains(null) matches no Int. Address, abnormal-stay, lock,
     * receive, compensation and transit-point messages are ignored for completed orders, while
     * status, carpool, subsidy, consult, station, share and route messages always run.
     */
    private fun handlerMqttMsg(message: MqttMsg) {
        offline("handlerMqttMsg,orderId:${delegate.vm().orderUuid.value} , orderStatus:${delegate.vm().orderInfoValue?.orderStatus} , bizTag:${message.bizTag} , bizContent:${message.bizContent}")
        val isCompletedStatus =
            orderCompletedStatus.contains(delegate.vm().orderInfoValue?.orderStatus)
        when (message.bizTag) {
            "upload_navigation_route" -> {
                // No order id check here; the route upload is recorded for whatever order is
                // shown.
                uploadNavRout()
            }
            "monitor.user.change.address" -> { // 修改终点
                if (isCompletedStatus) {
                    return
                }
                delegate.activity().strategyManager.obtainSpecific(ChangeAddressStrategy::class.java)
                    ?.handlerMqttMsg(message)
            }
            "abnormal.stay.strategy.reload" -> { // 异常停留
                if (isCompletedStatus) {
                    return
                }
                delegate.activity().strategyManager.obtainSpecific(SecurityCenterStrategy::class.java)
                    ?.handlerMqttMsg(message)
            }
            "user.order.locked" -> { // 订单锁定
                if (isCompletedStatus) {
                    return
                }
                orderLocked(message)
            }
            "monitor.user.change.receive" -> { // 接单
                if (isCompletedStatus) {
                    return
                }
                orderReceive(message)
            }
            "monitor.user.overtime.compensation.hitActivity" -> { // 命中活动
                if (isCompletedStatus) {
                    return
                }
                hitCompensation(message)
            }
            "monitor.user.all.order.status.change.push" -> { // 订单状态改变
                orderStatusChanged(message)
            }
            "monitor.other.carpool.order.status.change.push" -> {//拼车状态流转
                // Refreshes on any carpool status push without checking the order id.
                delegate.activity().refreshOrder(false)
            }
            "monitor.dynamic_tr_amount_modify" -> { //动态补贴
                dynamicTr(message)
            }
            "monitor.driver.consult.status.event" -> {//司机议价
                driverConsult(message)
            }
            "monitor.user.order.arrival.transit.point" -> { //途径点到达
                if (isCompletedStatus) {
                    return
                }
                transitPointArrival(message)
            }
            "station.vehicle.location.change.push" -> {//站点消息
                updataStationMsg(message)
            }
            "xl_order_info_share" -> {
                // Forwarded to MapStrategy unchecked; any id filtering is left to that strategy.
                delegate.activity().strategyManager.obtainSpecific(MapStrategy::class.java)
                    ?.handlerMqttMsg(message)
            }
        }
    }

    /**
     * True when the id equals any entry of orderIdList, the view model's orderUuid, or the order's
     * onlyId, so a message keyed by any of these identities is accepted.
     */
    private fun isOrderIdMatched(orderId: String?): Boolean {
        if (delegate.vm().orderInfoValue.orderIdList().contains(orderId)
            || orderId == delegate.vm().orderUuid.value
            || orderId == delegate.vm().orderInfoValue?.onlyId()
        ) {
            return true
        }
        return false
    }

    /**
     * Reloads station details only for a matched order whose isNeedStationMsg is true; an
     * unparsable body yields null fields and so an id built from nulls.
     */
    private fun updataStationMsg(message: MqttMsg) {
        val bizContent = GsonUtil.fromJson(message.bizContent, JsonObject::class.java)
        val requestBasicNo = bizContent?.get("requestBasicNo")?.asString
        val orderId = bizContent?.get("orderId")?.asString
        val id = orderOnlyId(requestBasicNo, orderId)
        if (isOrderIdMatched(id)) {
            val orderInfo = delegate.vm().orderInfoValue
            // isNeedStationMsg is compared with true, so a null flag counts as false.
            if (orderInfo != null && orderInfo.isNeedStationMsg == true) {
                delegate.vm().orderStationDetail(orderInfo.orderId)
            }
        }
    }

    /**
     * Tracks the lock event first, then does all parsing and UI work on the main thread. Messages
     * for other orders, or arriving when the status is neither NONE nor MATCHING, are logged and
     * dropped.
     */
    private fun orderLocked(message: MqttMsg) {
        trackLockOrderStatusMqtt(message, delegate.vm().orderInfoValue)
        delegate.activity().runOnUiThread {
            val model =
                GsonUtil.fromJson(message.bizContent, OrderStatusQueryResultModel::class.java);
            if (!isOrderIdMatched(
                    orderOnlyId(model?.requestBasicNo, model?.orderId)
                )
            ) {
                offline("orderLocked: order id not match")
                return@runOnUiThread
            }
            // A late lock message after the order has moved past matching is ignored, so it cannot
            // reopen lock dialogs.
            if (!(delegate.vm().orderStatus.value == OrderStatus.NONE.value ||
                        delegate.vm().orderStatus.value == OrderStatus.MATCHING.value)
            ) {
                offline("orderLocked: order status not match")
                return@runOnUiThread
            }
            var orderMatchingStrategy: OrderMatchingStrategy? = null
            var bottomCardStrategy: BottomCardStrategy? = null
            // The strategies are looked up only when the body parsed; both stay null otherwise.
            model?.let {
                orderMatchingStrategy =
                    strategyManager.obtainSpecific(OrderMatchingStrategy::class.java)
                bottomCardStrategy =
                    strategyManager.obtainSpecific(BottomCardStrategy::class.java)

                // msgType 1 means lock success and 10 lock failure; any other value is only
                // logged, but the bottom card is still updated below.
                when (model.msgType) {
                    // 锁定成功
                    1 -> {
                        offline("orderLocked: success,orderId = ${model.orderId} timestamp = ${model.timestamp}")
                        dialogManagerStrategy?.orderLockSuccess()
                        orderMatchingStrategy?.orderLockSuccess()
                        strategyManager.obtainSpecific(BargainStrategy::class.java)?.dismissDialog()
                        // Stores the lock time keyed by the order's onlyId for
                        // QuickResponseManager.
                        QuickResponseManager.saveOrderLockTime(delegate.vm().orderInfoValue?.onlyId());
                        //锁单成功卡片位置变化
                        bottomCardStrategy?.resetCardPositionAfterLockSuccess()
                    }
                    //锁定失败
                    10 -> {
                        // A failure is surfaced only while no driver is assigned, so a failure
                        // push arriving after assignment changes nothing.
                        if (!delegate.vm().orderInfoValue.isDriverAssigned()) {
                            offline("orderLocked: fail,orderId = ${model.orderId} timestamp = ${model.timestamp}")
                            showNormalMessage(delegate.activity(), "司机信息获取失败")
                            orderMatchingStrategy?.orderLockFail()
                        }
                    }
                    else -> offline("orderLocked: msgType not match")
                }
                // Runs after every parsed lock message, success, failure or unknown type.
                bottomCardStrategy?.showBottomCard(false)
            }
        }
    }

    /**
     * Marks the parsed compensation as hit before handing it to the view model, so the model
     * always receives isHit = true from this path.
     */
    private fun hitCompensation(message: MqttMsg) {
        val bizContent =
            GsonUtil.fromJson(message.bizContent, OvertimeCompensationModel::class.java);
        if (bizContent != null) {
            bizContent.isHit = true
            offline("hitCompensation, message = $message")
            if (isOrderIdMatched(orderOnlyId(bizContent.requestBasicNo, bizContent.orderId))) {
                delegate.vm().updateOvertimeCompensation(bizContent)
            }
        }
    }

    /**
     * Two independent checks follow. A listed status for a matched order refreshes it, and any
     * status that OrderStatusManager.isMatching rejects releases the matching strategy, even when
     * the status is not in orderChangedStatus.
     */
    private fun orderStatusChanged(message: MqttMsg) {
        val bizContent = GsonUtil.fromJson(message.bizContent, JsonObject::class.java);
        val requestBasicNo = bizContent?.get("requestBasicNo")?.asString
        val orderId = bizContent?.get("orderId")?.asString
        val id = orderOnlyId(requestBasicNo, orderId)
        // A missing orderStatus becomes -1, which is in neither status list, so no refresh
        // happens.
        val orderStatus = bizContent?.get("orderStatus")?.asInt ?: -1
        offline("orderStatusChanged, 订单状态改变mqtt推送消息：$bizContent")
        if (orderChangedStatus.contains(orderStatus) && isOrderIdMatched(id)) {
            delegate.activity().refreshOrder(false)
            if (orderStatus == OrderStatus.ON_GOING.value
                || orderStatus == OrderStatus.ON_GOING_RIDE_SHARE.value
            ) {
                // Only the first ongoing push sets the time; later ongoing pushes leave it
                // unchanged, so the measured gap starts at the first one.
                if (firstOnGoingTime == 0L) {
                    firstOnGoingTime = Aerial.currentTime()
                    sensorSctxTimeDifference()
                }

            }
        }

        if (!OrderStatusManager.isMatching(orderStatus) && isOrderIdMatched(id)) {
            val orderMatchingStrategy =
                delegate.activity()
                    .strategyManager.obtainSpecific(OrderMatchingStrategy::class.java)
            orderMatchingStrategy?.release()
        }
    }


    /**
     * 接单事件
     */
    private fun orderReceive(message: MqttMsg) {
        // Refreshes only when the body parsed and its id matches; the log line follows the same
        // check.
        val bizContent =
            GsonUtil.fromJson(message.bizContent, OrderDetailResultModel::class.java);
        if (isOrderIdMatched(
                orderOnlyId(bizContent?.requestBasicNo, bizContent?.orderId)
            )
        ) {
            bizContent?.apply {
                delegate.activity().refreshOrder(false)
            }
            offline("orderReceive, 司机成功接单")
        }
    }

    /**
     * Records only the first route upload seen while the order is ON_GOING or ON_GOING_RIDE_SHARE;
     * uploads in other statuses are ignored and do not consume the slot.
     */
    private fun uploadNavRout() {
        val orderStatus = delegate.vm().orderStatus.value
        if ((orderStatus == OrderStatus.ON_GOING.value
                    || orderStatus == OrderStatus.ON_GOING_RIDE_SHARE.value) &&
            firstUploadNavRouteTime == 0L
        ) {
            firstUploadNavRouteTime = Aerial.currentTime()
            sensorSctxTimeDifference()
        }
    }


    /**
     * Called from both the status and the route paths, so whichever timestamp arrives second
     * triggers the report. Example: ongoing seen at 1000 and route upload at 1500 reports "500". A
     * route upload before the first ongoing push gives a negative gap.
     */
    private fun sensorSctxTimeDifference() {
        val orderInfo = delegate.vm().orderInfoValue
        val orderId = orderInfo?.onlyId() ?: ""
        // isFirst is true if any id in orderIdList still has its flag unset or true; the flag
        // defaults to true when absent.
        val isFirst = delegate.vm().orderInfoValue.orderIdList().any {
            XlNewKv.getCommon("hasSensorSctxTime_$it", true) ?: true
        }

        // Both timestamps must be nonzero; the flag written below keeps later calls from reporting
        // again.
        if (firstUploadNavRouteTime != 0L && firstOnGoingTime != 0L && isFirst) {
            trackTimeDifference(
                (firstUploadNavRouteTime - firstOnGoingTime).toString(),
                orderId.toString()
            )
            //更新
            XlNewKv.putCommon("hasSensorSctxTime_$orderId", false)
        }
    }

    /**
     * A subsidy change for the matched order only triggers a refresh; the body is not read beyond
     * its ids.
     */
    private fun dynamicTr(message: MqttMsg) {
        val bizContent = GsonUtil.fromJson(message.bizContent, JsonObject::class.java);
        val requestBasicNo = bizContent?.get("requestBasicNo")?.asString
        val orderId = bizContent?.get("orderId")?.asString
        val id = orderOnlyId(requestBasicNo, orderId)
        if (isOrderIdMatched(id)) {
            bizContent?.apply {
                delegate.activity().refreshOrder(false)
            }
            offline("dynamicTr, 动态补贴")
        }
    }

    /**
     * Reloads the bargain consult list before refreshing the order, both only for a matched order
     * with a parsed body.
     */
    private fun driverConsult(message: MqttMsg) {
        val bizContent = GsonUtil.fromJson(message.bizContent, JsonObject::class.java);
        val requestBasicNo = bizContent?.get("requestBasicNo")?.asString
        val orderId = bizContent?.get("orderId")?.asString
        val id = orderOnlyId(requestBasicNo, orderId)
        if (isOrderIdMatched(id)) {
            bizContent?.apply {
                delegate.activity().strategyManager.obtainSpecific(BargainStrategy::class.java)
                    ?.driverConsultList()
                delegate.activity().refreshOrder(false)
            }
            offline("driverConsult, 司机议价")
        }
    }

    /**
     * 到达途经点推送
     * */
    private fun transitPointArrival(message: MqttMsg) {
        // This payload carries its id in orderUuid rather than orderId, so the lookup key differs
        // from the other handlers.
        val bizContent = GsonUtil.fromJson(message.bizContent, JsonObject::class.java);
        val requestBasicNo = bizContent?.get("requestBasicNo")?.asString
        val orderUuid = bizContent?.get("orderUuid")?.asString
        val id = orderOnlyId(requestBasicNo, orderUuid)
        if (isOrderIdMatched(id)) {
            delegate.activity().refreshOrder(false)
            offline("transitPointArrival, 到达途经点 orderId = ${id}")
        }
    }

    /**
     * All thirteen subscribers are registered here; a subscriber added above must also be added
     * here and to onDestroy.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        MqttSingleManager.getInstance().subscribePush(orderLockedMqttPushMsg)
        MqttSingleManager.getInstance().subscribePush(addrMqttPushMsg)
        MqttSingleManager.getInstance().subscribePush(exceptionRemainPushMsg)
        MqttSingleManager.getInstance().subscribePush(orderReceiveMqttPushMsg)
        MqttSingleManager.getInstance().subscribePush(compensationHitActivityMsg)
        MqttSingleManager.getInstance().subscribePush(orderStatusChangePushMsg)
        MqttSingleManager.getInstance().subscribePush(dynamicTr)
        MqttSingleManager.getInstance().subscribeIm(uploadNavigationRoute)
        MqttSingleManager.getInstance().subscribePush(driverConsult)
        MqttSingleManager.getInstance().subscribePush(transitPointArrival)
        MqttSingleManager.getInstance().subscribePush(stationMsgUpdate)
        MqttSingleManager.getInstance().subscribePush(riderShareCarpoolMsg)
        MqttSingleManager.getInstance().subscribePush(xlOrderInfoShare)
    }

    /**
     * Removes exactly the set registered in onCreate, with the IM subscriber removed through
     * unSubscribeIm.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        MqttSingleManager.getInstance().unSubscribePush(addrMqttPushMsg)
        MqttSingleManager.getInstance().unSubscribePush(exceptionRemainPushMsg)
        MqttSingleManager.getInstance().unSubscribePush(orderLockedMqttPushMsg)
        MqttSingleManager.getInstance().unSubscribePush(orderReceiveMqttPushMsg)
        MqttSingleManager.getInstance().unSubscribePush(compensationHitActivityMsg)
        MqttSingleManager.getInstance().unSubscribePush(orderStatusChangePushMsg)
        MqttSingleManager.getInstance().unSubscribePush(dynamicTr)
        MqttSingleManager.getInstance().unSubscribeIm(uploadNavigationRoute)
        MqttSingleManager.getInstance().unSubscribePush(driverConsult)
        MqttSingleManager.getInstance().unSubscribePush(transitPointArrival)
        MqttSingleManager.getInstance().unSubscribePush(stationMsgUpdate)
        MqttSingleManager.getInstance().unSubscribePush(riderShareCarpoolMsg)
        MqttSingleManager.getInstance().unSubscribePush(xlOrderInfoShare)
    }

    /**
     * Places this strategy in the INIT phase of the strategy manager.
     */
    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    /**
     * Intentionally empty: this strategy reacts only to MQTT messages, not to data passed through
     * handle.
     */
    override fun handle(vararg data: Any?) {

    }

}
