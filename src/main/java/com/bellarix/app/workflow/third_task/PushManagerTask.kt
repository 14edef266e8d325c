/*
 * Startup task that initialises the push SDK with the given context. Outside release builds it
 * also routes the SDK's debug messages to DevLog. As with the other startup tasks, it reports its
 * elapsed time to the sensors tracker and the offline startup trace.
 */
package com.bellarix.app.workflow.third_task

import android.content.Context
import com.igexin.sdk.PushManager
import com.sydavex.third.startup.XLStartupTrace
import com.sydavex.util.DevLog
import com.sydavex.util.EnvUtil
import com.bellarix.app.workflow.SdkHomeInitManager
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject

class PushManagerTask : SdkHomeInitManager.InitTask {
    override fun execute(context: Context) {
        val startTime = System.currentTimeMillis()
        val needRelease = EnvUtil.isRelease()
        PushManager.getInstance().initialize(context)
        // Release builds install no debug logger, so SDK messages are not forwarded.
        if (!needRelease) {
            PushManager.getInstance().setDebugLogger(context) { message: String -> logPushDebug(message) }
        }
        val ferrariParams = JSONObject().apply {
            put("taskName", "PushManagerTask")
            put("costTime", System.currentTimeMillis() - startTime)
            put("isInUiThread", false)
        }
        XLSensors.collector().track("app_startup_ferrari_task", ferrariParams)
        XLStartupTrace.offline("onGetTaskExecuteRecord", "taskName: PushManagerTask costTime: ${System.currentTimeMillis() - startTime} isInUiThread: false")
    }

    private fun logPushDebug(message: String) {
        // Each SDK message is logged under the "PushManager" tag with the "pushlog>>" prefix.
        DevLog.log("PushManager", "pushlog>>$message")
    }
}
