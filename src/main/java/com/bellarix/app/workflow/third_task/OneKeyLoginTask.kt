/*
 * Startup task that sets up one-key login only when aKeyLoginEnable allows it. It then reports the
 * time it took to the sensors tracker and to the offline startup trace.
 */
package com.bellarix.app.workflow.third_task

import android.content.Context
import com.sydavex.base.config.aKeyLoginEnable
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.third.startup.XLStartupTrace
import com.bellarix.app.workflow.SdkHomeInitManager
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject

class OneKeyLoginTask : SdkHomeInitManager.InitTask {
    override fun execute(context: Context) {
        val startTime = System.currentTimeMillis()
        val oneKeyLaunch = aKeyLoginEnable()
        // 一键登录初始化
        if (oneKeyLaunch) {
            XLUserManager.initOneKeyLogin(context)
        }

        val ferrariParams = JSONObject().apply {
            put("taskName", "OneKeyLoginTask")
            // The elapsed time is measured again for the trace message, so the two reported values
            // can differ slightly.
            put("costTime", System.currentTimeMillis() - startTime)
            put("isInUiThread", false)
        }
        XLSensors.collector().track("app_startup_ferrari_task", ferrariParams)
        XLStartupTrace.offline("onGetTaskExecuteRecord", "taskName: OneKeyLoginTask costTime: ${System.currentTimeMillis() - startTime} isInUiThread: false")
    }
}
