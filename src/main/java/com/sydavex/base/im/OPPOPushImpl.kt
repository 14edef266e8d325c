/*
 * Receives OPPO push result callbacks. Only a successful registration changes state, by storing
 * the register ID as the IM offline push token and uploading it; every other callback just writes
 * an online log line.
 */
package com.sydavex.base.im

import com.heytap.msp.push.callback.ICallBackResultService
import com.bellarix.sensors.core.XLSensors

class OPPOPushImpl : ICallBackResultService {
    companion object {
        private val TAG: String = OPPOPushImpl::class.java.simpleName
    }

    /**
     * 注册回调
     *
     * @param responseCode 0 为注册成功，其他为注册出错
     * @param registerID 注册成功后作为离线推送 token 上报
     */
    override fun onRegister(responseCode: Int, registerID: String) {
        XLSensors.logger().createOnline()
            .i(
                TAG,
                "onRegister responseCode: $responseCode registerID: $registerID"
            )
        // Any code other than 0 is treated as a failure and only logged; the registerID is then
        // ignored.
        val b = responseCode == 0
        if (!b) {
            XLSensors.logger().createOnline()
                .i(TAG, "onRegister responseCode: $responseCode ,oppo 注册出错")
        } else {
            // Same token path as the Huawei and Honor services: store the token, then upload it
            // with the business ID.
            XLImOfflinePushAuth.imToken = registerID
            XLImManager.uploadBusinessIDAndToken()
        }
    }

    /**
     * 反注册回调
     */
    override fun onUnRegister(responseCode: Int) {
        // Unregistering only logs; the stored imToken is left unchanged.
        XLSensors.logger().createOnline()
            .i(TAG, "onUnRegister responseCode: $responseCode")
    }

    /**
     * 设置推送时间回调
     *
     * @param result
     * 本次设置内容
     */
    override fun onSetPushTime(responseCode: Int, result: String) {
        XLSensors.logger().createOnline()
            .i(TAG, "onSetPushTime responseCode: " + responseCode + " s: " + result)
    }

    /**
     * 获取当前推送状态回调
     */
    override fun onGetPushStatus(responseCode: Int, status: Int) {
        XLSensors.logger().createOnline()
            .i(TAG, "onGetPushStatus responseCode: $responseCode status: $status")
    }

    /**
     * 获取当前通知栏状态
     */
    override fun onGetNotificationStatus(responseCode: Int, status: Int) {
        XLSensors.logger().createOnline()
            .i(TAG, "onGetNotificationStatus responseCode: $responseCode status: $status")
    }


    /**
     * Errors are logged at info level like the other callbacks, with no retry or state change.
     */
    override fun onError(code: Int, string: String) {
        XLSensors.logger().createOnline().i(TAG, "onError code: $code string: $string")
    }
}
