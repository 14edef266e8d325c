/*
 * End anchor of the key project. On construction it marks its task name true in
 * TaskRecordManager.taskToTread, and on run it writes one offline log line.
 */
package com.bellarix.app.workflow.main_task

import android.content.Context

import cn.zenverex.wp.ferrari.AnchorTask

import com.bellarix.app.workflow.TaskRecordManager
import com.bellarix.sensors.core.XLSensors

class FinishTask(context: Context) : AnchorTask(context, false, "FinishTask", true) {

    init {
        TaskRecordManager.taskToTread[taskName] = true
    }

    override fun run(cxt: Context?) {
        super.run(cxt)
            XLSensors.logger().createOffline().i("WorkflowTask", "AppStartupTask run...")
    }
}
