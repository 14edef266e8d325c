/*
 * Writes push-related log lines tagged with the phone of the locally loaded user, which is null
 * when no user info loads; the first function also echoes to DevLog, the second only to the
 * analytics logger.
 */
package com.sydavex.base.push.service

import com.sydavex.util.DevLog
import com.bellarix.account.user.XLAccountManager
import com.bellarix.sensors.core.XLSensors

fun logPushToDevLog(msg: String) {
    val userInfo = XLAccountManager.getInstance().loadUserInfo()
    val phone = userInfo?.phone
    XLSensors.logger().defaultLogger().i("端内push", "phone=$phone,msg=$msg")
    DevLog.log("端内push", msg)
}

fun logPushToSensors(msg: String) {
    val userInfo = XLAccountManager.getInstance().loadUserInfo()
    val phone = userInfo?.phone
    XLSensors.logger().defaultLogger().i("端外push", "phone=$phone,msg=$msg")
}
