/*
 * Supplies foundation-layer settings and hooks. The env-view click listener passes each click to
 * both the Argus hook and Sensors auto-tracking, and startup interrupts go to XLStartupTrace. Most
 * other answers are fixed values or lookups in the mock settings and the account manager. Each
 * instance builds one HostStyle with dialog style 2 and returns it from every getHostStyle call.
 */
package com.bellarix.app.delegate

import android.content.pm.ActivityInfo
import android.view.View
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.appmock.CommonMockSettingManager
import com.sydavex.foundation.vo.HostStyle
import com.sydavex.router.IFoundationDelegate
import com.sydavex.third.startup.XLStartupTrace
import com.bellarix.account.user.XLAccountManager

class FoundationDelegateImpl : IFoundationDelegate{
    private val hostStyle: HostStyle;

    init {
        hostStyle = HostStyle()
        hostStyle.dialogStyle = 2
    }


    override fun onEnvViewClick(): View.OnClickListener {
        // Each call creates a new listener, which reports the click to Argus before Sensors.
        return View.OnClickListener { v ->
            ArgusHookContractOwner.hookOnClickView(
                v
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun appStartupMonitorInterrupt(tag: String) {
        XLStartupTrace.interrupt(tag)
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    override fun huaweiAndroid10BadParcelable(): Boolean {
        return false
    }

    override fun screenOrientationPortrait(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun getBuildVersionName(): String {
        // The version name is a fixed string, not read from the installed package.
        return "2.4.18_0920191215_0515";
    }

    override fun hideEnvView(): Boolean {
        return CommonMockSettingManager.hideEnvView();
    }

    override fun getHostStyle(): HostStyle {
        return hostStyle;
    }

    /**
     * Returns "" when no user info is loaded.
     */
    override fun getPhone(): String {
        return XLAccountManager.getInstance().loadUserInfo()?.phone ?: ""
    }
}
