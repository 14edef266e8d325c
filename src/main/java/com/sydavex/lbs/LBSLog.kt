/*
 * Logs location messages at info level under tag "location"; Java sees LBSLog.
 */
@file:JvmName("LBSLog")

package com.sydavex.lbs

import com.bellarix.sensors.core.XLSensors

// LBS 模块对外输出日志
fun logLocation(msg: String) {
    XLSensors.logger().createOffline().i("location", msg)
}
