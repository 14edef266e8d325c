/*
 * Runs in the key project after TheRouterTask. It resets the TTID scheduler, starts startup
 * tracing against LauncherActivity, turns DevLog printing on for non-release builds, and fixes two
 * upgrade settings.
 */
package com.bellarix.app.workflow.main_task

import android.app.Application
import android.content.Context

import com.sydavex.base.config.getStartupInterceptTime
import com.sydavex.base.delegate.getDebugProvider
import com.sydavex.base.startup.StartupTTIDScheduler
import com.sydavex.base.util.isNullOrFalse
import com.sydavex.third.startup.XLStartupTrace
import com.sydavex.upgrade.UpgradeConfig
import com.sydavex.upgrade.UpgradeJudge
import com.sydavex.util.DevLog
import com.sydavex.util.EnvUtil
import com.bellarix.app.workflow.XLTask
import com.bellarix.user.view.LauncherActivity

class AppStartupTask(private val ctx: Application) : XLTask(ctx, "AppStartupTask", true) {

    override fun run(cxt: Context?) {
        super.run(cxt)

        if(EnvUtil.isRelease2().isNullOrFalse()) {
            DevLog.initPrintSetting(true)
        }
        // The reset must run before startRecord, whose completion lambda calls onTTIDEnd on this
        // scheduler.
        StartupTTIDScheduler.reset()
        // The first lambda reports the debug switch and gives false when getDebugProvider() is
        // null. The second ends the TTID measurement.
        XLStartupTrace.startRecord(ctx, false, getStartupInterceptTime(),  LauncherActivity::class.java, {
            getDebugProvider()?.isDebugEnabled() ?:false
        } ,{
            StartupTTIDScheduler.onTTIDEnd()
        })

        // Sets printing once more from the release flag, so a release build ends with printing
        // off.
        DevLog.initPrintSetting(!EnvUtil.isRelease2())

        UpgradeConfig.isDegradeOldMdap = false
        // Fixed marker read by the upgrade module: this app checks upgrades of the user type.
        UpgradeJudge.type = "upgrade_type_user"
    }
}
