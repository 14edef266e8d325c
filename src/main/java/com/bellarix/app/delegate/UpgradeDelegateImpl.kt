/*
 * Turns upgrade events into startup trace events, but only for the "upgrade_type_user" type and
 * the two named events. Each trace carries the current startup pass, the interrupt state and the
 * window-focus flag. Any other type or event is ignored.
 */
package com.bellarix.app.delegate

import com.sydavex.base.sensor.traceAppStartupBusinessEvent
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.third.startup.XLStartupTrace
import com.sydavex.upgrade.delegate.IUpgradeDelegate

internal class UpgradeDelegateImpl : IUpgradeDelegate {
    override fun showUpgradeDialog(type: String, event: String) {
        if (type == "upgrade_type_user") {
            if (event == "EventDownloadOnWifi") {
                traceAppStartupBusinessEvent(
                    "EventDownloadOnWifi",
                    XLStartupTrace.getStartupPass(),
                    XLStartupTrace.isInterrupt(),
                    LocalCommonRepository.getISWINDOWFOCUSCHANGED()
                )
            } else if (event == "EventShowUpgrade") {
                // The startup is marked as interrupted first, so the trace below reads the
                // interrupt state after this call.
                XLStartupTrace.interrupt("upgrade dialog interrupt")
                traceAppStartupBusinessEvent(
                    "EventShowUpgrade",
                    XLStartupTrace.getStartupPass(),
                    XLStartupTrace.isInterrupt(),
                    LocalCommonRepository.getISWINDOWFOCUSCHANGED()
                )
            }
        }
    }
}
