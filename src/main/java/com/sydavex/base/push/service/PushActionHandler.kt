/*
 * Routes a push payload, a JSON string, to the right reaction, whether it arrived by a tap in the
 * notification tray or inside the running app. handleOuterPush reads the tray intent, passes the
 * payload to detailWithPushJson and then files a receipt. detailWithPushJson parses and logs the
 * payload, then tries its route path first and falls back to handlePushAction. handlePushAction
 * switches on the action string. Order actions fetch the uuid through getUuid, and sendBroadcast
 * may then show a notification, open an order page for tray taps, and always send a local
 * broadcast carrying the uuid.
 */
package com.sydavex.base.push.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.therouter.TheRouter
import com.therouter.router.Navigator
import com.therouter.router.interceptor.NavigationCallback
import com.sydavex.base.config.showNotification
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.push.service.receipt.PushReceiptHelper
import com.sydavex.base.uri.XlUriManager
import com.sydavex.base.util.OrderFromManager
import com.sydavex.base.util.showPushNotification
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.module.ProviderManager
import com.bellarix.lib_common_base.module.route.OrderWaitingNavigator
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.ProcessUtils
import com.bellarix.sensors.core.XLSensors

/**
 * Values of the payload's action field matched in handlePushAction; the private ones are used only
 * in this file.
 */
private const val CASH_RECEIVED = "cash_received"
private const val SEND_BILL = "send_bill"
private const val LOADING = "loading"
const val PERSON_DEMAND_PAYMENT = "person_demand_payment"
const val PICKUP = "pickup"
private const val RIDE_SHARE_ORDER_TRADE_MSG = "order_trade_msg"
const val RIDE_SHARE_ORDER_TIMEOUT = "order_timeout"
private const val RIDE_SHARE_DRIVER_NOTIFY_PAYMENT = "driver_notify_payment"
const val RIDE_SHARE_DRIVER_REJECT = "driver_reject"
const val RIDE_SHARE_ORDER_CANCEL = "order_cancel"
const val CHANGE_DRIVER = "change_driver"

const val WHEN_ARRIVED_IN_THREE_MINUTES = "passenger_lost_items_remind" //乘客到达三分钟提醒乘客拿好贵重物品

const val OPERATION_NEWS = "operation_news"

const val PUSH_BFE_OFFLINE_LOG = "bfe_offline_log"

private const val ABNORMALSTAY = "abnormalstay"

//状态栏接收到推送
fun handleOuterPush(ctx: Context, intent: Intent?) {
    // A null intent, missing extras or a missing "data" string ends handling here, so no receipt
    // is filed either.
    if (intent == null) return
    val extras = intent.extras
    if (extras != null) {
        val payloadStr = extras.getString("data") ?: return
        // getBoolean yields false when the extra is absent, so the receipt gets channel value 4
        // unless isGT is set.
        val isGt = extras.getBoolean("isGT")
        DevLog.log("handleNewsIntent 端外", "data-> $payloadStr")
        // fromOuter is true here, so handlePushAction shows no second notification and
        // sendBroadcast opens the order page instead.
        detailWithPushJson(ctx, payloadStr, true)

        //回执
        PushReceiptHelper.getInstance().handlePushReceipt(
            ctx, payloadStr,
            3,
            1,
            if(isGt) 2 else 4,
            true
        )
    }
}

/**
 * Shared by tray and in-app pushes; a payload that does not parse returns silently without
 * logging.
 */
fun detailWithPushJson(context: Context, data: String, fromOuter: Boolean) {
    val pushData = GsonUtil.fromJson<PushData<BasePushDataVO>>(data, object :
        TypeToken<PushData<BasePushDataVO>>() {}.type) ?: return
    // Tray pushes are logged to the sensors logger, in-app pushes only to DevLog.
    if (fromOuter) {
        logPushToSensors("push data=$data")
    } else {
        logPushToDevLog("push data=$data")
    }
    val xlRoutePath = pushData.data?.xlRoutePath
    if (!xlRoutePath.isNullOrEmpty() && !xlRoutePath.startsWith("file://")) {
        // onLost runs when the router has no target for the path, so the action is still handled;
        // when navigation succeeds, handlePushAction is not called at all.
        TheRouter.build(xlRoutePath).navigation(context, object : NavigationCallback {
            override fun onLost(navigator: Navigator) {
                handlePushAction(context, pushData, data, fromOuter)
            }
        })
    } else {
        handlePushAction(context, pushData, data, fromOuter)
    }
}

private fun handlePushAction(
    context: Context,
    pushData: PushData<BasePushDataVO>,
    data: String,
    fromOuter: Boolean,
) {
    // A tray tap means the user already saw a notification, so none is re-shown; in-app pushes
    // follow the showNotification() setting.
    val showNotification = if (fromOuter) false else showNotification()
    DevLog.log("IN_THREE_MINUTES", "action=${pushData.data?.action}")
    when (pushData.data?.action) {
        // Notification is driven by !fromOuter rather than the setting, and isOrderType false
        // selects the default notification flag.
        ABNORMALSTAY -> {
            // getUuid returns "" when logged out and null or "" when the payload has no uuid; the
            // let and isNotEmpty checks skip all of these cases.
            getUuid(data, fromOuter)?.let {
                if (it.isNotEmpty()) {
                    //展示通知
                    sendBroadcast(
                        context,
                        "abnormalstay",
                        !fromOuter,
                        it,
                        pushData,
                        data,
                        fromOuter,
                        false,
                        false
                    )
                }
            }
        }

        WHEN_ARRIVED_IN_THREE_MINUTES -> { //乘客到达三分钟进行提醒
            // In the foreground the payload only goes to the in-app bus with no broadcast; in the
            // background the notification is forced, and alwaysShowNotice shows it even over a
            // resumed order detail page.
            if (AppUtils.isAppForeground()) {
                LiveEventBus.get("inside_push").post(data)
            } else {
                getUuid(data, fromOuter)?.let {
                    if (it.isNotEmpty()) {
                        DevLog.log("IN_THREE_MINUTES", "sendBroadcast")
                        sendBroadcast(
                            context,
                            "action_passenger_lost_items_remind",
                            true,
                            it,
                            pushData,
                            data,
                            fromOuter,
                            true,
                            true
                        )
                    }
                }
            }
        }

        CHANGE_DRIVER -> { //司机变更
            getUuid(data, fromOuter)?.let {
                if (it.isNotEmpty()) {
                    //展示通知
                    sendBroadcast(
                        context,
                        "driver.change_driver",
                        showNotification,
                        it,
                        pushData,
                        data,
                        fromOuter,
                        true,
                        false
                    )
                    // Only the exact value 1 also posts the raw payload to the in-app bus; null or
                    // any other value skips it.
                    if (pushData.data?.showInAppPush == 1) {
                        LiveEventBus.get("inside_push").post(data)
                    }
                }
            }
        }

        PICKUP -> { //司机已接驾
            getUuid(data, fromOuter)?.let {
                if (it.isNotEmpty()) {
                    //展示通知
                    sendBroadcast(
                        context,
                        "driver.pickup",
                        showNotification,
                        it,
                        pushData,
                        data,
                        fromOuter,
                        true,
                        false
                    )
                    if (pushData.data?.showInAppPush == 1) {
                        LiveEventBus.get("inside_push").post(data)
                    }
                }
            }
        }

        SEND_BILL -> {
            getUuid(data, fromOuter)?.let {
                if (it.isNotEmpty()) {
                    //展示通知
                    sendBroadcast(
                        context,
                        "driver.send_bill",
                        showNotification,
                        it,
                        pushData,
                        data,
                        fromOuter,
                        true,
                        false
                    )
                }
            }
        }

        LOADING -> {
            getUuid(data, fromOuter)?.let {
                if (it.isNotEmpty()) {
                    //展示通知
                    sendBroadcast(
                        context,
                        "driver.loading",
                        showNotification,
                        it,
                        pushData,
                        data,
                        fromOuter,
                        true,
                        false
                    )
                }
            }
        }

        CASH_RECEIVED -> { //司机线下收款
            getUuid(data, fromOuter)?.let {
                if (it.isNotEmpty()) {
                    //展示通知
                    sendBroadcast(
                        context,
                        "driver.cash_received",
                        showNotification,
                        it,
                        pushData,
                        data,
                        fromOuter,
                        true,
                        false
                    )
                }
            }
        }

        // All five ride-share actions share one broadcast action, so receivers must tell them
        // apart themselves if needed.
        RIDE_SHARE_DRIVER_REJECT,
        RIDE_SHARE_ORDER_CANCEL,
        RIDE_SHARE_ORDER_TIMEOUT,
        RIDE_SHARE_ORDER_TRADE_MSG,
        RIDE_SHARE_DRIVER_NOTIFY_PAYMENT -> {
            getUuid(data, fromOuter)?.let {
                if (it.isNotEmpty()) {
                    //展示通知
                    sendBroadcast(
                        context,
                        "driver.ride_share_order",
                        showNotification,
                        it,
                        pushData,
                        data,
                        fromOuter,
                        true,
                        false
                    )
                    if (pushData.data?.showInAppPush == 1) {
                        LiveEventBus.get("inside_push").post(data)
                    }
                }
            }
        }

        // Same foreground split as the lost-items reminder, but the background path reuses the
        // "driver.send_bill" broadcast action.
        PERSON_DEMAND_PAYMENT -> { //一口价催款
            if (AppUtils.isAppForeground()) {
                LiveEventBus.get("inside_push").post(data)
            } else {
                getUuid(data, fromOuter)?.let {
                    if (it.isNotEmpty()) {
                        //展示通知
                        sendBroadcast(
                            context,
                            "driver.send_bill",
                            showNotification,
                            it,
                            pushData,
                            data,
                            fromOuter,
                            true,
                            false
                        )
                    }
                }
            }
        }

        PUSH_BFE_OFFLINE_LOG -> {
            // No login or uuid check here; the upload runs for any push carrying this action.
            XLSensors.logger().uploadOfflineLog()
        }

        OPERATION_NEWS -> { //处理资讯和营销推送
            DevLog.log("handleNewsIntent", "receiver new")
            // Parsed again with the same type as pushData; tray taps open the carried URI, in-app
            // pushes go to the bus.
            val newsData = GsonUtil.fromJson<PushData<BasePushDataVO>>(data, object :
                TypeToken<PushData<BasePushDataVO>>() {}.type)
            if (fromOuter) {
                handleNewUri(context, newsData)
            }else {
                LiveEventBus.get("inside_push").post(data)
            }
        }

        else -> {
            // Unknown or null actions are only logged.
            DevLog.log("handleNewsIntent", "receiver new else")
        }
    }

}

/**
 * The notification is shown only when showNotification is true and at least one holds: not the
 * main process, the order detail page not resumed, or alwaysShowNotice. For example, in the main
 * process with the detail page resumed and alwaysShowNotice false, no notification appears, yet
 * the broadcast below is still sent.
 */
private fun sendBroadcast(
    context: Context,
    action: String,
    showNotification: Boolean,
    uuid: String,
    pushData: PushData<BasePushDataVO>,
    data: String,
    fromOuter: Boolean,
    isOrderType: Boolean,
    alwaysShowNotice: Boolean
) {
    // 订单详情页在前台时不弹通知，除非要求总是展示
    if ((!ProcessUtils.isMainProcess() || !ProviderManager.order.isOrderDetailResume() || alwaysShowNotice)
        && showNotification
    ) { //通知判断如果需要的话
        // Order actions use the order flag; only the abnormal-stay action passes false and gets
        // the default flag.
        val flag =
            if (isOrderType) "flag_order_notification" else "flag_default_notification"
        showPushNotification(
            context,
            pushData.title,
            pushData.content,
            data,
            flag
        )
    }
    // Only tray taps navigate; in-app pushes never change the visible page here.
    if (fromOuter) { //如果是端外的话
        jumpToOrderPage(uuid, context)
    }
    // Sent on every call; the "data" extra holds the order uuid, not the JSON payload.
    val localBroadcastManager = LocalBroadcastManager.getInstance(context)
    val intent = Intent()
    intent.action = action
    intent.putExtra("data", uuid)
    localBroadcastManager.sendBroadcast(intent)
}

private fun jumpToOrderPage(uuid: String, context: Context) {
    // Looks up cached order info and decides in the callback; a null model makes every field null,
    // which the checks below treat as absent.
    OrderFromManager.getOrderBaseInfoByCache(uuid) { model ->
        if (OrderWaitingNavigator.shouldNavigateToRideShareWaiting(
                orderStatus = model?.orderStatus,
                isMultiCategory = model?.isMultiCategory,
                waitingPickUpPageStyleType = model?.waitingPickUpPageStyleType,
                isRideShareOrder = OrderFrom.isRideShareOrder(OrderFrom.fromType(model?.orderFrom))
            )
        ) {
            // isDowngrade is true when the page style type is null or empty.
            OrderWaitingNavigator.navigateToRideShareWaiting(
                uuid,
                RideShareWaitingPageFrom.PUSH.ordinal,
                // 理想覆盖的push跳转也跳到不带路由的页面
                isDowngrade = model?.waitingPickUpPageStyleType.isNullOrEmpty()
            )
        } else {
            // isEpOrder stays null when orderFrom is null, which the detail page receives as
            // false.
            val isEpOrder = model?.orderFrom
                ?.let { OrderFrom.fromType(it) }
                ?.let { OrderFrom.isEPOrder(it) }
            val epId = model?.epId
            val isMultiCategory = model?.isMultiCategory
            val status = model?.orderStatus
            jumpToOrderDetailPage(
                uuid, isEpOrder, epId, context, isMultiCategory, status,
                isDowngrade = model?.waitingPickUpPageStyleType.isNullOrEmpty()
            )
        }
    }
}

/**
 * 跳转到订单详情页面
 */
private fun jumpToOrderDetailPage(
    uuid: String, isEpOrder: Boolean?, epId: String?,
    context: Context, isMultiCategory: Boolean?, orderStatus: Int?, isDowngrade: Boolean
) {
    // Null inputs become defaults: isEpOrder and isMultiCategory false, epId "", orderStatus -1.
    TheRouter.build("sydavex://order/orderDetail")
        .withSerializable("orderUuid", uuid)
        .withInt("needFeeDetail", 1)
        .withBoolean("isEpOrder", isEpOrder == true)
        .withString("epId", epId ?: "")
        .withBoolean("isMultiCategory", isMultiCategory == true)
        .withInt("orderStatus", orderStatus ?: -1)
        .withBoolean("downgrade", isDowngrade)
        .apply {
            // Starting an activity from a non-Activity context such as a service needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        .navigation(context)
}

private fun getUuid(payloadStr: String, fromOuter: Boolean): String? {
    // Returns "" rather than null when logged out, so callers skip all order handling for this
    // push.
    if (!XLAccountManager.getInstance().isLoggedIn()) {
        if (fromOuter) {
            logPushToSensors("点击通知栏查看相关订单状态变更，但是没登录无法下一步")
        } else {
            logPushToDevLog("点击通知栏查看相关订单状态变更，但是没登录无法下一步")
        }
        return ""
    }
    // Reparses the payload as PushDriverVo only to read its uuid.
    val pushDriverData: PushData<PushDriverVo>? =
        GsonUtil.fromJson<PushData<PushDriverVo>>(payloadStr, object :
            TypeToken<PushData<PushDriverVo>>() {}.type)
    val uuid = pushDriverData?.data?.uuid
    // An empty uuid is logged but still returned; callers drop both null and "".
    if (uuid.isNullOrEmpty()) {
        if (fromOuter) {
            logPushToSensors("push过来的uuid为空")
        } else {
            logPushToDevLog("push过来的uuid为空")
        }
    }
    return uuid
}

private fun handleNewUri(
    ctx: Context,
    data: PushData<BasePushDataVO>?
) {
    // A missing URI is passed on as "" to openUri, with the push title.
    val uri = data?.data?.uri ?: ""
    DevLog.log("handleNewUri", "uri=${uri}")
    XlUriManager.openUri(uri, ctx, data?.title)
}
