/*
 * Bridges the push SDK's callback service into the app. Each SDK callback is logged, and most are
 * re-sent as a broadcast limited to this app's package, with the event's value under a fixed extra
 * key. XLGTReceive, registered at runtime, picks these broadcasts up by action and does the actual
 * handling, so the action strings and extra keys here must match the ones it reads. The
 * device-token callback is only logged and never forwarded.
 */
package com.sydavex.base.push.service

import android.content.Context
import android.content.Intent
import android.util.Log

import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.sydavex.base.R
import com.sydavex.base.config.showGTServiceNotification
import com.sydavex.base.delegate.getExternalActivityName
import com.sydavex.util.ResUtil
import com.sydavex.util.XlServiceUtil

class XLGTIntentService : GTIntentService() {
    override fun onCreate() {
        super.onCreate()
        // When the config flag is on, creating the service posts a notification using the launcher
        // icon for both icon arguments and a localized text; when it is off, nothing is shown.
        if (showGTServiceNotification()) {
            XlServiceUtil.notifyService(
                this,
                getExternalActivityName(),
                R.mipmap.module_base_app_launcher,//icon
                R.mipmap.module_base_app_launcher,//icon
                ResUtil.getString(R.string.i18n_location_notification_content)
            )
        }
    }

    override fun onReceiveServicePid(context: Context?, pid: Int) {
        Log.e("XLGTIntentService", "onReceiveServicePid pid:" + pid)
        // Context is nullable in this callback; with a null context no broadcast is sent and the
        // pid is only logged.
        context?.let {
            val intent = Intent().apply {
                action = XLGTReceive.KEY_XLGTRECEIVE_ON_RECEIVE_SERVICE_PID
                setPackage(it.packageName)
                putExtra("pid", pid)
            }
            it.sendBroadcast(intent)
        }
    }

    override fun onReceiveClientId(context: Context?, clientId: String?) {
        Log.e("XLGTIntentService", "onReceiveClientId clientId:" + clientId)
        context?.let {
            val intent = Intent().apply {
                action = XLGTReceive.KEY_XLGTRECEIVE_ON_RECEIVE_CLIENT_ID
                setPackage(it.packageName)
                // A null clientId is still put into the extra; the receiver drops null or empty
                // ids.
                putExtra("clientId", clientId)
            }
            it.sendBroadcast(intent)
        }
    }

    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage?) {
        // The analytics helper sees the raw message before it is forwarded, even when msg is null.
        PushAutoTrackHelper.onGeTuiReceiveMessageData(msg)
        // The payload is decoded as UTF-8 only for the log; the broadcast carries the message
        // object, which the receiver reads back with getSerializableExtra, so a mismatched type
        // arrives there as null.
        Log.e("XLGTIntentService", "onReceiveMessageData msg:" + msg?.payload?.let { String(it, Charsets.UTF_8) })
        val intent = Intent().apply {
            action = XLGTReceive.KEY_XLGTRECEIVE_ON_RECEIVE_MESSAGE_DATA
            // only this app's receiver gets the push
            setPackage(context.packageName)
            putExtra("gTTransmitMessage", msg)
        }
        context.sendBroadcast(intent)
    }

    override fun onReceiveOnlineState(context: Context, online: Boolean) {
        Log.e("XLGTIntentService", "onReceiveOnlineState online:" + online)
        val intent = Intent().apply {
            action = XLGTReceive.KEY_XLGTRECEIVE_ON_RECEIVE_ON_LINE_STATE
            setPackage(context.packageName)
            putExtra("online", online)
        }
        context.sendBroadcast(intent)
    }

    override fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage?) {
        Log.e("XLGTIntentService", "onReceiveCommandResult cmdMessage:" + cmdMessage)
        val intent = Intent().apply {
            action = XLGTReceive.KEY_XLGTRECEIVE_ON_RECEIVE_COMMAND_RESULT
            setPackage(context.packageName)
            putExtra("cmdMessage", cmdMessage)
        }
        context.sendBroadcast(intent)
    }

    override fun onNotificationMessageArrived(
        context: Context,
        gtNotificationMessage: GTNotificationMessage?
    ) {
        Log.e(
            "XLGTIntentService",
            "onNotificationMessageArrived gtNotificationMessage:" + gtNotificationMessage
        )
        val intent = Intent().apply {
            action = XLGTReceive.KEY_XLGTRECEIVE_ON_NOTIFICATION_MESSAGE_ARRIVED
            setPackage(context.packageName)
            // Arrived and clicked events use the same extra key "gtNotificationMessage" and differ
            // only by action.
            putExtra("gtNotificationMessage", gtNotificationMessage)
        }
        context.sendBroadcast(intent)
    }

    override fun onNotificationMessageClicked(
        context: Context,
        gtNotificationMessage: GTNotificationMessage?
    ) {
        // Only the click, not the arrival, is reported to the analytics auto-track helper here.
        PushAutoTrackHelper.onGeTuiNotificationClicked(gtNotificationMessage)
        Log.e(
            "XLGTIntentService",
            "onNotificationMessageClicked gtNotificationMessage:" + gtNotificationMessage
        )
        val intent = Intent().apply {
            action = XLGTReceive.KEY_XLGTRECEIVE_ON_NOTIFICATION_MESSAGE_CLICKED
            setPackage(context.packageName)
            putExtra("gtNotificationMessage", gtNotificationMessage)
        }
        context.sendBroadcast(intent)
    }

    override fun onReceiveDeviceToken(p0: Context?, p1: String?) {
        // Unlike the other callbacks, the token is only logged after the superclass call; no
        // broadcast is sent, so XLGTReceive never sees it.
        super.onReceiveDeviceToken(p0, p1)
        Log.e("XLGTIntentService", "onReceiveDeviceToken p1:" + p1)

    }

}
