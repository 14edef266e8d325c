/*
 * Handles Mi Push callbacks; the message and notification callbacks only log. A click also checks
 * for an "ext" extra before writing a debug log. The registration result is the only callback that
 * acts: a successful "register" command stores its first argument as the registration id. That id
 * is then set as the offline-push token and uploaded through XLImManager.
 */
package com.sydavex.base.im

import android.content.Context
import android.text.TextUtils
import com.sydavex.util.DevLog
import com.bellarix.sensors.core.XLSensors
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class XiaomiMsgReceiver : PushMessageReceiver() {
    /**
     * Held per receiver instance; it stays null until a successful register result reaches this
     * instance.
     */
    private var mRegId: String? = null
    override fun onReceivePassThroughMessage(context: Context, miPushMessage: MiPushMessage) {
        XLSensors.logger().createOnline().i(TAG, "onReceivePassThroughMessage is called. ")
    }

    override fun onNotificationMessageClicked(context: Context, miPushMessage: MiPushMessage) {
        XLSensors.logger().createOnline().i(TAG, "onNotificationMessageClicked miPushMessage $miPushMessage")
        // A missing or empty "ext" value is logged and the method returns early.
        if (TextUtils.isEmpty(miPushMessage.extra["ext"] as String?)) {
            XLSensors.logger().createOnline().i(TAG,"onNotificationMessageClicked: no extra data found")
            return
        }
        DevLog.logD("XiaomiMsgReceiver", "MiPushMessage = $miPushMessage")
    }

    override fun onNotificationMessageArrived(context: Context, miPushMessage: MiPushMessage) {
        XLSensors.logger().createOnline().i(TAG, "onNotificationMessageArrived is called. ")
    }

    override fun onReceiveRegisterResult(context: Context, miPushCommandMessage: MiPushCommandMessage) {
        XLSensors.logger().createOnline().i(TAG, "onReceiveRegisterResult is called. $miPushCommandMessage")
        val command = miPushCommandMessage.command
        val arguments = miPushCommandMessage.commandArguments
        // Guards against a null or empty argument list before indexing into it.
        val cmdArg1 = arguments?.takeIf { it.size > 0 }?.get(0)
        XLSensors.logger().createOnline().i(
            TAG,
            "cmd: $command | arg: ${cmdArg1} | result: ${miPushCommandMessage.resultCode} | reason: ${miPushCommandMessage.reason}"
        )
        if ("register" == command) {
            // A non-zero result code leaves mRegId as it was, so a failed registration triggers no
            // upload unless an earlier one succeeded on this same instance.
            if (miPushCommandMessage.resultCode == 0L) {
                mRegId = cmdArg1
            }
        }

        XLSensors.logger().createOnline().i(TAG, "regId: $mRegId")
        // Runs for any command once mRegId is set, not only for "register".
        mRegId?.let {
            XLImOfflinePushAuth.imToken = it
            XLImManager.uploadBusinessIDAndToken()
        }
    }

    override fun onCommandResult(context: Context, miPushCommandMessage: MiPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage)
    }

    companion object {
        private val TAG = XiaomiMsgReceiver::class.java.simpleName
    }

}
