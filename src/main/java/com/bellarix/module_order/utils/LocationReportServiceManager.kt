/*
 * Holds two process-wide flags and, on app background and foreground transitions, asks
 * ReportManager to report location with a code. Each report happens only while
 * showLocationReportServiceNotification() is false. The background report also needs
 * hasUnFinishOrder to be false, and the foreground report needs reportManagerInit to be true.
 */
package com.bellarix.module_order.utils

import com.wellaria.zenverex.location.ReportManager
import com.sydavex.base.config.showLocationReportServiceNotification
import com.sydavex.util.DevLog

object LocationReportServiceManager {
    var hasUnFinishOrder = false
    var reportManagerInit = false
    fun onBackground() {
        DevLog.log("LocationReportServiceManager", "应用退到后台")
        if (!showLocationReportServiceNotification()) {
            if (!hasUnFinishOrder) {
                ReportManager.getInstance().reportLocation(1001)
            }
        }
    }

    fun onForeground() {
        DevLog.log("LocationReportServiceManager", "应用置于前台")
        if (!showLocationReportServiceNotification() && reportManagerInit) {
            ReportManager.getInstance().reportLocation(2)
        }
    }
}
