package com.bellarix.app.workflow.third_task

import android.content.Context

import com.sydavex.base.config.apmExeEnable
import com.sydavex.base.config.getHostByKey
import com.sydavex.third.startup.initApm
import com.sydavex.util.EnvUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.app.workflow.XLTask

/**
 * Starts the APM SDK with the hosts of the "apm_launch_host" and "apm_server_host" keys.
 */
class ApmTask(context: Context) : XLTask(context, "ApmTask", true) {

    override fun run(context: Context?) {
        super.run(context)
        context?.let {
            // The code has no anonymous MQTT connect, so nothing runs for a logged-out user.
            initApm(
                it, "android_xl_uapp", !EnvUtil.isRelease2(), apmExeEnable(),
                getHostByKey("apm_launch_host"), getHostByKey("apm_server_host"),
                { XLAccountManager.getInstance().isLoggedIn }, {}
            )
        }
    }
}
