/*
 * Receives HMS push callbacks; each one writes an online log line, and only a new token changes
 * state.
 */
package com.sydavex.base.im

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.bellarix.sensors.core.XLSensors

class HUAWEIHmsMessageService : HmsMessageService() {
    companion object {
        private val TAG: String = HUAWEIHmsMessageService::class.java.simpleName
    }

    override fun onMessageReceived(message: RemoteMessage) {
        XLSensors.logger().createOnline().i(TAG, "onMessageReceived message=" + message)
    }


    override fun onMessageSent(msgId: String) {
        XLSensors.logger().createOnline().i(TAG, "onMessageSent msgId=" + msgId)
    }

    override fun onSendError(msgId: String, exception: Exception) {
        // Only the message ID is logged; the exception is not included.
        XLSensors.logger().createOnline().i(TAG, "onSendError msgId=" + msgId)
    }

    override fun onNewToken(token: String) {
        XLSensors.logger().createOnline().i(TAG, "onNewToken token=" + token)
        // Stores the raw token for IM offline push, then triggers the business ID and token
        // upload.
        XLImOfflinePushAuth.imToken = token
        XLImManager.uploadBusinessIDAndToken()
    }

    override fun onTokenError(exception: Exception) {
        XLSensors.logger().createOnline().i(TAG, "onTokenError exception=" + exception)
    }


    /**
     * Only the message ID is logged; the exception argument is left out.
     */
    override fun onMessageDelivered(msgId: String, exception: Exception) {
        XLSensors.logger().createOnline().i(TAG, "onMessageDelivered msgId=" + msgId)
    }
}
