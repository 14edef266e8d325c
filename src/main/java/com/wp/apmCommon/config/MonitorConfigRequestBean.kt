package com.wp.apmCommon.config

import com.wp.apmCommon.utils.AppUtil
import com.wp.apmCommon.utils.DeviceInfoUtil

/**
 * Body of the monitor config request: which app, version and device ask.
 */
class MonitorConfigRequestBean {
    var appId: String = AppUtil.getAppId()
    var appType: String = AppUtil.getAppType()
    var appVersion: String? = AppUtil.getAppVersion()
    var sdkVersion: String = AppUtil.getSdkVersion()
    var deviceId: String = DeviceInfoUtil.getDeviceId()
    var model: String? = DeviceInfoUtil.getModel()
    var systemCode: Int = DeviceInfoUtil.getSystemCode()
}
