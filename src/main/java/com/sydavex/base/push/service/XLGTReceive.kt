/*
 * Receives the package-local broadcasts sent by XLGTIntentService and turns them into app work:
 * recording the client id, sending receipts, tracking analytics and logging. register must run
 * with a context before any event can arrive, and unregister must run on that same context
 * afterwards. onReceive dispatches by action to one handler per event. Payloads travel as
 * serializable extras and are cast back, so a missing or mismatched extra reaches its handler as
 * null.
 */
package com.sydavex.base.push.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.sydavex.base.push.service.receipt.PushReceiptHelper
import com.sydavex.base.push.service.receipt.PushToken
import com.sydavex.base.sensor.XLBaseSensor
import com.sydavex.base.util.HWSubcontractHelper
import com.sydavex.util.DevLog

import org.json.JSONObject

class XLGTReceive : BroadcastReceiver() {
    /**
     * These action strings must equal the ones set by XLGTIntentService; changing one on a single
     * side silently stops that event from being handled.
     */
    companion object {
        const val KEY_XLGTRECEIVE_ON_RECEIVE_MESSAGE_DATA = "com.sydavex.base.push.service.XLGTReceive.onReceiveMessageData"
        const val KEY_XLGTRECEIVE_ON_RECEIVE_SERVICE_PID = "com.sydavex.base.push.service.XLGTReceive.onReceiveServicePid"
        const val KEY_XLGTRECEIVE_ON_RECEIVE_CLIENT_ID = "com.sydavex.base.push.service.XLGTReceive.onReceiveClientId"
        const val KEY_XLGTRECEIVE_ON_RECEIVE_ON_LINE_STATE = "com.sydavex.base.push.service.XLGTReceive.onReceiveOnlineState"
        const val KEY_XLGTRECEIVE_ON_RECEIVE_COMMAND_RESULT = "com.sydavex.base.push.service.XLGTReceive.onReceiveCommandResult"
        const val KEY_XLGTRECEIVE_ON_NOTIFICATION_MESSAGE_ARRIVED = "com.sydavex.base.push.service.XLGTReceive.onNotificationMessageArrived"
        const val KEY_XLGTRECEIVE_ON_NOTIFICATION_MESSAGE_CLICKED = "com.sydavex.base.push.service.XLGTReceive.onNotificationMessageClicked"
        /**
         * Declared as an extension inside the companion, so callers need the companion in scope
         * and call it on a receiver instance; all seven actions go into one filter.
         */
        fun XLGTReceive.register(context: Context) {
            val filter = IntentFilter()
            filter.addAction(KEY_XLGTRECEIVE_ON_RECEIVE_MESSAGE_DATA)
            filter.addAction(KEY_XLGTRECEIVE_ON_RECEIVE_SERVICE_PID)
            filter.addAction(KEY_XLGTRECEIVE_ON_RECEIVE_CLIENT_ID)
            filter.addAction(KEY_XLGTRECEIVE_ON_RECEIVE_ON_LINE_STATE)
            filter.addAction(KEY_XLGTRECEIVE_ON_RECEIVE_COMMAND_RESULT)
            filter.addAction(KEY_XLGTRECEIVE_ON_NOTIFICATION_MESSAGE_ARRIVED)
            filter.addAction(KEY_XLGTRECEIVE_ON_NOTIFICATION_MESSAGE_CLICKED)
            // From API 33 a dynamically registered receiver must declare whether it is exported;
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions, matching the
            // package-limited broadcasts the service sends.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(this, filter)
            }
        }

        fun XLGTReceive.unregister(context: Context) {
            // Android throws IllegalArgumentException if this receiver is not currently registered
            // with the given context, so each call must pair with an earlier register.
            context.unregisterReceiver(this)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // The analytics helper is told of every broadcast, even one with no intent or action,
        // because it runs before the null check.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        if (null == intent || intent.action == null) {
            return
        }
        // An unknown action matches no branch and is ignored; missing primitive extras fall back
        // to pid 0 and online false.
        when (intent.action) {
            KEY_XLGTRECEIVE_ON_RECEIVE_SERVICE_PID -> {
                onReceiveServicePid(context, intent.getIntExtra("pid", 0))
            }
            KEY_XLGTRECEIVE_ON_RECEIVE_CLIENT_ID -> {
                onReceiveClientId(context, intent.getStringExtra("clientId"))
            }
            KEY_XLGTRECEIVE_ON_RECEIVE_MESSAGE_DATA -> {
                // as? gives null both when the extra is absent and when it holds another type, and
                // onReceiveMessageData then logs and returns.
                onReceiveMessageData(context, intent.getSerializableExtra("gTTransmitMessage") as? GTTransmitMessage?)
            }
            KEY_XLGTRECEIVE_ON_RECEIVE_ON_LINE_STATE -> {
                onReceiveOnlineState(context, intent.getBooleanExtra("online", false))
            }
            KEY_XLGTRECEIVE_ON_RECEIVE_COMMAND_RESULT -> {
                onReceiveCommandResult(context, intent.getSerializableExtra("cmdMessage") as? GTCmdMessage?)
            }
            KEY_XLGTRECEIVE_ON_NOTIFICATION_MESSAGE_ARRIVED -> {
                onNotificationMessageArrived(
                    context,
                    intent.getSerializableExtra("gtNotificationMessage") as? GTNotificationMessage?
                )
            }
            KEY_XLGTRECEIVE_ON_NOTIFICATION_MESSAGE_CLICKED -> {
                onNotificationMessageClicked(
                    context,
                    intent.getSerializableExtra("gtNotificationMessage") as? GTNotificationMessage?
                )
            }
        }
    }

    open fun onReceiveServicePid(context: Context?, pid: Int) {
        DevLog.push("onReceiveServicePid", "pid=${pid}")
        logPushToDevLog("onReceiveServicePid " + "  pid=" + pid)
    }

    open fun onReceiveClientId(context: Context, clientId: String?) {
        DevLog.push("onReceiveClientId", "clientId=${clientId}")
        // Null or empty ids stop here, so none of the token work or the bus post happens for them.
        if (clientId.isNullOrEmpty()) {
            return
        }
        updateGtKey(clientId)
        // The first fetch passes its result to updateVendorId; unless HWSubcontractHelper reports
        // Honor, a second fetch hands its token to the SDK's setDeviceToken. Both results come
        // back through callbacks, so this method does not fix their order relative to the bus post
        // below.
        PushToken.fetchToken(context) { id ->
            updateVendorId(id)
        }
        if (!HWSubcontractHelper.isHonor()) {
            PushToken.fetchToken(context) { token ->
                PushManager.getInstance().setDeviceToken(context, token)
            }
        }
        // Listeners on the "xl.pushid_update" channel receive the non-empty client id.
        LiveEventBus.get<String>("xl.pushid_update").post(clientId)
    }

    open fun onReceiveMessageData(context: Context, msg: GTTransmitMessage?) {
        if (msg == null) {
            DevLog.push("XLGTReceive", "msg is null")
            return
        }
        // A message without a payload becomes an empty string, which still goes through
        // detailWithPushJson and the receipt report below.
        val pushString = msg.payload?.let { String(it, Charsets.UTF_8) } ?: ""
        DevLog.push("XLGTReceive", "payloadStr>>>$pushString")
        logPushToDevLog(pushString)
        detailWithPushJson(context, pushString, false)
        // 透传消息回执上报
        PushReceiptHelper.getInstance()
            .handlePushReceipt(
                context,
                pushString,
                1,
                0,
                2,
                false
            )
    }

    open fun onReceiveOnlineState(context: Context, online: Boolean) {
        DevLog.log("onReceiveOnlineState", "online=$online")
    }

    open fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage?) {
        DevLog.log("onReceiveCommandResult", "cmdMessage,action=${cmdMessage?.action}")
    }

    open fun onNotificationMessageArrived(
        context: Context,
        gtNotificationMessage: GTNotificationMessage?
    ) {
        // taskId and clientId are null here when the message extra was missing and are passed on
        // as they are; arrival sends receipt code "1", while a click sends "3".
        PushReceiptHelper.getInstance().sendReceipt(
            gtNotificationMessage?.taskId,
            gtNotificationMessage?.clientId,
            "1"
        )
        logPushToDevLog("onNotificationMessageArrived " + ",taskId=" + gtNotificationMessage?.taskId)
        DevLog.log(
            "onNotificationMessageArrived",
            "gtNotificationMessage,taskId:${gtNotificationMessage?.taskId} title:${gtNotificationMessage?.title} content:${gtNotificationMessage?.content} messageId:${gtNotificationMessage?.messageId}"
        )
    }

    open fun onNotificationMessageClicked(
        context: Context,
        gtNotificationMessage: GTNotificationMessage?
    ) {
        PushReceiptHelper.getInstance().sendReceipt(
            gtNotificationMessage?.taskId,
            gtNotificationMessage?.clientId,
            "3"
        )
        logPushToDevLog("onNotificationMessageClicked " + ",taskId=" + gtNotificationMessage?.taskId)

        // The click is tracked as "push_click" with the task id under "taskid"; JSONObject.put
        // with a null value removes the key, so a missing message yields an empty property object.
        val prop = JSONObject()
        prop.put("taskid", gtNotificationMessage?.taskId)
        DevLog.log("XLSensor>>", "push_click $prop")
        XLBaseSensor().track("push_click", prop)
        DevLog.log(
            "onNotificationMessageClicked",
            "gtNotificationMessage,${gtNotificationMessage?.title}"
        )
        DevLog.log(
            "onNotificationMessageClicked",
            "gtNotificationMessage,${gtNotificationMessage?.content}"
        )
        DevLog.log(
            "onNotificationMessageClicked",
            "gtNotificationMessage,${gtNotificationMessage?.taskId}"
        )
        DevLog.log(
            "onNotificationMessageClicked",
            "gtNotificationMessage,${gtNotificationMessage?.content}"
        )
    }

}
