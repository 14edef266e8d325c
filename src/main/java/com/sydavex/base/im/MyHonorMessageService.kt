/*
 * Handles Honor push token and data callbacks: a non-empty new token is stored, reported with an
 * HO_ prefix and uploaded, while messages are only logged.
 */
package com.sydavex.base.im

import android.text.TextUtils
import com.heytap.msp.push.mode.DataMessage
import com.hihonor.push.sdk.HonorMessageService
import com.igexin.sdk.PushManager
import com.sydavex.base.push.service.updateVendorId
import com.bellarix.sensors.core.XLSensors

class MyHonorMessageService : HonorMessageService() {
    companion object {
        private val TAG: String = MyHonorMessageService::class.java.simpleName
    }

    override fun onNewToken(token: String) {
        XLSensors.logger().createOnline().i(TAG, "onNewToken token=$token")
        if (TextUtils.isEmpty(token)) {
            return
        }
        // imToken keeps the raw token; only the vendor ID and the PushManager device token get the
        // HO_ prefix.
        XLImOfflinePushAuth.imToken = token
        updateVendorId("HO_${token}")
        PushManager.getInstance().setDeviceToken(applicationContext, "HO_${token}")
        XLImManager.uploadBusinessIDAndToken()
    }


    fun onMessageReceived(dataMessage: DataMessage) {
        XLSensors.logger().createOnline().i(TAG, "onMessageReceived message=$dataMessage")
    }
}
