package com.bellarix.app.workflow.third_task

import android.content.Context

import com.bellarix.app.workflow.SdkHomeInitManager
import com.bellarix.sensors.core.XLSensors

/**
 * Home-page IO task; its fix has no call in this tree, so it only records its run.
 */
class FixThreadTask : SdkHomeInitManager.InitTask {
    override fun execute(context: Context) {
        XLSensors.logger().secondaryLogger().i("XLTask", "taskName == FixThreadTask")
    }
}
